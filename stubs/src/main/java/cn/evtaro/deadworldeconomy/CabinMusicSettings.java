/*
 * Stand-in for the economy mod's client settings: whether the phone uses its dark theme
 * (the player's choice, set with setPhoneDark).
 */
package cn.evtaro.deadworldeconomy;

public final class CabinMusicSettings {
    private static boolean phoneDark = true;

    private CabinMusicSettings() {
    }

    public static boolean phoneDark() {
        return phoneDark;
    }

    public static void setPhoneDark(boolean dark) {
        phoneDark = dark;
    }
}
