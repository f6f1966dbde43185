/*
 * Stand-in for the security mod's Blackwater contract screen: a panel with the contract name
 * (text) and its terms, one line per row (lines), both from its JSON state {"name","terms"}.
 */
package cn.evtaro.dwsecurity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BlackwaterScreen extends Screen {
    private final JsonObject data;
    private int left, top;

    public BlackwaterScreen(String json) {
        super(Component.m_237113_("黑水合同"));
        this.data = JsonParser.parseString(json).getAsJsonObject();
    }

    @Override
    protected void m_7856_() {
        left = (f_96543_ - 300) / 2;
        top = (f_96544_ - 200) / 2;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(left, top, left + 300, top + 200, 0xF0101418);
        text(g, data.get("name").getAsString(), left + 10, top + 10, 0xFFFFFFFF);
        lines(g, data.get("terms").getAsString(), left + 10, top + 30, 0xFFB0B8C0);
    }

    private void text(GuiGraphics g, String s, int x, int y, int color) {
        g.m_280056_(f_96547_, s, x, y, color, false);
    }

    private void lines(GuiGraphics g, String s, int x, int y, int color) {
        for (String line : s.split("\n")) {
            g.m_280056_(f_96547_, line, x, y, color, false);
            y += 11;
        }
    }
}
