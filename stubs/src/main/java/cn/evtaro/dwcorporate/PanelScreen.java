/*
 * Stand-in for the corporate mod's panel screen: a fixed logical canvas (desktop or phone) scaled
 * and centred in the window, opened over a parent screen it returns to.
 */
package cn.evtaro.dwcorporate;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PanelScreen extends Screen {
    final Screen parent;
    int logicalWidth;
    int logicalHeight;
    float scale = 1.0F;
    float ox;
    float oy;
    private final boolean phone;

    protected PanelScreen(Component title, Screen parent, boolean phone) {
        super(title);
        this.parent = parent;
        this.phone = phone;
        this.logicalWidth = phone ? 240 : 540;
        this.logicalHeight = phone ? 420 : 440;
    }

    boolean isPhone() {
        return phone;
    }

    double mx(double sx) {
        return (sx - ox) / scale;
    }

    double my(double sy) {
        return (sy - oy) / scale;
    }

    /** Fits the logical canvas into the window. */
    private void astra$phonePanel$layout() {
        scale = Math.min(f_96543_ / (float) logicalWidth, f_96544_ / (float) logicalHeight);
        ox = (f_96543_ - logicalWidth * scale) / 2;
        oy = (f_96544_ - logicalHeight * scale) / 2;
    }

    @Override
    protected void m_7856_() {
        astra$phonePanel$layout();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_85837_(ox, oy, 0);
        g.m_280168_().m_85841_(scale, scale, 1.0F);
        g.m_280509_(0, 0, logicalWidth, logicalHeight, 0xF0101418);
        super.m_88315_(g, (int) mx(mouseX), (int) my(mouseY), partialTick);
        g.m_280168_().m_85849_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return super.m_6375_(mx(mouseX), my(mouseY), button);
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        if (key == 256) {
            f_96541_.m_91152_(parent);
            return true;
        }
        return super.m_7933_(key, scan, mods);
    }
}
