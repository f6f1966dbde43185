/*
 * Stand-in for the economy mod's enterprise desk canvas: the backdrop a company desk screen draws
 * under its content, for sources whose backdrop style belongs to a company.
 */
package cn.evtaro.deadworldeconomy;

import net.minecraft.client.gui.GuiGraphics;

public final class EnterpriseDeskCanvas {
    private EnterpriseDeskCanvas() {}

    /** Whether the style is a company's, so this canvas draws it. */
    public static boolean owns(ModuleBackdrop.Style style) {
        return style.company() != null && !style.company().isBlank();
    }

    public static void draw(GuiGraphics g, int x, int y, int width, int height, int headerBottomY, ModuleBackdrop.Source source) {
        ModuleBackdrop.Style style = source == null ? null : source.moduleBackdrop();
        g.m_280509_(x, y, x + width, y + height, 0xFF101820);
        g.m_280509_(x, y + headerBottomY, x + width, y + headerBottomY + 1,
                style != null && owns(style) ? TerminalUi.companyColor(style.company()) : 0xFF2A3A40);
    }
}
