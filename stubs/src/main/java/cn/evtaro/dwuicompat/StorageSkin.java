/*
 * Stand-in for the UI compatibility mod's storage skin: the panel drawn behind storage screens, in
 * the colour the caller gives.
 */
package cn.evtaro.dwuicompat;

import net.minecraft.client.gui.GuiGraphics;

public final class StorageSkin {
    private StorageSkin() {}

    public static void panel(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.m_280509_(x, y, x + w, y + h, 0xFF2B4A5C);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, color);
    }
}
