/*
 * Stand-in for the UI compatibility mod's recipe reference screen: a translucent overlay panel
 * listing the reference entries it was opened with.
 */
package cn.evtaro.dwuicompat;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class JeiReferenceScreen extends Screen {
    private final List<String> entries;

    public JeiReferenceScreen(List<String> entries) {
        super(Component.m_237113_("Reference"));
        this.entries = entries;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int w = f_96543_ - 40;
        g.m_280509_(20, 20, 20 + w, 30 + entries.size() * 14, 0xEB0D1A25);
        for (int i = 0; i < entries.size(); i++) {
            g.m_280509_(24, 26 + i * 14, 16 + w, 38 + i * 14, 0x20FFFFFF);
            g.m_280056_(f_96547_, entries.get(i), 28, 28 + i * 14, 0xFFE0E8EA, false);
        }
    }
}
