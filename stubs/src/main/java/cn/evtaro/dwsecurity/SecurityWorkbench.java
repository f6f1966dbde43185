/*
 * Stand-in for the security mod's workbench: it lays out the security screen's territory page
 * inside the panel (bx, by, bw, bh). Drawings are queued relative to the panel, controls are
 * widgets made by key(...) wrapped in Control; rebuild() clears both and lays the page out again
 * from `cursor` 0. The plain page: a buy button on the core tab, otherwise one button per own
 * territory, a line about the selected one and, on the maintenance tab, an upgrade button.
 */
package cn.evtaro.dwsecurity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonObject;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class SecurityWorkbench {
    /** A widget with its top and left offsets in the panel and its height (only the widget is kept). */
    static final class Control {
        final AbstractWidget widget;

        Control(AbstractWidget widget, int top, int left, int height) {
            this.widget = widget;
        }
    }

    private final SecurityScreen s;
    private final Font font;
    private final List<Consumer<GuiGraphics>> drawings = new ArrayList<>();
    private final List<Object> controls = new ArrayList<>();
    private int bx;
    private int by;
    private int bw;
    private int bh;
    private int cursor;

    SecurityWorkbench(SecurityScreen s, Font font, int bx, int by, int bw, int bh) {
        this.s = s;
        this.font = font;
        this.bx = bx;
        this.by = by;
        this.bw = bw;
        this.bh = bh;
    }

    void rebuild() {
        drawings.clear();
        controls.clear();
        cursor = 0;
        territories();
    }

    private void change(Runnable action) {
        action.run();
        rebuild();
    }

    private String str(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private boolean yes(JsonObject object, String key) {
        return object.has(key) && object.get(key).getAsBoolean();
    }

    /** A button at screen position (x, y); the primary and danger styles are not drawn here. */
    private AbstractWidget key(int x, int y, int w, String label, Runnable action, boolean active, boolean primary, boolean danger) {
        Button button = Button.of(x, y, w, 20, Component.m_237113_(label), b -> action.run());
        button.f_93623_ = active;
        return button;
    }

    private void add(String label, Runnable action, boolean active) {
        controls.add(new Control(key(bx, by + cursor, Math.min(bw, 200), label, action, active, false, false), cursor, 0, 20));
        cursor += 24;
    }

    private void text(String text) {
        int y = cursor;
        drawings.add(g -> g.m_280056_(font, text, 0, y, -1, false));
        cursor += 12;
    }

    private void territories() {
        if ("核心部署".equals(s.tab)) {
            text("领地投放信标 · " + s.formatted(s.serviceFee(3000L)) + " CR");
            add("购买信标", () -> s.send(s.request("territory_core_buy", "", "", 0, 0, 0L, ""), true),
                    s.flag("canManageCore") && s.str("coreOrder").isEmpty());
            return;
        }
        for (JsonObject territory : s.ownTerritories()) {
            String id = str(territory, "id");
            add(s.territoryName(territory), () -> change(() -> s.selected = id), !id.equals(s.selected));
        }
        JsonObject territory = s.territory();
        if (territory == null) {
            text("暂无领地");
            return;
        }
        text(s.territoryName(territory) + " · T" + str(territory, "tier") + (yes(territory, "active") ? "" : " · 暂停"));
        if ("巡逻维护".equals(s.tab)) {
            add("升级", () -> s.send(s.request("territory_upgrade", "", s.selected, 0, 0, 0L, ""), true), s.num("rank") >= 3);
        }
    }

    void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85837_(bx, by, 0);
        for (Consumer<GuiGraphics> drawing : drawings) {
            drawing.accept(graphics);
        }
        graphics.m_280168_().m_85849_();
        for (Object control : controls) {
            ((Control) control).widget.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    boolean click(double mouseX, double mouseY, int button) {
        for (Object control : List.copyOf(controls)) {
            if (((Control) control).widget.m_6375_(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }
}
