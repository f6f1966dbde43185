/*
 * Stand-in for the economy mod's guide illustration page: a framed paper sheet with a plate for the
 * illustration, its title and caption.
 */
package cn.evtaro.deadworldeconomy;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class GuideIllustrationScreen extends Screen {
    private final String caption;

    public GuideIllustrationScreen(String title, String caption) {
        super(Component.m_237113_(title));
        this.caption = caption;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = 20;
        int y = 16;
        int w = f_96543_ - 40;
        int h = f_96544_ - 32;
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xFF272C28);
        g.m_280509_(x, y, x + w, y + h, 0xFF503A2E);
        g.m_280509_(x + 4, y + 4, x + w - 4, y + h - 4, 0xFFE9D8B5);
        g.m_280509_(x + 12, y + 24, x + w - 12, y + h - 28, 0xFFAA916A);
        g.m_280056_(f_96547_, f_96539_.getString(), x + 12, y + 10, 0xFF3A2A20, false);
        g.m_280056_(f_96547_, caption, x + 12, y + h - 20, 0xFF3A2A20, false);
    }
}
