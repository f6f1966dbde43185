/*
 * Stand-in for the economy mod's terminal palette: twenty colours the terminal screens read.
 * They are set in the static initialiser (not constants), so a rewrite at its end is seen.
 */
package cn.evtaro.deadworldeconomy;

public final class TerminalTheme {
    public static final int BACKGROUND = Integer.valueOf(0xFFF4F1EA);
    public static final int SURFACE = Integer.valueOf(0xFFFFFFFF);
    public static final int SECONDARY = Integer.valueOf(0xFFEDE8DE);
    public static final int RAISED = Integer.valueOf(0xFFE4DED2);
    public static final int BORDER = Integer.valueOf(0xFFCFC7B8);
    public static final int TEXT = Integer.valueOf(0xFF1C1D20);
    public static final int MUTED = Integer.valueOf(0xFF6E6A62);
    public static final int DISABLED = Integer.valueOf(0xFFA8A296);
    public static final int ACCENT = Integer.valueOf(0xFF2F6FD0);
    public static final int PRIMARY = Integer.valueOf(0xFF2F6FD0);
    public static final int PRIMARY_HOVER = Integer.valueOf(0xFF4A84DC);
    public static final int PRIMARY_PRESSED = Integer.valueOf(0xFF2358A8);
    public static final int WHITE = Integer.valueOf(0xFFFFFFFF);
    public static final int SELECTED = Integer.valueOf(0xFFDCE6F5);
    public static final int HOVER = Integer.valueOf(0xFFEAE6DD);
    public static final int PRESSED = Integer.valueOf(0xFFD8D2C6);
    public static final int SUCCESS = Integer.valueOf(0xFF3C9A5F);
    public static final int WARNING = Integer.valueOf(0xFFD08A2E);
    public static final int DANGER = Integer.valueOf(0xFFC8453F);
    public static final int SCRIM = Integer.valueOf(0x99000000);

    private TerminalTheme() {
    }
}
