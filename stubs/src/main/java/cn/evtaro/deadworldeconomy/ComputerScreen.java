/*
 * Stand-in for the economy mod's computer (PC workstation) screen: it shows the desktop, or the app
 * named at opening, inside PcDisplay's frame, with a start key and the open app's key on the taskbar.
 */
package cn.evtaro.deadworldeconomy;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ComputerScreen extends Screen {
    private final String app;

    /** app: the open app's name, or null for the desktop. */
    public ComputerScreen(String title, String app) {
        super(Component.m_237113_(title));
        this.app = app;
    }

    public String app() {
        return app;
    }

    public Font font() {
        return f_96547_;
    }

    /** Draws one line cut to maxWidth. */
    public void text(GuiGraphics g, String text, int x, int y, int maxWidth, int color) {
        g.m_280056_(f_96547_, f_96547_.m_92834_(text, maxWidth), x, y, color, false);
    }

    @Override
    protected void m_7856_() {
        m_142416_(new PcDisplay.DeskKey(this, 8, 355, 72, 22, Component.m_237113_("开始"), "sys", "start", false));
        if (app != null) {
            m_142416_(new PcDisplay.DeskKey(this, 92, 355, 90, 22, Component.m_237113_(app), "app", app, true));
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        PcDisplay.frame(this, g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
