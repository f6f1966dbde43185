/*
 * Stand-in for the security mod's flight admin screen: under its title, a dimmed backdrop, a
 * panel with a header strip and one row per flight from its JSON state ({"flights":
 * [{"callsign","status"}], "selected":n}), the selected row highlighted. All boxes are plain
 * fills.
 */
package cn.evtaro.dwsecurity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class FlightAdminScreen23 extends Screen {
    private final JsonArray flights;
    private final int selected;
    private int left, top, panelW, panelH;

    public FlightAdminScreen23() {
        this("{}");
    }

    public FlightAdminScreen23(String json) {
        super(Component.m_237113_("飞行管理"));
        JsonObject data = JsonParser.parseString(json).getAsJsonObject();
        this.flights = data.has("flights") ? data.getAsJsonArray("flights") : new JsonArray();
        this.selected = data.has("selected") ? data.get("selected").getAsInt() : -1;
    }

    @Override
    protected void m_7856_() {
        panelW = Math.min(480, f_96543_ - 20);
        panelH = Math.min(300, f_96544_ - 20);
        left = (f_96543_ - panelW) / 2;
        top = (f_96544_ - panelH) / 2;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(0, 0, f_96543_, f_96544_, -15722464);
        g.m_280509_(left, top, left + panelW, top + panelH, -15195347);
        g.m_280509_(left, top, left + panelW, top + 24, -8791612);
        g.m_280056_(f_96547_, f_96539_.getString(), left + 8, top + 8, 0xFFFFFFFF, false);
        for (int i = 0; i < flights.size(); i++) {
            JsonObject f = flights.get(i).getAsJsonObject();
            int y = top + 32 + i * 20;
            g.m_280509_(left + 8, y, left + panelW - 8, y + 18, i == selected ? -14141116 : -14601926);
            g.m_280056_(f_96547_, f.get("callsign").getAsString() + "  " + f.get("status").getAsString(), left + 14, y + 5, 0xFFE0E0E0, false);
        }
    }
}
