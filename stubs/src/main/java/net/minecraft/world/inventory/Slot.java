/*
 * Stand-in for a menu slot: its position in the panel (f_40220_, f_40221_) and its stack.
 */
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class Slot {
    public final int f_40220_;
    public final int f_40221_;
    private final ItemStack stack;

    public Slot(ItemStack stack, int x, int y) {
        this.stack = stack;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public ItemStack m_7993_() {
        return stack;
    }
}
