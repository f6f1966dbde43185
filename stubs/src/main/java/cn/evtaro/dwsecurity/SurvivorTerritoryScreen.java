/*
 * Stand-in for the security mod's survivor territory screen: a panel titled through
 * TerminalUi.title, then a body listing the group, its members and threats from its JSON state
 * ({"group","members":[..],"threats":[..]}) in the screen's four palette colours.
 */
package cn.evtaro.dwsecurity;

import cn.evtaro.deadworldeconomy.TerminalUi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SurvivorTerritoryScreen extends Screen {
    private static final int SAND = Integer.valueOf(0xFFC8A060);
    private static final int INK = Integer.valueOf(0xFFE8E8E8);
    private static final int MUTED = Integer.valueOf(0xFF909090);
    private static final int ALERT = Integer.valueOf(0xFFFF5050);

    private final JsonObject data;
    private int x, y, w, h, bodyX, bodyY, bodyW, bodyH;

    public SurvivorTerritoryScreen(String json) {
        super(Component.m_237113_("幸存者领地"));
        this.data = JsonParser.parseString(json).getAsJsonObject();
    }

    @Override
    protected void m_7856_() {
        w = Math.min(f_96543_ - 20, 460);
        h = Math.min(f_96544_ - 20, 300);
        x = (f_96543_ - w) / 2;
        y = (f_96544_ - h) / 2;
        bodyX = x + 16;
        bodyY = y + 78;
        bodyW = w - 32;
        bodyH = h - 110;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(x, y, x + w, y + h, 0xF0141A20);
        TerminalUi.title(g, f_96547_, f_96539_.getString(), x + 12, y + 12, w - 24);
        g.m_280056_(f_96547_, data.get("group").getAsString(), bodyX, bodyY, SAND, false);
        int row = bodyY + 14;
        for (JsonElement m : data.getAsJsonArray("members")) {
            g.m_280056_(f_96547_, m.getAsString(), bodyX, row, INK, false);
            row += 11;
        }
        g.m_280056_(f_96547_, "成员 " + data.getAsJsonArray("members").size(), bodyX + bodyW - 60, bodyY, MUTED, false);
        for (JsonElement t : data.getAsJsonArray("threats")) {
            g.m_280056_(f_96547_, t.getAsString(), bodyX, row, ALERT, false);
            row += 11;
        }
    }
}
