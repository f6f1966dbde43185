/*
 * Stand-in for the login mod's terminal button: a flat box, gold when selected, red when it asks
 * for caution, with its label centred.
 */
package cn.evtaro.quarantinelogin;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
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
        Font font = Minecraft.m_91087_().f_91062_;
        g.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(),
                caution ? 0xFF6E2626 : selected ? 0xFF2E5A46 : 0xFF242C36);
        String label = m_6035_().getString();
        g.m_280056_(font, label, m_252754_() + (m_5711_() - font.m_92895_(label)) / 2, m_252907_() + (m_93694_() - 8) / 2, 0xFFFFFFFF, false);
    }
}
