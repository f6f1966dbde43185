/*
 * Stand-in for the economy mod's main class: its registered mobile terminal (phone) item.
 */
package cn.evtaro.deadworldeconomy;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public final class DeadWorldEconomy {
    private static final Item MOBILE_TERMINAL_ITEM = new Item("deadworldeconomy:mobile_terminal");
    public static final Supplier<Item> MOBILE_TERMINAL = () -> MOBILE_TERMINAL_ITEM;

    private DeadWorldEconomy() {}
}
