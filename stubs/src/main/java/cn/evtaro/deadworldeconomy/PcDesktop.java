/*
 * Stand-in for the economy mod's PC desktop state: whether a computer screen shows the desktop (no
 * app open) and the title of what it shows.
 */
package cn.evtaro.deadworldeconomy;

public final class PcDesktop {
    private PcDesktop() {}

    public static boolean desktop(ComputerScreen screen) {
        return screen.app() == null || screen.app().isBlank();
    }

    public static String title(ComputerScreen screen) {
        return screen.m_96636_().getString();
    }
}
