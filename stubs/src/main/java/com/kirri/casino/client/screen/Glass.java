/*
 * Stand-in for the casino's glass drawing helpers: a panel, a button face and a divider line, as
 * plain fills rounded to whole pixels.
 */
package com.kirri.casino.client.screen;

import net.minecraft.client.gui.GuiGraphics;

public final class Glass {
    private Glass() {}

    public static void panel(GuiGraphics g, float x, float y, float w, float h, float radius, int base) {
        g.m_280509_(Math.round(x), Math.round(y), Math.round(x + w), Math.round(y + h), base);
    }

    public static void button(GuiGraphics g, float x, float y, float w, float h, int color, boolean primary, int state) {
        int face = primary ? 0xFFD8B54A : color;
        g.m_280509_(Math.round(x), Math.round(y), Math.round(x + w), Math.round(y + h), state > 0 ? face | 0x202020 : face);
    }

    public static void divider(GuiGraphics g, float x, float y, float w) {
        g.m_280509_(Math.round(x), Math.round(y), Math.round(x + w), Math.round(y) + 1, 0x40FFFFFF);
    }
}
