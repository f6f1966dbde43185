/*
 * Stand-in for a stack of items: an item kind, a count and a display name. EMPTY (f_41583_) has no
 * item and count 0.
 */
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    public Item m_41720_() {
        return item;
    }

    public int m_41613_() {
        return count;
    }

    public Component m_41786_() {
        return Component.m_237113_(m_41619_() ? "Air" : item.toString());
    }
}
