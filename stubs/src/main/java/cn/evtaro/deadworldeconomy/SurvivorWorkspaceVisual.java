/*
 * Stand-in for the economy mod's survivor workspace look: its colours, panel and inset boxes, and
 * the Control button (a kind, a selected flag, an optional detail line, a short press flash).
 */
package cn.evtaro.deadworldeconomy;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public final class SurvivorWorkspaceVisual {
    private SurvivorWorkspaceVisual() {}

    public static int bg() {
        return 0xFF0B1416;
    }

    public static int surface() {
        return 0xFF122023;
    }

    public static int raised() {
        return 0xFF1A2C30;
    }

    public static int line() {
        return 0xFF2C4A50;
    }

    public static int ink() {
        return 0xFFDCE8E6;
    }

    public static int muted() {
        return 0xFF82989A;
    }

    public static int accent() {
        return 0xFF4FC0A8;
    }

    public static void panel(GuiGraphics g, int x, int y, int w, int h) {
        g.m_280509_(x, y, x + w, y + h, line());
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, surface());
    }

    public static void inset(GuiGraphics g, int x, int y, int w, int h) {
        g.m_280509_(x, y, x + w, y + h, line());
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, bg());
    }

    public static final class Control extends Button {
        private final ComputerScreen c;
        private final boolean selected;
        private final ComputerUi.Kind kind;
        private final String detail;
        /** Until this time (ms) the control shows as pressed. */
        private long pressed;

        public Control(ComputerScreen c, int x, int y, int w, int h, String label, String detail, ComputerUi.Kind kind, boolean selected, Runnable action) {
            super(x, y, w, h, Component.m_237113_(label), b -> action.run(), Supplier::get);
            this.c = c;
            this.detail = detail;
            this.kind = kind;
            this.selected = selected;
        }

        @Override
        public void m_5691_() {
            pressed = System.currentTimeMillis() + 150;
            super.m_5691_();
        }

        @Override
        protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            int x = m_252754_();
            int y = m_252907_();
            g.m_280509_(x, y, x + m_5711_(), y + m_93694_(), kind == ComputerUi.Kind.PRIMARY || selected ? accent() : raised());
            c.text(g, m_6035_().getString(), x + 6, y + 4, m_5711_() - 12, ink());
            if (detail != null) {
                c.text(g, detail, x + 6, y + 15, m_5711_() - 12, muted());
            }
        }
    }
}
