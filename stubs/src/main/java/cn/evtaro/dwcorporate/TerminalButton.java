/*
 * Stand-in for the corporate terminal's button: a plain button underlined when selected, in red
 * when it asks for caution.
 */
package cn.evtaro.dwcorporate;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class TerminalButton extends Button {
    private boolean selected;
    private boolean caution;

    public TerminalButton(int x, int y, int w, int h, String label, boolean selected, boolean caution, OnPress onPress) {
        super(x, y, w, h, Component.m_237113_(label), onPress, Supplier::get);
        this.selected = selected;
        this.caution = caution;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.m_87963_(g, mouseX, mouseY, partialTick);
        if (selected || caution) {
            g.m_280509_(m_252754_(), m_252907_() + m_93694_() - 2, m_252754_() + m_5711_(), m_252907_() + m_93694_(), caution ? 0xFFC85A5A : 0xFFD6B77C);
        }
    }
}
