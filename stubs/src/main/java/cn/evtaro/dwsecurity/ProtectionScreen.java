/*
 * Stand-in for the security mod's protection contract screen: a heading (text), the summary
 * (lines), and the rules shown one page of four wrapped lines at a time (paged), all wrapped to
 * the panel width (wrapped). Data from its JSON state {"name","summary","rules","page"}.
 */
package cn.evtaro.dwsecurity;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class ProtectionScreen extends Screen {
    private final JsonObject data;
    private int left, top;

    public ProtectionScreen(String json) {
        super(Component.m_237113_("保护合同"));
        this.data = JsonParser.parseString(json).getAsJsonObject();
    }

    @Override
    protected void m_7856_() {
        left = (f_96543_ - 320) / 2;
        top = (f_96544_ - 220) / 2;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(left, top, left + 320, top + 220, 0xF0101418);
        text(g, data.get("name").getAsString(), left + 10, top + 10, 0xFFFFFFFF);
        int y = lines(g, data.get("summary").getAsString(), left + 10, top + 28, 300);
        paged(g, data.get("rules").getAsString(), left + 10, y + 6, 300, data.has("page") ? data.get("page").getAsInt() : 0);
    }

    private void text(GuiGraphics g, String s, int x, int y, int color) {
        g.m_280056_(f_96547_, s, x, y, color, false);
    }

    private int lines(GuiGraphics g, String s, int x, int y, int width) {
        for (String line : wrapped(s, width)) {
            g.m_280056_(f_96547_, line, x, y, 0xFFB0B8C0, false);
            y += 11;
        }
        return y;
    }

    private void paged(GuiGraphics g, String s, int x, int y, int width, int page) {
        List<String> all = wrapped(s, width);
        for (int i = page * 4; i < Math.min(all.size(), page * 4 + 4); i++, y += 11) {
            g.m_280056_(f_96547_, all.get(i), x, y, 0xFFB0B8C0, false);
        }
    }

    private List<String> wrapped(String s, int width) {
        List<String> out = new ArrayList<>();
        for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237113_(s), width)) out.add(line.text());
        return out;
    }
}
