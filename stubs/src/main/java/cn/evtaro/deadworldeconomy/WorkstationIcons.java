/*
 * Stand-in for the economy mod's workstation app icons: a square tile coloured after the app name.
 */
package cn.evtaro.deadworldeconomy;

import net.minecraft.client.gui.GuiGraphics;

public final class WorkstationIcons {
    private WorkstationIcons() {}

    public static void draw(GuiGraphics g, String app, int x, int y, int size) {
        g.m_280509_(x, y, x + size, y + size, 0xFF000000 | (app == null ? 0x404040 : app.hashCode() & 0xFFFFFF));
    }
}
