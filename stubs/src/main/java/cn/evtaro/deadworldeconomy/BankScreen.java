/*
 * Stand-in for the economy mod's bank screen: balances and a transfer form, or the account's
 * entries, read from the JSON the server sends. The panel (width x height) sits at ox, oy; chrome
 * buttons are panel-local, body controls (Control: widget, y in the body, label height, height)
 * scroll with the body. The two tab buttons switch between the form and the history.
 */
package cn.evtaro.deadworldeconomy;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * init centres the panel and rebuilds it whenever a tab button calls show(), which also resets the
 * scroll to 0. setScroll clamps the offset to between 0 and contentHeight minus bodyH, moves each
 * body control, and hides any control that isn't fully inside the body. Rendering and clicks both
 * use panel-local coordinates. A click is tried on the chrome buttons first and then on the body
 * controls, and the first widget that takes it gets focus.
 */
public class BankScreen extends Screen {
    private record Control(AbstractWidget widget, int y, int label, int height) {
    }

    private JsonObject data;
    private boolean history;
    private int width;
    private int height;
    private int bodyY;
    private int bodyH;
    private int contentHeight;
    private int scroll;
    private float ox;
    private float oy;
    private EditBox targetBox;
    private EditBox amountBox;
    private List<AbstractWidget> chrome = new ArrayList<>();
    private List<Object> controls = new ArrayList<>();
    private String status;
    private String confirmation;

    public BankScreen(JsonObject data) {
        super(Component.m_237113_("Bank"));
        this.data = data;
        this.status = data.has("status") ? data.get("status").getAsString() : "";
    }

    @Override
    protected void m_7856_() {
        width = Math.min(400, f_96543_ - 8);
        height = Math.min(260, f_96544_ - 8);
        ox = (f_96543_ - width) / 2f;
        oy = (f_96544_ - height) / 2f;
        bodyY = 70;
        bodyH = height - bodyY - 24;
        chrome.clear();
        controls.clear();
        chrome.add(Button.of(width - 50, 8, 42, 18, Component.m_237113_("\u5173\u95ed"), b -> f_96541_.m_91152_(null)));
        chrome.add(Button.of(width - 96, 8, 42, 18, Component.m_237113_("\u5237\u65b0"), b -> {}));
        chrome.add(Button.of(12, 44, 64, 18, Component.m_237113_("\u8d26\u6237\u4e1a\u52a1"), b -> show(false)));
        chrome.add(Button.of(80, 44, 64, 18, Component.m_237113_("\u8d26\u6237\u6d41\u6c34"), b -> show(true)));
        if (!history) {
            targetBox = new EditBox(f_96547_, 12, 0, 150, 18, Component.m_237113_("target"));
            amountBox = new EditBox(f_96547_, 170, 0, 80, 18, Component.m_237113_("amount"));
            controls.add(new Control(targetBox, 12, 10, 18));
            controls.add(new Control(amountBox, 12, 10, 18));
            controls.add(new Control(Button.of(12, 0, 80, 20, Component.m_237113_("\u8f6c\u8d26"),
                    b -> confirmation = amountBox.m_94155_() + " CR -> " + targetBox.m_94155_()), 40, 0, 20));
            controls.add(new Control(Button.of(100, 0, 80, 20, Component.m_237113_("\u4fe1\u7528\u5238"), b -> {}), 40, 0, 20));
        } else {
            targetBox = null;
            amountBox = null;
            controls.add(new Control(Button.of(width - 60, 0, 20, 18, Component.m_237113_("<"), b -> setScroll(scroll - bodyH)), 4, 0, 18));
            controls.add(new Control(Button.of(width - 36, 0, 20, 18, Component.m_237113_(">"), b -> setScroll(scroll + bodyH)), 4, 0, 18));
        }
        contentHeight = history ? 28 + entries().size() * 12 : bodyH;
        setScroll(scroll);
    }

    private void show(boolean history) {
        this.history = history;
        scroll = 0;
        m_232761_();
    }

    private JsonArray entries() {
        return data.has("entries") ? data.getAsJsonArray("entries") : new JsonArray();
    }

    private void setScroll(int next) {
        scroll = Math.max(0, Math.min(next, contentHeight - bodyH));
        for (Object o : controls) {
            Control c = (Control) o;
            int y = bodyY + c.y() - scroll;
            c.widget().m_253211_(y);
            c.widget().f_93624_ = y >= bodyY && y + c.height() <= bodyY + bodyH;
        }
    }

    private double lx(double mouse) {
        return mouse - ox;
    }

    private double ly(double mouse) {
        return mouse - oy;
    }

    private String value(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "0";
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        PoseStack pose = g.m_280168_();
        pose.m_85836_();
        pose.m_85837_(ox, oy, 0.0);
        g.m_280509_(0, 0, width, height, 0xF0202428);
        g.m_280056_(f_96547_, m_96636_().getString(), 12, 12, 0xFFFFFFFF, false);
        String[] keys = {"availableCash", "frozenCash", "totalCash"};
        for (int i = 0; i < keys.length; i++) {
            g.m_280056_(f_96547_, value(data, keys[i]) + " CR", 12 + i * 120, 28, 0xFFE0E0E0, false);
        }
        int mx = (int) lx(mouseX), my = (int) ly(mouseY);
        for (AbstractWidget w : chrome) w.m_88315_(g, mx, my, partialTick);
        g.m_280588_((int) ox, (int) oy + bodyY, (int) ox + width, (int) oy + bodyY + bodyH);
        if (history) {
            JsonArray entries = entries();
            for (int i = 0; i < entries.size(); i++) {
                JsonObject e = entries.get(i).getAsJsonObject();
                int y = bodyY + 28 + i * 12 - scroll;
                g.m_280056_(f_96547_, value(e, "reason") + "  " + value(e, "change"), 12, y, 0xFFE0E0E0, false);
            }
        }
        for (Object o : controls) ((Control) o).widget().m_88315_(g, mx, my, partialTick);
        g.m_280618_();
        g.m_280056_(f_96547_, confirmation != null ? confirmation : status, 12, height - 16, 0xFFA0A0A0, false);
        pose.m_85849_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        List<AbstractWidget> all = new ArrayList<>(chrome);
        for (Object o : controls) all.add(((Control) o).widget());
        for (AbstractWidget w : all) {
            if (w.m_6375_(lx(mouseX), ly(mouseY), button)) {
                m_7522_(w);
                return true;
            }
        }
        return false;
    }
}
