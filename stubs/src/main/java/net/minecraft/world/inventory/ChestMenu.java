/*
 * Stand-in for Minecraft's chest menu: its slots (f_38839_) in order, rows of nine.
 */
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class ChestMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();

    /** A chest menu of the given rows, filled from the stacks given (EMPTY past their end). */
    public ChestMenu(int rows, List<ItemStack> stacks) {
        for (int i = 0; i < rows * 9; i++) {
            f_38839_.add(new Slot(i < stacks.size() ? stacks.get(i) : ItemStack.f_41583_, 8 + i % 9 * 18, 18 + i / 9 * 18));
        }
    }
}
