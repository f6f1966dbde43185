/*
 * Stand-in for the casino's glass button: a glass face with its label centred.
 */
package com.kirri.casino.client.screen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class GlassButton extends Button {
    public GlassButton(int x, int y, int w, int h, String label, OnPress onPress) {
        super(x, y, w, h, Component.m_237113_(label), onPress, Supplier::get);
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.m_91087_().f_91062_;
        Glass.button(g, m_252754_(), m_252907_(), m_5711_(), m_93694_(), 0xFF3A2A30, false, f_93622_ ? 1 : 0);
        String label = m_6035_().getString();
        g.m_280056_(font, label, m_252754_() + (m_5711_() - font.m_92895_(label)) / 2, m_252907_() + (m_93694_() - 8) / 2, 0xFFFFFFFF, false);
    }
}
