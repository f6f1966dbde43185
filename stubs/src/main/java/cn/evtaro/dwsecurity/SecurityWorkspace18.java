/*
 * Stand-in for the security mod's workspace drawing kit: the static helpers its screens call for
 * the backdrop, watermark, title, sidebar, rows, input frames, tabs, segments and buttons. Each
 * draws plainly from its arguments (fills and texts).
 */
package cn.evtaro.dwsecurity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public final class SecurityWorkspace18 {
    private SecurityWorkspace18() {}

    public static void backdrop(GuiGraphics g, String faction, int x, int y, int w, int h, int header) {
        g.m_280509_(x, y, x + w, y + h, 0xF0101418);
        g.m_280509_(x, y, x + w, y + header, 0xFF1C2430);
    }

    public static void watermark(GuiGraphics g, String faction, int x, int y, int w, int h) {
        g.m_280509_(x, y + h - 2, x + w, y + h, 0x30FFFFFF);
    }

    public static void title(GuiGraphics g, Font font, String s, int x, int y, int w) {
        g.m_280056_(font, s, x, y, 0xFFFFFFFF, false);
    }

    public static void sidebar(GuiGraphics g, Font font, String s, int x, int y, Screen back) {
        g.m_280509_(x, y, x + 100, y + 200, 0xFF161B22);
        g.m_280056_(font, s, x + 6, y + 6, 0xFFB0B8C0, false);
    }

    public static void row(GuiGraphics g, int x, int y, int w, int h, boolean selected, boolean hover) {
        g.m_280509_(x, y, x + w, y + h, selected ? 0xFF2A3442 : hover ? 0xFF222A36 : 0xFF1A2029);
    }

    public static void inputFrame(GuiGraphics g, int x, int y, int w, int h, boolean selected, boolean hover) {
        g.m_280509_(x, y, x + w, y + h, selected ? 0xFF5A7090 : 0xFF3A4450);
    }

    public static void tab(GuiGraphics g, Font font, int x, int y, int w, int h, String s, boolean selected, boolean hover, boolean locked, int accent) {
        g.m_280509_(x, y, x + w, y + h, selected ? accent : 0xFF1A2029);
        g.m_280056_(font, s, x + 4, y + (h - 8) / 2, locked ? 0xFF707070 : 0xFFFFFFFF, false);
    }

    public static void segment(GuiGraphics g, Font font, int x, int y, int w, int h, String s, boolean selected, boolean hover, boolean danger) {
        g.m_280509_(x, y, x + w, y + h, danger ? 0xFF6A2020 : selected ? 0xFF2A3442 : 0xFF1A2029);
        g.m_280056_(font, s, x + 4, y + (h - 8) / 2, 0xFFFFFFFF, false);
    }

    public static void control(GuiGraphics g, Font font, int x, int y, int w, int h, String s, boolean hover, float progress,
            boolean danger, boolean disabled, boolean accent, boolean compact, boolean muted) {
        g.m_280509_(x, y, x + w, y + h, disabled ? 0xFF202020 : danger ? 0xFF6A2020 : accent ? 0xFF30506A : 0xFF1A2029);
        if (progress > 0) g.m_280509_(x, y + h - 2, x + Math.round(w * progress), y + h, 0xFF5AB0E0);
        g.m_280056_(font, s, x + 4, y + (h - 8) / 2, muted ? 0xFF909090 : 0xFFFFFFFF, false);
    }

    public static void button(GuiGraphics g, Font font, int x, int y, int w, int h, String s, boolean hover, boolean clicked, boolean accent) {
        control(g, font, x, y, w, h, s, hover, clicked ? 1F : 0F, false, false, accent, false, false);
    }

    public static void buttonState(GuiGraphics g, Font font, int x, int y, int w, int h, String s, boolean hover, boolean click,
            boolean accent, float p, boolean danger, boolean disabled) {
        control(g, font, x, y, w, h, s, hover, p, danger, disabled, accent, false, false);
    }
}
