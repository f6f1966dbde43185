/*
 * Stand-in for Minecraft's font: every character advances a fixed 6 pixels.
 * m_92834_ cuts a string to a pixel width; m_92923_ word-wraps text into lines of a pixel width
 * (breaking at spaces where it can, else mid-word).
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public int m_92895_(String text) {
        return text == null ? 0 : text.length() * 6;
    }

    public String m_92834_(String text, int width) {
        return text.substring(0, Math.min(text.length(), Math.max(0, width / 6)));
    }

    public List<FormattedCharSequence> m_92923_(Component text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String rest = text.getString();
        int per = Math.max(1, width / 6);
        while (rest.length() > per) {
            int cut = rest.lastIndexOf(' ', per);
            cut = cut > 0 ? cut : per;
            lines.add(new FormattedCharSequence(rest.substring(0, cut)));
            rest = rest.substring(cut).stripLeading();
        }
        if (!rest.isEmpty()) lines.add(new FormattedCharSequence(rest));
        return lines;
    }
}
