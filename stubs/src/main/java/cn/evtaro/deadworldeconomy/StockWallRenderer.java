/*
 * Stand-in for the economy mod's stock wall (the in-world quote board) renderer: its one text
 * primitive, drawing a caption at a position.
 */
package cn.evtaro.deadworldeconomy;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public final class StockWallRenderer {
    private StockWallRenderer() {}

    public static void text(String text, GuiGraphics graphics, Font font, int x, int y, int color) {
        graphics.m_280056_(font, text, x, y, color, false);
    }
}
