/*
 * Stand-in for the casino's arcade screen: a framed table with a gold rail and a glass side panel,
 * the game's name and one glass button per action along the bottom.
 */
package com.kirri.casino.client.screen;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ArcadeScreen extends Screen {
    private final List<String> actions;

    public ArcadeScreen(String game, List<String> actions) {
        super(Component.m_237113_(game));
        this.actions = actions;
    }

    @Override
    protected void m_7856_() {
        for (int i = 0; i < actions.size(); i++) {
            m_142416_(new GlassButton(f_96543_ / 2 - 140 + i * 70, f_96544_ / 2 + 60, 64, 20, actions.get(i), b -> {}));
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = f_96543_ / 2 - 150, y = f_96544_ / 2 - 100;
        g.m_280509_(x + 3, y + 200, x + 303, y + 204, 0x66000000);
        g.m_280509_(x, y, x + 300, y + 200, 0xFF5E0F18);
        g.m_280509_(x + 4, y + 4, x + 296, y + 196, 0xFF120A16);
        g.m_280509_(x + 4, y + 24, x + 296, y + 26, 0xFFD8B54A);
        g.m_280509_(x + 20, y + 40, x + 280, y + 150, 0xFF3A070E);
        g.m_280056_(f_96547_, m_96636_().getString(), x + 10, y + 10, 0xFFF2E6C8, false);
        Glass.divider(g, x + 20, y + 34, 260);
        Glass.panel(g, x + 200, y + 48, 72, 40, 4, 0xFF20283A);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
