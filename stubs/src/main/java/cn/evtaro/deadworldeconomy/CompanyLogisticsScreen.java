/*
 * Stand-in for the economy mod's company logistics screen: a trade bay and a delivery bay with
 * their stored groups, capacity and page, and the held item, read from the JSON the server sends.
 * The panel (width x height) sits at ox, oy; chrome buttons are panel-local, bay controls
 * (Control: widget, y in the body, label height, height) sit in the scrolling body, the trade
 * bay's left of x 200 and the delivery bay's right of it.
 */
package cn.evtaro.deadworldeconomy;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Lays out a panel of at most 420x240, clamped to the screen less 8 and centred at ox, oy, with
 * two bays 200 apart, each with page arrows at body y 30 and deposit and withdraw buttons at 56.
 * setScroll moves each bay control to its row minus the scroll and sets f_93624_ only when the
 * whole control lies inside the body. Drawing and clicks shift the mouse into panel coordinates
 * through lx and ly.
 */
public class CompanyLogisticsScreen extends Screen {
    private record Control(AbstractWidget widget, int y, int label, int height) {
    }

    int tradePage;
    int deliveryPage;
    boolean governmentView;
    JsonObject data;
    String status;
    String confirmation;
    float ox;
    float oy;
    int width;
    int height;
    int bodyY;
    int bodyH;
    int contentHeight;
    int scroll;
    List<Object> controls = new ArrayList<>();
    List<AbstractWidget> chrome = new ArrayList<>();

    public CompanyLogisticsScreen(JsonObject data) {
        super(Component.m_237113_("Company Logistics"));
        this.data = data;
        this.governmentView = flag("government");
        this.status = str("status");
    }

    @Override
    protected void m_7856_() {
        width = Math.min(420, f_96543_ - 8);
        height = Math.min(240, f_96544_ - 8);
        ox = (f_96543_ - width) / 2f;
        oy = (f_96544_ - height) / 2f;
        bodyY = 40;
        bodyH = height - bodyY - 24;
        chrome.clear();
        controls.clear();
        chrome.add(Button.of(width - 50, 8, 42, 18, Component.m_237113_("关闭"), b -> f_96541_.m_91152_(null)));
        chrome.add(Button.of(width - 96, 8, 42, 18, Component.m_237113_("刷新"), b -> {}));
        for (int bay = 0; bay < 2; bay++) {
            int x = 12 + bay * 200;
            boolean trade = bay == 0;
            String cap = trade ? "tradeCapacity" : "deliveryCapacity";
            add(Button.of(x, 0, 20, 18, Component.m_237113_("<"), b -> page(trade, -1, cap)), 30);
            add(Button.of(x + 100, 0, 20, 18, Component.m_237113_(">"), b -> page(trade, 1, cap)), 30);
            add(Button.of(x, 0, 70, 20, Component.m_237113_("Deposit"), b -> confirmation = b.m_6035_().getString() + "?"), 56);
            add(Button.of(x + 80, 0, 70, 20, Component.m_237113_("Withdraw"), b -> confirmation = b.m_6035_().getString() + "?"), 56);
        }
        contentHeight = bodyH;
        setScroll(scroll);
    }

    private void add(Button button, int y) {
        controls.add(new Control(button, y, 0, button.m_93694_()));
    }

    private void page(boolean trade, int step, String capacityKey) {
        int last = (int) Math.max(1, num(capacityKey) / 54) - 1;
        if (trade) tradePage = Math.max(0, Math.min(last, tradePage + step));
        else deliveryPage = Math.max(0, Math.min(last, deliveryPage + step));
    }

    String str(String t) {
        return data.has(t) && !data.get(t).isJsonNull() ? data.get(t).getAsString() : "";
    }

    long num(String t) {
        return data.has(t) && !data.get(t).isJsonNull() ? data.get(t).getAsLong() : 0L;
    }

    boolean flag(String t) {
        return data.has(t) && !data.get(t).isJsonNull() && data.get(t).getAsBoolean();
    }

    String heldLabel() {
        return str("held");
    }

    void setScroll(int v) {
        scroll = Math.max(0, Math.min(v, contentHeight - bodyH));
        for (Object o : controls) {
            Control c = (Control) o;
            int y = bodyY + c.y() - scroll;
            c.widget().m_253211_(y);
            c.widget().f_93624_ = y >= bodyY && y + c.height() <= bodyY + bodyH;
        }
    }

    double lx(double x) {
        return x - ox;
    }

    double ly(double y) {
        return y - oy;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        PoseStack pose = g.m_280168_();
        pose.m_85836_();
        pose.m_85837_(ox, oy, 0.0);
        g.m_280509_(0, 0, width, height, 0xF0202428);
        g.m_280056_(f_96547_, m_96636_().getString() + " " + str("companyName"), 12, 12, 0xFFFFFFFF, false);
        g.m_280056_(f_96547_, num("tradeGroups") + "/" + num("tradeCapacity") + " p" + (tradePage + 1), 12, bodyY + 4 - scroll, 0xFFE0E0E0, false);
        g.m_280056_(f_96547_, num("deliveryGroups") + "/" + num("deliveryCapacity") + " p" + (deliveryPage + 1), 212, bodyY + 4 - scroll, 0xFFE0E0E0, false);
        g.m_280056_(f_96547_, heldLabel(), 12, bodyY + 16 - scroll, 0xFFA0A0A0, false);
        int mx = (int) lx(mouseX), my = (int) ly(mouseY);
        for (AbstractWidget w : chrome) w.m_88315_(g, mx, my, partialTick);
        for (Object o : controls) ((Control) o).widget().m_88315_(g, mx, my, partialTick);
        g.m_280056_(f_96547_, confirmation != null ? confirmation : status, 12, height - 16, 0xFFA0A0A0, false);
        pose.m_85849_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        List<AbstractWidget> all = new ArrayList<>(chrome);
        for (Object o : controls) all.add(((Control) o).widget());
        for (AbstractWidget w : all) {
            if (w.m_6375_(lx(mouseX), ly(mouseY), button)) return true;
        }
        return false;
    }
}
