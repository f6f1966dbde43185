/*
 * Stand-in for Minecraft's title screen: init lays out the main menu buttons (single player,
 * multiplayer, options, quit) in a 200 px column, plus two small 20 px square buttons.
 */
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.m_237113_("Minecraft"));
    }

    @Override
    protected void m_7856_() {
        int x = f_96543_ / 2 - 100;
        int y = f_96544_ / 4 + 48;
        String[] labels = {"单人游戏", "多人联机", "选项", "退出游戏"};
        for (int i = 0; i < labels.length; i++) {
            m_142416_(Button.of(x, y + i * 24, 200, 20, Component.m_237113_(labels[i]), b -> { }));
        }
        m_142416_(Button.of(x - 24, y + 72, 20, 20, Component.m_237113_("L"), b -> { }));
        m_142416_(Button.of(x + 204, y + 72, 20, 20, Component.m_237113_("A"), b -> { }));
    }
}
