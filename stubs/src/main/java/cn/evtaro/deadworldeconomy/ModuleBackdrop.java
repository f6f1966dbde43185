/*
 * Stand-in for the economy mod's module backdrop: a screen that is a Source names its Style
 * (owning company and module family); resolve reads it from a screen, draw paints it plainly.
 */
package cn.evtaro.deadworldeconomy;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public final class ModuleBackdrop {
    public enum Family { FINANCE, STOCKS, GENERAL }

    public record Style(String company, Family family) {
    }

    public interface Source {
        Style moduleBackdrop();
    }

    private ModuleBackdrop() {
    }

    public static Style resolve(Screen screen) {
        return screen instanceof Source source ? source.moduleBackdrop() : null;
    }

    public static void draw(GuiGraphics g, int left, int top, int width, int height, boolean interactive, Style style, boolean animate) {
        g.m_280509_(left, top, left + width, top + height, TerminalUi.BACKGROUND);
        if (style != null) g.m_280509_(left, top, left + width, top + 2, TerminalUi.companyColor(style.company()));
    }
}
