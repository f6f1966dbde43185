/*
 * Stand-in for the economy mod's panel extensions: the readable font is on while the open
 * screen is one the terminal density rule covers.
 */
package cn.evtaro.deadworldeconomy;

import net.minecraft.client.Minecraft;

public final class TerminalPanelExtensions {
    private TerminalPanelExtensions() {
    }

    public static boolean readableFontActive() {
        return TerminalDensity.applies(Minecraft.m_91087_().f_91080_);
    }
}
