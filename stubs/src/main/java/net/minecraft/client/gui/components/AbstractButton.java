/*
 * Stand-in for Minecraft's pressable button: draws a plain box with its centred label
 * (m_87963_), and a click presses it (m_5691_).
 */
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void m_5691_();

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_(), w = m_5711_(), h = m_93694_();
        // A flat fill stands in here for the button texture that Minecraft blits; only the fill
        // colour changes for inactive or hovered.
        graphics.m_280509_(x, y, x + w, y + h, !f_93623_ ? 0xFF2C2C2C : m_198029_() ? 0xFF8C8C8C : 0xFF6F6F6F);
        Font font = Minecraft.m_91087_().f_91062_;
        String text = m_6035_().getString();
        graphics.m_280056_(font, text, x + (w - font.m_92895_(text)) / 2, y + (h - 8) / 2, f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0, true);
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        m_5691_();
    }
}
