/*
 * Stand-in for the client's own player: its inventory and the messages shown to it (over the
 * hotbar or in chat), kept in order.
 */
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class LocalPlayer {
    private final Inventory inventory = new Inventory();
    public final List<Component> shownMessages = new ArrayList<>();

    public Inventory m_150109_() {
        return inventory;
    }

    public void m_5661_(Component message, boolean actionBar) {
        shownMessages.add(message);
    }
}
