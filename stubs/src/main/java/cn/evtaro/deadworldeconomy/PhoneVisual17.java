/*
 * Stand-in for the economy mod's phone look helper (version 1.7): static routines a phone page calls
 * for its colours, shell, home frame, cards, input boxes and buttons, drawn with PhoneUi's colours.
 */
package cn.evtaro.deadworldeconomy;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public final class PhoneVisual17 {
    private PhoneVisual17() {}

    /** Loads PhoneUi's colours for the current theme, with this look's cyan accent. */
    public static void theme() {
        PhoneUi.syncTheme();
        PhoneUi.ACCENT = PhoneUi.CYAN;
    }

    public static void shell(GuiGraphics g) {
        theme();
        PhoneUi.rounded(g, 0, 0, 240, 420, 17, PhoneUi.BORDER);
        PhoneUi.rounded(g, 6, 12, 228, 397, 12, PhoneUi.BACKGROUND);
    }

    public static void homeFrame(GuiGraphics g, Font font) {
        shell(g);
        PhoneUi.rounded(g, 16, 336, 208, 45, 10, PhoneUi.SURFACE);
    }

    public static void panel(GuiGraphics g, int x, int y, int w, int h) {
        PhoneUi.rounded(g, x, y, w, h, 6, PhoneUi.SURFACE);
    }

    public static void inputFrame(GuiGraphics g, int x, int y, int w, int h, boolean focused, boolean hovered) {
        g.m_280509_(x, y, x + w, y + h, focused || hovered ? PhoneUi.ACCENT : PhoneUi.BORDER);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, PhoneUi.SURFACE);
    }

    public static void primary(GuiGraphics g, Font font, int x, int y, int w, int h, String title, boolean enabled, boolean hovered) {
        button(g, font, x, y, w, h, title, true, hovered, enabled);
    }

    public static void button(GuiGraphics g, Font font, int x, int y, int w, int h, String title, boolean primary, boolean hovered, boolean enabled) {
        g.m_280509_(x, y, x + w, y + h, primary ? PhoneUi.ACCENT : hovered ? PhoneUi.BORDER : PhoneUi.RAISED);
        g.m_280056_(font, title, x + (w - font.m_92895_(title)) / 2, y + (h - 8) / 2, enabled ? PhoneUi.TEXT : PhoneUi.MUTED, false);
    }
}
