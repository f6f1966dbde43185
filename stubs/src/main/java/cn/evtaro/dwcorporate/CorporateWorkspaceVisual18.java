/*
 * Stand-in for the corporate mod's workspace painter: backdrop, body (with the company watermark),
 * cards, card accents, buttons and the sidebar, each a plain fill.
 */
package cn.evtaro.dwcorporate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public final class CorporateWorkspaceVisual18 {
    private CorporateWorkspaceVisual18() {}

    public static void backdrop(GuiGraphics g, String company, int x, int y, int w, int h) {
        g.m_280509_(x, y, x + w, y + h, 0xFF0C0F14);
    }

    public static void body(GuiGraphics g, String company, int x, int y, int w, int h) {
        g.m_280509_(x, y, x + w, y + h, 0xE0151A22);
        watermark(g, company, x, y, w, h);
    }

    public static void watermark(GuiGraphics g, String company, int x, int y, int w, int h) {
        Font font = Minecraft.m_91087_().f_91062_;
        g.m_280056_(font, company, x + w - font.m_92895_(company) - 6, y + h - 14, 0x30FFFFFF, false);
    }

    public static void card(GuiGraphics g, String company, int x, int y, int w, int h) {
        g.m_280509_(x, y, x + w, y + h, 0xD01A202A);
    }

    public static void cardAccent(GuiGraphics g, int accent, int x, int y, int w, int h) {
        g.m_280509_(x, y, x + 2, y + h, 0xFF000000 | accent);
    }

    public static void button(GuiGraphics g, int x, int y, int w, int h, int rgb, int alpha) {
        g.m_280509_(x, y, x + w, y + h, alpha << 24 | rgb & 0xFFFFFF);
    }

    public static void sidebar(GuiGraphics g, String company, int x, int y, int w, int h) {
        g.m_280509_(x, y, x + w, y + h, 0xF0101319);
    }
}
