/*
 * Stand-in for the government mod's terminal button: a plain box with its centred label, tinted
 * when selected or marked caution; pressing it runs its action.
 */
package cn.evtaro.dwgovernment;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class TerminalButton extends Button {
    private boolean selected;
    private boolean caution;

    public TerminalButton(int x, int y, int w, int h, Component message, boolean selected, boolean caution, OnPress onPress) {
        super(x, y, w, h, message, onPress, Supplier::get);
        this.selected = selected;
        this.caution = caution;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_(), w = m_5711_(), h = m_93694_();
        g.m_280509_(x, y, x + w, y + h, caution ? 0xFF5A2424 : selected ? 0xFF2E4A66 : f_93622_ ? 0xFF3A3F48 : 0xFF2A2E36);
        Font font = Minecraft.m_91087_().f_91062_;
        String s = m_6035_().getString();
        g.m_280056_(font, s, x + (w - font.m_92895_(s)) / 2, y + (h - 8) / 2, f_93623_ ? 0xFFFFFFFF : 0xFF808080, false);
    }
}
