/*
 * Stand-in for the government mod's terminal screen. Its JSON state holds "treasury",
 * "commissions" ({"id","title","status","reward","company","important"}) and "materials"
 * ({"name","amount"}). Init adds a page tab per page and the current page's rows as buttons, each
 * also kept in a Control with its widget; render fills the panel, titles it through
 * TerminalUi.title, writes the treasury and draws the buttons. In source order the anonymous
 * buttons are the page tab, the material row and the commission row (capturing rowHeight and
 * row). Pressing a row sends a request, recorded in order.
 */
package cn.evtaro.dwgovernment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import cn.evtaro.deadworldeconomy.TerminalUi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class GovernmentTerminalScreen extends Screen {
    private record Control(AbstractWidget widget) {}

    private final JsonObject data;
    private String page = "list";
    private final List<Object> controls = new ArrayList<>();
    private int width, bodyW, left, top;
    /** Requests sent to the server, in order. */
    public final List<String> requests = new ArrayList<>();

    public GovernmentTerminalScreen(String json) {
        super(Component.m_237113_("政府总控"));
        this.data = JsonParser.parseString(json).getAsJsonObject();
    }

    private JsonArray rows() {
        return data.has("commissions") ? data.getAsJsonArray("commissions") : new JsonArray();
    }

    private void add(AbstractWidget widget) {
        controls.add(new Control(m_142416_(widget)));
    }

    @Override
    protected void m_7856_() {
        controls.clear();
        width = Math.min(f_96543_ - 20, 560);
        left = (f_96543_ - width) / 2;
        top = 10;
        bodyW = width - 120;
        int bodyX = left + 112;
        String[] pages = {"list", "materials"};
        for (int i = 0; i < pages.length; i++) {
            String p = pages[i];
            add(new Button(left + 8, top + 40 + i * 22, 96, 18, Component.m_237113_(p), b -> { page = p; m_232761_(); }, Supplier::get) {
                @Override
                protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
                    g.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(), p.equals(page) ? 0xFF34465A : 0xFF20262E);
                    g.m_280056_(f_96547_, m_6035_().getString(), m_252754_() + 6, m_252907_() + 5, 0xFFFFFFFF, false);
                }
            });
        }
        int y = top + 40;
        if (page.equals("materials") && data.has("materials")) {
            for (JsonElement e : data.getAsJsonArray("materials")) {
                JsonObject material = e.getAsJsonObject();
                add(new Button(bodyX, y, bodyW, 18, Component.m_237113_(material.get("name").getAsString()), b -> requests.add("claim " + material.get("name").getAsString()), Supplier::get) {
                    @Override
                    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
                        g.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(), 0xFF20262E);
                        g.m_280056_(f_96547_, m_6035_().getString() + " x" + material.get("amount").getAsInt(), m_252754_() + 6, m_252907_() + 5, 0xFFFFFFFF, false);
                    }
                });
                y += 22;
            }
        }
        if (page.equals("list")) {
            int rowHeight = f_96544_ >= 300 ? 34 : 26;
            for (JsonElement e : rows()) {
                JsonObject row = e.getAsJsonObject();
                add(new Button(bodyX, y, bodyW, rowHeight - 4, Component.m_237113_(row.get("title").getAsString()), b -> requests.add("accept " + row.get("id").getAsString()), Supplier::get) {
                    @Override
                    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
                        int x = m_252754_(), y = m_252907_();
                        g.m_280509_(x, y, x + m_5711_(), y + rowHeight - 4, f_93622_ ? 0xFF2C3440 : 0xFF20262E);
                        g.m_280056_(f_96547_, m_6035_().getString(), x + 6, y + 4, 0xFFFFFFFF, false);
                        g.m_280056_(f_96547_, row.get("status").getAsString() + "  " + row.get("reward").getAsString(), x + 6, y + 15, 0xFFA0A8B0, false);
                    }
                });
                y += rowHeight;
            }
        }
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(left, top, left + width, top + 300, 0xF0141A22);
        TerminalUi.title(g, f_96547_, f_96539_.getString(), left + 12, top + 12, width - 24);
        if (data.has("treasury")) g.m_280056_(f_96547_, "国库 " + data.get("treasury").getAsLong(), left + width - 120, top + 12, 0xFFE0C080, false);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
