/*
 * Stand-in for the economy mod's PC display: the workstation's colours, its frame (window box,
 * title, taskbar), boxes, and the desk keys (taskbar buttons) with a role and a target.
 */
package cn.evtaro.deadworldeconomy;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public final class PcDisplay {
    private PcDisplay() {}

    public static int ink() {
        return 0xFFD8E4E6;
    }

    public static int faint() {
        return 0xFF7F9699;
    }

    public static int accent() {
        return 0xFF3FA38F;
    }

    public static void frame(ComputerScreen screen, GuiGraphics g) {
        box(g, 0, 0, 640, 384, 0xFF0E1719, 0xFF32484D);
        screen.text(g, PcDesktop.title(screen), 12, 10, 400, ink());
        g.m_280509_(1, 350, 639, 383, 0xFF0B1213);
        g.m_280509_(1, 349, 639, 350, accent());
    }

    public static void box(GuiGraphics g, int x, int y, int w, int h, int bg, int edge) {
        g.m_280509_(x, y, x + w, y + h, edge);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, bg);
    }

    /** A taskbar key: role "sys" with target "start" is the start key; others open an app. */
    public static class DeskKey extends Button {
        final ComputerScreen owner;
        final String role;
        final String target;
        final boolean selected;

        public DeskKey(ComputerScreen owner, int x, int y, int w, int h, Component label, String role, String target, boolean selected) {
            super(x, y, w, h, label, b -> { }, Supplier::get);
            this.owner = owner;
            this.role = role;
            this.target = target;
            this.selected = selected;
        }

        @Override
        protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            box(g, m_252754_(), m_252907_(), m_5711_(), m_93694_(), 0xFF0E1719, selected || f_93622_ ? 0xFF347364 : 0xFF23383D);
            g.m_280056_(owner.font(), m_6035_().getString(), m_252754_() + 6, m_252907_() + (m_93694_() - 8) / 2, ink(), false);
        }
    }
}
