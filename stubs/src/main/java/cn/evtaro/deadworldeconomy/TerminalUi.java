/*
 * Stand-in for the economy mod's terminal drawing kit: static helpers every terminal screen
 * draws with (shell, panel, row, tab, title, sidebar, footer, control, text, ...) and the
 * company lookups (name, colour, icon, emblem). Each draws plainly with the colour fields below,
 * which are set in the static initialiser (not constants), so a later rewrite is seen.
 */
package cn.evtaro.deadworldeconomy;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public final class TerminalUi {
    public static final int BACKGROUND = Integer.valueOf(0xFF15181C);
    public static final int SURFACE = Integer.valueOf(0xFF1E2228);
    public static final int RAISED = Integer.valueOf(0xFF2A2F37);
    public static final int BORDER = Integer.valueOf(0xFF3A404A);
    public static final int TEXT = Integer.valueOf(0xFFE8E8E8);
    public static final int MUTED = Integer.valueOf(0xFF9098A0);
    public static final int GOLD = Integer.valueOf(0xFFE0B050);
    public static final int CYAN = Integer.valueOf(0xFF50B0D0);
    public static final int GREEN = Integer.valueOf(0xFF50C070);
    public static final int RED = Integer.valueOf(0xFFD05050);

    private TerminalUi() {
    }

    private static void box(GuiGraphics g, int x, int y, int w, int h, int fill, int border) {
        g.m_280509_(x, y, x + w, y + h, border);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, fill);
    }

    private static void label(GuiGraphics g, Font font, String label, int x, int y, int w, int h, int color) {
        if (label == null || font == null) return;
        text(g, font, label, x + Math.max(2, (w - font.m_92895_(label)) / 2), y + (h - 8) / 2, w - 4, color);
    }

    public static void shell(GuiGraphics g, int x, int y, int w, int h, int rail) {
        box(g, x, y, w, h, BACKGROUND, BORDER);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + rail, SURFACE);
    }

    public static void panel(GuiGraphics g, int x, int y, int w, int h) {
        box(g, x, y, w, h, SURFACE, BORDER);
    }

    public static void row(GuiGraphics g, int x, int y, int w, int h, boolean selected, boolean hovered) {
        g.m_280509_(x, y, x + w, y + h, selected ? RAISED : hovered ? SURFACE : BACKGROUND);
    }

    public static void inputFrame(GuiGraphics g, int x, int y, int w, int h, boolean focused, boolean hovered) {
        box(g, x, y, w, h, BACKGROUND, focused ? GOLD : hovered ? TEXT : BORDER);
    }

    public static void tab(GuiGraphics g, Font font, int x, int y, int w, int h, String label, boolean enabled, boolean hovered, boolean selected, int accent) {
        box(g, x, y, w, h, selected ? RAISED : SURFACE, selected ? accent | 0xFF000000 : BORDER);
        label(g, font, label, x, y, w, h, enabled ? TEXT : MUTED);
    }

    public static void segment(GuiGraphics g, Font font, int x, int y, int w, int h, String label, boolean enabled, boolean hovered, boolean selected) {
        box(g, x, y, w, h, selected ? RAISED : hovered ? SURFACE : BACKGROUND, BORDER);
        label(g, font, label, x, y, w, h, enabled ? TEXT : MUTED);
    }

    public static void tool(GuiGraphics g, Font font, int x, int y, int w, int h, String label, boolean enabled, boolean hovered) {
        box(g, x, y, w, h, hovered && enabled ? RAISED : SURFACE, BORDER);
        label(g, font, label, x, y, w, h, enabled ? TEXT : MUTED);
    }

    public static void navigation(GuiGraphics g, Font font, int x, int y, int w, int h, String label, boolean enabled, boolean hovered, boolean current, int accent) {
        g.m_280509_(x, y, x + w, y + h, current ? RAISED : hovered ? SURFACE : BACKGROUND);
        if (current) g.m_280509_(x, y, x + 2, y + h, accent | 0xFF000000);
        if (label != null) text(g, font, label, x + 8, y + (h - 8) / 2, w - 12, enabled ? TEXT : MUTED);
    }

    public static void section(GuiGraphics g, Font font, int x, int y, int w, String title, String detail) {
        text(g, font, title, x, y, w, TEXT);
        if (detail != null) text(g, font, detail, x + w - font.m_92895_(detail), y, w / 2, MUTED);
        g.m_280509_(x, y + 11, x + w, y + 12, BORDER);
    }

    public static void title(GuiGraphics g, Font font, String title, int x, int y, int w) {
        text(g, font, title, x, y, w, TEXT);
    }

    public static void sidebar(GuiGraphics g, Font font, String company, int w, int h, String subtitle) {
        g.m_280509_(0, 0, w, h, SURFACE);
        emblem(g, company, 10, 10, 24);
        text(g, font, companyName(company), 40, 12, w - 44, TEXT);
        if (subtitle != null) text(g, font, subtitle, 40, 24, w - 44, MUTED);
    }

    public static void scroll(GuiGraphics g, int x, int y, int h, int top, int visible, int total) {
        if (total <= visible) return;
        int thumb = Math.max(8, h * visible / total);
        int thumbY = y + (h - thumb) * Math.min(top, total - visible) / (total - visible);
        g.m_280509_(x, y, x + 2, y + h, BORDER);
        g.m_280509_(x, thumbY, x + 2, thumbY + thumb, MUTED);
    }

    public static void empty(GuiGraphics g, Font font, int x, int y, int w, int h, String icon, String title, String detail) {
        if (icon != null) icon(g, icon, x + (w - 16) / 2, y + h / 2 - 30, 16, MUTED);
        if (title != null) label(g, font, title, x, y + h / 2 - 10, w, 9, TEXT);
        if (detail != null) label(g, font, detail, x, y + h / 2 + 4, w, 9, MUTED);
    }

    public static void metric(GuiGraphics g, Font font, int x, int y, int w, String label, String value, int accent) {
        box(g, x, y, w, 36, SURFACE, BORDER);
        text(g, font, label, x + 6, y + 6, w - 12, MUTED);
        text(g, font, value, x + 6, y + 20, w - 12, accent == 0 ? TEXT : accent | 0xFF000000);
    }

    public static void progress(GuiGraphics g, int x, int y, int w, int h, long value, long max, int accent) {
        box(g, x, y, w, h, BACKGROUND, BORDER);
        int fill = max <= 0 ? 0 : (int) ((w - 2) * Math.max(0, Math.min(value, max)) / max);
        if (fill > 0) g.m_280509_(x + 1, y + 1, x + 1 + fill, y + h - 1, accent == 0 ? GOLD : accent | 0xFF000000);
    }

    public static void footer(GuiGraphics g, Font font, int x, int y, int w, String text) {
        g.m_280509_(x, y, x + w, y + 1, BORDER);
        if (text != null) text(g, font, text, x + 4, y + 8, w - 8, MUTED);
    }

    public static void text(GuiGraphics g, Font font, String text, int x, int y, int w, int color) {
        if (text == null || font == null || w <= 0) return;
        g.m_280056_(font, font.m_92895_(text) <= w ? text : font.m_92834_(text, w), x, y, color, false);
    }

    public static void control(GuiGraphics g, Font font, int x, int y, int w, int h, String label, boolean enabled, float hover,
                               boolean pressed, boolean compact, boolean current, boolean primary, boolean danger) {
        int fill = !enabled ? BACKGROUND : primary ? GOLD : danger ? RED : pressed || current ? RAISED : hover > 0.5F ? RAISED : SURFACE;
        box(g, x, y, w, h, fill, current ? GOLD : BORDER);
        label(g, font, label, x, y, w, h, !enabled ? MUTED : primary ? BACKGROUND : TEXT);
    }

    public static void icon(GuiGraphics g, String icon, int x, int y, int size, int color) {
        g.m_280411_(new ResourceLocation("deadworldeconomy", "textures/gui/icons/" + icon.trim().toLowerCase() + ".png"),
                x, y, size, size, 0, 0, 16, 16, 16, 16);
    }

    public static void emblem(GuiGraphics g, String company, int x, int y, int size) {
        box(g, x, y, size, size, BACKGROUND, companyColor(company));
        if (company != null) icon(g, company, x + 2, y + 2, size - 4, companyColor(company));
    }

    public static String companyName(String company) {
        String key = company == null ? "" : company.trim().toUpperCase();
        return switch (key) {
            case "AGRO" -> "农业集团";
            case "MEDIC" -> "医疗集团";
            case "SALVAGE" -> "回收集团";
            case "SHELTER" -> "庇护集团";
            default -> key.isEmpty() ? "独立终端" : key;
        };
    }

    public static int companyColor(String company) {
        String key = company == null ? "" : company.trim().toUpperCase();
        return switch (key) {
            case "AGRO" -> 0xFF6FAF5A;
            case "MEDIC" -> 0xFFD05A5A;
            case "SALVAGE" -> 0xFFD39A45;
            case "SHELTER" -> 0xFF5A8FD0;
            default -> GOLD;
        };
    }
}
