/*
 * Stand-in for a line of formatted text as the font splits it: here just its characters.
 * m_13714_ makes one from a string and a style (the style is not kept).
 */
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public record FormattedCharSequence(String text) {
    public static FormattedCharSequence m_13714_(String text, Style style) {
        return new FormattedCharSequence(text);
    }
}
