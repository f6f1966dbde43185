/*
 * Stand-in for a chat text component: plain text (m_237113_); a formatting (m_130940_) is not kept.
 */
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Component {
    private final String text;

    protected Component(String text) {
        this.text = text;
    }

    public static Component m_237113_(String text) {
        return new Component(text);
    }

    public Component m_130940_(ChatFormatting formatting) {
        return this;
    }

    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
