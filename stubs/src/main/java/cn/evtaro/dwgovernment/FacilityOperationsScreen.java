/*
 * Stand-in for the government mod's facility operations screen: init sizes a window of at most
 * 820×440 with a facility list on the left and a detail body; render fills the backdrop, the
 * window and the body, and writes its title and text through its own line helper. Data comes
 * from its JSON state ({"org", "selected", "facilities":[{"name","status","level","health"}]}).
 */
package cn.evtaro.dwgovernment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class FacilityOperationsScreen extends Screen {
    private final JsonObject data;
    private int left, top, width, height, listWidth, bodyX, bodyWidth;

    public FacilityOperationsScreen() {
        this("{}");
    }

    public FacilityOperationsScreen(String json) {
        super(Component.m_237113_("设施运营"));
        this.data = JsonParser.parseString(json).getAsJsonObject();
    }

    @Override
    protected void m_7856_() {
        width = Math.min(820, f_96543_ - 16);
        height = Math.min(440, f_96544_ - 16);
        left = (f_96543_ - width) / 2;
        top = (f_96544_ - height) / 2;
        listWidth = width / 3;
        bodyX = left + listWidth + 16;
        bodyWidth = width - listWidth - 28;
    }

    private JsonArray facilities() {
        return data.has("facilities") ? data.getAsJsonArray("facilities") : new JsonArray();
    }

    private JsonObject row() {
        int i = data.has("selected") ? data.get("selected").getAsInt() : 0;
        return i >= 0 && i < facilities().size() ? facilities().get(i).getAsJsonObject() : new JsonObject();
    }

    private void line(GuiGraphics graphics, String text, int x, int y, int width, int color) {
        graphics.m_280056_(f_96547_, text, x, y, color, false);
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(0, 0, f_96543_, f_96544_, -804252389);
        g.m_280509_(left, top, left + width, top + height, -15261139);
        g.m_280509_(bodyX, top + 30, bodyX + bodyWidth, top + height - 30, -13350567);
        this.line(g, f_96539_.getString(), left + 12, top + 12, width - 24, -1719938);
        this.line(g, "\u7ec4\u7ec7 " + (data.has("org") ? data.get("org").getAsString() : "-"), bodyX, top + 36, bodyWidth, -5984068);
        for (int i = 0; i < facilities().size(); i++) {
            JsonObject f = facilities().get(i).getAsJsonObject();
            this.line(g, f.get("name").getAsString(), left + 12, top + 40 + i * 14, listWidth - 8, 0xFFFFFFFF);
        }
        JsonObject r = row();
        if (r.has("status")) this.line(g, r.get("status").getAsString(), bodyX + 8, top + 56, bodyWidth - 16, 0xFFFFFFFF);
    }
}
