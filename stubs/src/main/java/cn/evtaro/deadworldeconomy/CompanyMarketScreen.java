/*
 * Stand-in for the economy mod's company market screen: a panel with a title, the company and its
 * treasury, read from the JSON data the server sends, drawn in the screen's colour constants.
 */
package cn.evtaro.deadworldeconomy;

import com.google.gson.JsonObject;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CompanyMarketScreen extends Screen {
    static final int GOLD = Integer.valueOf(0xFFD0A040);
    static final int INK = Integer.valueOf(0xFFE0E0E0);
    static final int MUTED = Integer.valueOf(0xFF909090);
    static final int CYAN = Integer.valueOf(0xFF40C0D0);
    static final int PANEL = Integer.valueOf(0xE0181C22);
    static final int PANEL_2 = Integer.valueOf(0xFF22262E);
    JsonObject data;

    public CompanyMarketScreen(JsonObject data) {
        super(Component.m_237113_("Company Market"));
        this.data = data;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(0, 0, f_96543_, f_96544_, PANEL);
        g.m_280509_(10, 34, f_96543_ - 10, 60, PANEL_2);
        TerminalUi.title(g, f_96547_, m_96636_().getString(), 16, 14, 260);
        g.m_280056_(f_96547_, text("company"), 16, 38, CYAN, false);
        g.m_280056_(f_96547_, text("treasury") + " CR", 16, 48, GOLD, false);
        g.m_280056_(f_96547_, text("status"), 16, 66, data != null && data.has("status") ? INK : MUTED, false);
    }

    private String text(String key) {
        return data != null && data.has(key) && !data.get(key).isJsonNull() ? data.get(key).getAsString() : "";
    }
}
