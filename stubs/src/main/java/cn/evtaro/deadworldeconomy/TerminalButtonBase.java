/*
 * Stand-in for the economy mod's terminal button: drawn as a TerminalUi row with its label;
 * while it draws, the private static drawing() answers the button being drawn.
 */
package cn.evtaro.deadworldeconomy;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class TerminalButtonBase extends AbstractButton {
    private static AbstractWidget drawing;
    private final Runnable action;

    public TerminalButtonBase(int x, int y, int width, int height, Component message, Runnable action) {
        super(x, y, width, height, message);
        this.action = action;
    }

    private static AbstractWidget drawing() {
        return drawing;
    }

    @Override
    public void m_5691_() {
        action.run();
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        drawing = this;
        try {
            TerminalUi.row(g, m_252754_(), m_252907_(), m_5711_(), m_93694_(), false, m_198029_());
            TerminalUi.text(g, Minecraft.m_91087_().f_91062_, m_6035_().getString(), m_252754_() + 6,
                    m_252907_() + (m_93694_() - 8) / 2, m_5711_() - 12, f_93623_ ? TerminalUi.TEXT : TerminalUi.MUTED);
        } finally {
            drawing = null;
        }
    }
}
