/*
 * Stand-in for the corporate mod's workspace drawing helpers: a metric card (title over value) and
 * one line of header text.
 */
package cn.evtaro.dwcorporate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public final class CorporateWorkspace {
    private CorporateWorkspace() {}

    public static void metric(GuiGraphics graphics, Font font, int x, int y, int width, String title, String value, int color) {
        graphics.m_280509_(x, y, x + width, y + 40, 0xCC10141C);
        graphics.m_280056_(font, title, x + 6, y + 6, 0xFF9AA0AA, false);
        graphics.m_280056_(font, value, x + 6, y + 22, 0xFF000000 | color, false);
    }

    public static void text(GuiGraphics graphics, Font font, String text, int x, int y, int width, int color) {
        graphics.m_280056_(font, text, x, y, color, false);
    }
}
