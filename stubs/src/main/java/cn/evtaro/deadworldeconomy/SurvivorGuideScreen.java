/*
 * Stand-in for the economy mod's survivor guide: a framed dossier with a chapter tab per chapter
 * (the open one marked), the open chapter's page and a note strip.
 */
package cn.evtaro.deadworldeconomy;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SurvivorGuideScreen extends Screen {
    private final List<String> chapters;
    private final int chapter;
    private final String page;

    public SurvivorGuideScreen(List<String> chapters, int chapter, String page) {
        super(Component.m_237113_("生存指南"));
        this.chapters = chapters;
        this.chapter = chapter;
        this.page = page;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(8, 8, f_96543_ - 8, f_96544_ - 8, 0xFF503A2E);
        for (int i = 0; i < chapters.size(); i++) {
            int y = 16 + i * 22;
            g.m_280509_(14, y, 104, y + 18, i == chapter ? 0xFFB69C71 : 0xFF73543A);
            g.m_280056_(f_96547_, chapters.get(i), 18, y + 5, 0xFFF0E6D2, false);
        }
        g.m_280509_(110, 14, f_96543_ - 14, f_96544_ - 40, 0xFFE0CAA1);
        g.m_280056_(f_96547_, page, 118, 22, 0xFF3A2A20, false);
        g.m_280509_(110, f_96544_ - 36, f_96543_ - 14, f_96544_ - 14, 0xFFE9D8B5);
    }
}
