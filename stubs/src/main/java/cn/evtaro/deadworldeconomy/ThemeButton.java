/*
 * Stand-in for the economy mod's themed button: a plain button (a primary one underlined) that
 * runs its action when pressed.
 */
package cn.evtaro.deadworldeconomy;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.network.chat.Component;

public class ThemeButton extends AbstractButton {
    private final boolean primary;
    private final Runnable action;

    public ThemeButton(int x, int y, int width, int height, Component label, boolean primary, Runnable action) {
        super(x, y, width, height, label);
        this.primary = primary;
        this.action = action;
    }

    @Override
    public void m_5691_() {
        action.run();
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_87963_(graphics, mouseX, mouseY, partialTick);
        if (primary) graphics.m_280509_(m_252754_(), m_252907_() + m_93694_() - 1, m_252754_() + m_5711_(), m_252907_() + m_93694_(), TerminalUi.GOLD);
    }
}
