/*
 * Stand-in for the economy mod's stock exchange screen. Its data is the exchange snapshot JSON
 * (stocks[] with symbol, prices, depth and candles; orders[]; availableCash, serverTime, ...).
 * A panel of width x height is centred on the screen (ox, oy; lx/ly map the mouse into it): chrome
 * buttons (tabs, close) at the top and, on the trading tab, controls (ranges, chart mode, price and
 * quantity boxes, buy/sell, a quote refresh and a next-stock button) placed in a scrolled body
 * below bodyY.
 */
package cn.evtaro.deadworldeconomy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class StockTradingScreen extends Screen {
    /** A body widget: its y in the body and its height decide where it sits and whether it shows. */
    private record Control(AbstractWidget widget, int y, int inset, int height) {}

    private static final String[] TABS = {"即时买卖", "历史委托", "持仓盈亏", "逐笔成交"};
    private static final String[] RANGES = {"当天", "近7天", "近一月", "全部"};
    private final JsonObject data;
    private String symbol;
    private String status = "";
    private String confirmation = "";
    private long confirmUntil;
    private int tab;
    private int range = 3;
    private boolean lineChart;
    private int width;
    private int height;
    private int bodyY;
    private int bodyH;
    private int contentHeight;
    private int scroll;
    private int chartW;
    private int depthY;
    private boolean wide;
    private float ox;
    private float oy;
    private EditBox priceBox;
    private EditBox quantityBox;
    private final List<Control> controls = new ArrayList<>();
    private final List<AbstractWidget> chrome = new ArrayList<>();
    private StockChartSeries.Window chart;
    private JsonObject chartSource;
    private int chartRange;

    public StockTradingScreen(JsonObject data, String symbol) {
        super(Component.m_237113_("联合证券交易所"));
        this.data = data;
        this.symbol = symbol;
    }

    @Override
    protected void m_7856_() {
        Font font = Minecraft.m_91087_().f_91062_;
        width = Math.min(f_96543_, 420);
        height = Math.min(f_96544_, 300);
        ox = (f_96543_ - width) / 2.0F;
        oy = (f_96544_ - height) / 2.0F;
        bodyY = 56;
        bodyH = height - bodyY - 20;
        wide = width >= 400;
        chartW = wide ? width - 150 : width - 20;
        depthY = wide ? 0 : 110;
        chrome.clear();
        controls.clear();
        for (int i = 0; i < TABS.length; i++) {
            int t = i;
            chrome.add(new ThemeButton(10 + 64 * i, 30, 60, 18, Component.m_237113_(TABS[i]), tab == i, () -> { tab = t; m_232761_(); }));
        }
        chrome.add(new ThemeButton(width - 50, 6, 44, 18, Component.m_237113_("关闭"), false, () -> Minecraft.m_91087_().m_91152_(null)));
        if (tab == 0) {
            for (int i = 0; i < RANGES.length; i++) {
                int r = i;
                controls.add(new Control(new ThemeButton(10 + 46 * i, 0, 42, 18, Component.m_237113_(RANGES[i]), range == i, () -> range = r), 0, 0, 18));
            }
            controls.add(new Control(new ThemeButton(194, 0, 40, 18, Component.m_237113_(lineChart ? "K线" : "分时"), false,
                    () -> { lineChart = !lineChart; m_232761_(); }), 0, 0, 18));
            priceBox = new EditBox(font, 10, 0, 80, 20, Component.m_237113_("价格"));
            quantityBox = new EditBox(font, 96, 0, 60, 20, Component.m_237113_("股数"));
            controls.add(new Control(priceBox, 130, 0, 20));
            controls.add(new Control(quantityBox, 130, 0, 20));
            controls.add(new Control(new ThemeButton(162, 0, 50, 20, Component.m_237113_("买入"), true, () -> trade(true)), 130, 0, 20));
            controls.add(new Control(new ThemeButton(216, 0, 50, 20, Component.m_237113_("卖出"), true, () -> trade(false)), 130, 0, 20));
            controls.add(new Control(new ThemeButton(270, 0, 50, 20, Component.m_237113_("刷新行情"), false, () -> chart = null), 130, 0, 20));
            controls.add(new Control(new ThemeButton(324, 0, 50, 20, Component.m_237113_("下一只"), false, this::nextStock), 130, 0, 20));
        }
        contentHeight = tab == 0 ? 160 : 20 + 12 * ownOrders().size();
        setScroll(scroll);
    }

    private void trade(boolean buy) {
        long quantity;
        try {
            quantity = Long.parseLong(quantityBox.m_94155_().trim());
        } catch (NumberFormatException e) {
            status = "股数无效";
            return;
        }
        StockInstantView.Intent intent = StockInstantView.prepare(selected(), buy, quantity, confirmUntil, System.currentTimeMillis());
        status = intent.status();
        confirmation = intent.confirmation();
        confirmUntil = intent.confirmUntil();
    }

    private void nextStock() {
        JsonArray stocks = data.getAsJsonArray("stocks");
        for (int i = 0; i < stocks.size(); i++) {
            if (stocks.get(i).getAsJsonObject().get("symbol").getAsString().equals(symbol)) {
                symbol = stocks.get((i + 1) % stocks.size()).getAsJsonObject().get("symbol").getAsString();
                return;
            }
        }
    }

    private void setScroll(int value) {
        scroll = Math.max(0, Math.min(value, contentHeight - bodyH));
        for (Control c : controls) {
            c.widget().m_253211_(bodyY + c.y() - scroll);
            c.widget().f_93624_ = c.y() >= scroll && c.y() - scroll + c.height() <= bodyH;
        }
    }

    private double lx(double sourceX) {
        return sourceX - ox;
    }

    private double ly(double sourceY) {
        return sourceY - oy;
    }

    private JsonObject selected() {
        for (JsonElement e : data.getAsJsonArray("stocks")) {
            if (e.getAsJsonObject().get("symbol").getAsString().equals(symbol)) return e.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> ownOrders() {
        List<JsonObject> out = new ArrayList<>();
        if (data.has("orders")) {
            for (JsonElement e : data.getAsJsonArray("orders")) {
                if (e.getAsJsonObject().get("symbol").getAsString().equals(symbol)) out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.m_91087_().f_91062_;
        int mx = (int) lx(mouseX);
        int my = (int) ly(mouseY);
        JsonObject stock = selected();
        g.m_280168_().m_85836_();
        g.m_280168_().m_85837_(ox, oy, 0.0D);
        g.m_280509_(0, 0, width, height, TerminalTheme.BACKGROUND);
        TerminalUi.title(g, font, stock == null ? "联合证券交易所" : symbol + " · " + StockSimulationView.priceText(stock), 10, 10, width - 70);
        for (AbstractWidget w : chrome) w.m_88315_(g, mx, my, partialTick);
        int top = bodyY - scroll;
        if (tab == 0 && stock != null) {
            if (chart == null || chartSource != stock || chartRange != range) {
                chart = StockSimulationView.read(stock, range, data.has("serverTime") ? data.get("serverTime").getAsLong() : 0L, 72);
                chartSource = stock;
                chartRange = range;
            }
            StockChartPainter.paint(chart, (x0, y0, x1, y1, color) -> g.m_280509_((int) x0, (int) y0, (int) x1, (int) y1, color),
                    10, top + 22, 10 + chartW, top + 110);
            g.m_280056_(font, StockChartLabels.summary(chart), 10, top + 114, TerminalTheme.MUTED, false);
        } else if (tab == 1) {
            List<JsonObject> orders = ownOrders();
            for (int i = 0; i < orders.size(); i++) {
                JsonObject o = orders.get(i);
                g.m_280056_(font, o.get("side").getAsString() + " " + o.get("limit").getAsLong() + " × " + o.get("quantity").getAsLong(),
                        10, top + 20 + 12 * i, TerminalTheme.TEXT, false);
            }
        }
        for (Control c : controls) {
            if (c.widget().f_93624_) c.widget().m_88315_(g, mx, my, partialTick);
        }
        TerminalUi.footer(g, font, 10, height - 18, width - 20, status.isEmpty() ? confirmation : status);
        g.m_280168_().m_85849_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget w : chrome) {
            if (w.m_6375_(lx(mouseX), ly(mouseY), button)) return true;
        }
        for (Control c : controls) {
            if (c.widget().f_93624_ && c.widget().m_6375_(lx(mouseX), ly(mouseY), button)) return true;
        }
        return false;
    }
}
