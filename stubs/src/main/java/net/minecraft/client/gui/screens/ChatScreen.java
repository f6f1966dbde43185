/*
 * Stand-in for Minecraft's chat screen: holds the text the input box starts with.
 */
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    private final String initial;

    public ChatScreen(String initial) {
        super(Component.m_237113_("Chat"));
        this.initial = initial;
    }

    public String initialText() {
        return initial;
    }
}
