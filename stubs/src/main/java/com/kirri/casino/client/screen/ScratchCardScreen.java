/*
 * Stand-in for the casino's scratch card screen: a framed card with a gold rim and a grid of
 * cells, each showing its symbol.
 */
package com.kirri.casino.client.screen;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ScratchCardScreen extends Screen {
    private final List<String> cells;

    public ScratchCardScreen(List<String> cells) {
        super(Component.m_237113_("刮刮乐"));
        this.cells = cells;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = f_96543_ / 2 - 100, y = f_96544_ / 2 - 80;
        g.m_280509_(x, y, x + 200, y + 160, 0xFF6B1420);
        g.m_280509_(x + 3, y + 3, x + 197, y + 157, 0xFF8C2030);
        g.m_280509_(x + 8, y + 8, x + 192, y + 28, 0xFFD8B54A);
        for (int i = 0; i < cells.size(); i++) {
            int cx = x + 12 + i % 3 * 60, cy = y + 36 + i / 3 * 40;
            g.m_280509_(cx, cy, cx + 56, cy + 36, 0xFFB8B8B0);
            g.m_280056_(f_96547_, cells.get(i), cx + 6, cy + 14, 0xFF202020, false);
        }
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
