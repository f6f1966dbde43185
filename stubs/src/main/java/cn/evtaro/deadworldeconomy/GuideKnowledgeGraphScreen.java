/*
 * Stand-in for the economy mod's guide knowledge graph: topics as nodes in a row on a framed paper
 * sheet, joined by links, with one topic in focus.
 */
package cn.evtaro.deadworldeconomy;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class GuideKnowledgeGraphScreen extends Screen {
    private final List<String> topics;
    private final int focus;

    public GuideKnowledgeGraphScreen(String title, List<String> topics, int focus) {
        super(Component.m_237113_(title));
        this.topics = topics;
        this.focus = focus;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(10, 10, f_96543_ - 10, f_96544_ - 10, 0xFF503A2E);
        g.m_280509_(14, 14, f_96543_ - 14, f_96544_ - 14, 0xFFE9D8B5);
        g.m_280056_(f_96547_, f_96539_.getString(), 22, 20, 0xFF3A2A20, false);
        for (int i = 0; i < topics.size(); i++) {
            int x = 22 + i * 90;
            if (i > 0) {
                g.m_280509_(x - 20, 58, x, 62, 0xFFD8C29A);
            }
            g.m_280509_(x, 50, x + 70, 70, i == focus ? 0xFFE2CBA3 : 0xFFDFCAA6);
            g.m_280056_(f_96547_, topics.get(i), x + 4, 56, 0xFF3A2A20, false);
        }
    }
}
