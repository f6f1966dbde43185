/*
 * Stand-in for the economy mod's guide picture page: a picture on a paper sheet over a dimmed
 * background, with its title.
 */
package cn.evtaro.deadworldeconomy;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuideKnowledgePictureScreen extends Screen {
    private final ResourceLocation picture;

    public GuideKnowledgePictureScreen(String title, ResourceLocation picture) {
        super(Component.m_237113_(title));
        this.picture = picture;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
        g.m_280509_(30, 20, f_96543_ - 30, f_96544_ - 20, 0xFFE9D8B5);
        g.m_280163_(picture, 40, 40, 0, 0, f_96543_ - 80, f_96544_ - 70, f_96543_ - 80, f_96544_ - 70);
        g.m_280056_(f_96547_, f_96539_.getString(), 40, 27, 0xFF3A2A20, false);
    }
}
