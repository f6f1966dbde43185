/*
 * Stand-in for Minecraft's text field: a value with a length cap, a formatter that turns the
 * value into the drawn line, and focus. It draws a dark box and the formatted value.
 */
package net.minecraft.client.gui.components;

import java.util.function.BiFunction;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private BiFunction<String, Integer, FormattedCharSequence> formatter = (text, offset) -> new FormattedCharSequence(text);

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String m_94155_() {
        return value;
    }

    public void m_94144_(String value) {
        // Unlike Minecraft, which first tests the value against the box's filter and then moves
        // the cursor and tells the responder, this stub only cuts the value to the length cap.
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        m_94144_(value);
    }

    public void m_94149_(BiFunction<String, Integer, FormattedCharSequence> formatter) {
        this.formatter = formatter;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_();
        graphics.m_280509_(x - 1, y - 1, x + m_5711_() + 1, y + m_93694_() + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(x, y, x + m_5711_(), y + m_93694_(), 0xFF000000);
        graphics.m_280649_(font, formatter.apply(value, 0), x + 4, y + (m_93694_() - 8) / 2, 0xFFE0E0E0, true);
    }
}
