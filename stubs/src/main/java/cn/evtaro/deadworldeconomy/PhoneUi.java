/*
 * Stand-in for the economy mod's phone drawing kit: a 240x420 phone body (homeFrame, frame)
 * and static helpers for panels, buttons, inputs, text, metrics and rounded boxes. syncTheme
 * sets the colour fields from the phone's dark/light choice; active() tells whether the phone
 * screen is open.
 */
package cn.evtaro.deadworldeconomy;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public final class PhoneUi {
    public static int BACKGROUND;
    public static int SURFACE;
    public static int RAISED;
    public static int BORDER;
    public static int TEXT;
    public static int INK;
    public static int MUTED;
    public static int ACCENT;
    public static int CYAN;
    public static int GOLD;
    public static int GREEN;
    public static int RED;

    static {
        syncTheme();
    }

    private PhoneUi() {
    }

    public static boolean active() {
        return Minecraft.m_91087_().f_91080_ instanceof PhoneScreen;
    }

    public static void syncTheme() {
        boolean dark = CabinMusicSettings.phoneDark();
        BACKGROUND = dark ? 0xFF111316 : 0xFFF2F2F5;
        SURFACE = dark ? 0xFF1B1E23 : 0xFFFFFFFF;
        RAISED = dark ? 0xFF262A31 : 0xFFE8E8EE;
        BORDER = dark ? 0xFF33373F : 0xFFD0D0D8;
        TEXT = dark ? 0xFFF0F0F0 : 0xFF18181C;
        INK = dark ? 0xFFFFFFFF : 0xFF000000;
        MUTED = dark ? 0xFF8E939B : 0xFF6C6C74;
        ACCENT = dark ? 0xFF3D8BFF : 0xFF1F6FE0;
        CYAN = dark ? 0xFF4FC3E0 : 0xFF1E90B0;
        GOLD = dark ? 0xFFE6B450 : 0xFFB8862A;
        GREEN = dark ? 0xFF4CC27A : 0xFF2E9A56;
        RED = dark ? 0xFFE25555 : 0xFFC83A3A;
    }

    public static int selection() {
        return CabinMusicSettings.phoneDark() ? 0xFF2A3A55 : 0xFFD8E4F8;
    }

    public static int mine() {
        return CabinMusicSettings.phoneDark() ? 0xFF234A7A : 0xFFCCE0FF;
    }

    public static void rounded(GuiGraphics g, int x, int y, int w, int h, int r, int color) {
        int c = Math.min(r, Math.min(w, h) / 2) / 3;
        g.m_280509_(x + c, y, x + w - c, y + h, color);
        if (c > 0) g.m_280509_(x, y + c, x + w, y + h - c, color);
    }

    public static void homeFrame(GuiGraphics g, Font font) {
        syncTheme();
        rounded(g, 0, 0, 240, 420, 16, 0xFF202020);
        rounded(g, 6, 12, 228, 397, 12, BACKGROUND);
    }

    public static void frame(GuiGraphics g, Font font, String title, String hint) {
        homeFrame(g, font);
        if (title != null) text(g, font, title, 20, 22, 200, TEXT);
        if (hint != null) text(g, font, hint, 20, 36, 200, MUTED);
    }

    public static void panel(GuiGraphics g, int x, int y, int w, int h) {
        rounded(g, x, y, w, h, 8, BORDER);
        rounded(g, x + 1, y + 1, w - 2, h - 2, 7, SURFACE);
    }

    public static void inputFrame(GuiGraphics g, int x, int y, int w, int h, boolean focused, boolean hovered) {
        rounded(g, x, y, w, h, 6, focused ? ACCENT : hovered ? MUTED : BORDER);
        rounded(g, x + 1, y + 1, w - 2, h - 2, 5, SURFACE);
    }

    public static void primary(GuiGraphics g, Font font, int x, int y, int w, int h, String title, boolean hovered, boolean active) {
        rounded(g, x, y, w, h, 8, !active ? RAISED : hovered ? CYAN : ACCENT);
        text(g, font, title, x + (w - font.m_92895_(title)) / 2, y + (h - 8) / 2, w - 8, active ? INK : MUTED);
    }

    public static void button(GuiGraphics g, Font font, int x, int y, int w, int h, String title, boolean primary, boolean hovered, boolean focused) {
        rounded(g, x, y, w, h, 8, primary ? ACCENT : hovered || focused ? RAISED : SURFACE);
        text(g, font, title, x + (w - font.m_92895_(title)) / 2, y + (h - 8) / 2, w - 8, primary ? INK : TEXT);
    }

    public static void scroll(GuiGraphics g, int x, int y, int h, int first, int visible, int total) {
        if (total <= visible) return;
        int thumb = Math.max(10, h * visible / total);
        int thumbY = y + (h - thumb) * Math.min(first, total - visible) / (total - visible);
        rounded(g, x, thumbY, 3, thumb, 1, MUTED);
    }

    public static void empty(GuiGraphics g, Font font, int x, int y, int w, int h, String icon, String title, String detail) {
        if (icon != null) icon(g, icon, x + (w - 16) / 2, y + h / 2 - 28, 16, MUTED);
        if (title != null) text(g, font, title, x + (w - font.m_92895_(title)) / 2, y + h / 2 - 6, w, TEXT);
        if (detail != null) text(g, font, detail, x + (w - font.m_92895_(detail)) / 2, y + h / 2 + 8, w, MUTED);
    }

    public static void section(GuiGraphics g, Font font, int x, int y, int w, String title, String caption) {
        text(g, font, title, x, y, w, TEXT);
        if (caption != null) text(g, font, caption, x + w - font.m_92895_(caption), y, w / 2, MUTED);
    }

    public static void text(GuiGraphics g, Font font, String text, int x, int y, int w, int color) {
        if (text == null || font == null || w <= 0) return;
        g.m_280056_(font, font.m_92895_(text) <= w ? text : font.m_92834_(text, w), x, y, color, false);
    }

    public static void metric(GuiGraphics g, Font font, int x, int y, int w, String label, String value, int accent) {
        panel(g, x, y, w, 40);
        text(g, font, label, x + 8, y + 7, w - 16, MUTED);
        text(g, font, value, x + 8, y + 22, w - 16, accent == 0 ? TEXT : accent);
    }

    public static void icon(GuiGraphics g, String icon, int x, int y, int size, int color) {
        g.m_280411_(new ResourceLocation("deadworldeconomy", "textures/gui/phone/" + icon.trim().toLowerCase() + ".png"),
                x, y, size, size, 0, 0, 16, 16, 16, 16);
    }
}
