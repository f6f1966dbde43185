/*
 * Stand-in for a chat text component: plain text (m_237113_) or a translation key shown as the
 * key itself (m_237115_), with one optional formatting.
 */
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Component {
    private final String text;
    private ChatFormatting formatting;

    protected Component(String text) {
        this.text = text;
    }

    public static Component m_237113_(String text) {
        return new Component(text);
    }

    public static Component m_237115_(String key) {
        return new Component(key);
    }

    public Component m_130940_(ChatFormatting formatting) {
        this.formatting = formatting;
        return this;
    }

    public ChatFormatting formatting() {
        return formatting;
    }

    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
