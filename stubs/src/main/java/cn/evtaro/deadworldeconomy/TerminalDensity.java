/*
 * Stand-in for the economy mod's density rule: the compact terminal layout applies to the
 * economy mod's own screens.
 */
package cn.evtaro.deadworldeconomy;

import net.minecraft.client.gui.screens.Screen;

public final class TerminalDensity {
    private TerminalDensity() {
    }

    public static boolean applies(Screen screen) {
        return screen != null && screen.getClass().getName().startsWith("cn.evtaro.deadworldeconomy.");
    }
}
