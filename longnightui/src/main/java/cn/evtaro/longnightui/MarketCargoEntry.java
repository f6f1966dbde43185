/*
 * Immutable holder for one market cargo slot; a null stack is replaced by ItemStack.f_41583_, and
 * displayName is derived from that stack.
 */
package cn.evtaro.longnightui;

import net.minecraft.world.item.ItemStack;

public final class MarketCargoEntry {
    public final int slot;
    public final String name;
    public final int count;
    public final String snbt;
    public final String token;
    public final int maxShares;
    public final ItemStack stack;
    public final String displayName;

    public MarketCargoEntry(int slot, String name, int count, String snbt, String token, int maxShares, ItemStack stack) {
        this.slot = slot;
        this.name = name;
        this.count = count;
        this.snbt = snbt;
        this.token = token;
        this.maxShares = maxShares;
        this.stack = stack == null ? ItemStack.f_41583_ : stack;
        // When m_41619_ holds for the stack, name is used, or "" if name is null; otherwise the
        // stack's m_41786_ text wins.
        this.displayName = this.stack.m_41619_() ? (name == null ? "" : name) : this.stack.m_41786_().getString();
    }
}
