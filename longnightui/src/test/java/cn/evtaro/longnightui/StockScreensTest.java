/*
 * Stock exchange jobs: the trading screen (quote, order card, book, chart) and the wording
 * without "模拟" on the instant-trade view, the simulated-quote view and the quote wall.
 */
package cn.evtaro.longnightui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.evtaro.deadworldeconomy.StockInstantView;
import cn.evtaro.deadworldeconomy.StockSimulationView;
import cn.evtaro.deadworldeconomy.StockTradingScreen;
import cn.evtaro.deadworldeconomy.StockWallRenderer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;

/**
 * Checks what the stock trading screen draws, where its buttons sit, and the helpers that reword
 * simulated-price labels. trade() makes the screen current, lays it out at 800x480, renders it
 * once and clears the current screen before returning the drawn strings. Cases that turn the
 * switch off restore it in finally, so the file written by TestConfig doesn't carry into other
 * tests.
 */
class StockScreensTest {
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * Lenient JSON with unquoted keys and single quotes, which JsonParser.parseString accepts.
     * Prices are in minor units, so 1050 shows as 10.50. NRX has an order book and candles; ORB
     * has neither, only history points.
     */
    private static final String EXCHANGE = "{availableCash:'12345',feeBasisPoints:25,serverTime:90000000,stocks:["
            + "{symbol:'NRX',name:'Nordrex',priceMinor:1050,previousMinor:1000,availableShares:30,frozenShares:5,"
            + "asks:[{price:1060,shares:40},{price:1070,shares:20}],bids:[{price:1040,shares:50}],"
            + "candles:[{time:89000000,open:1000,high:1060,low:990,close:1040},{time:89500000,open:1040,high:1080,low:1030,close:1050}]},"
            + "{symbol:'ORB',name:'Orbital',priceMinor:500,previousMinor:500,history:[{price:480},{price:520},{price:500}]}]}";

    private static List<String> trade(String symbol) {
        StockTradingScreen screen = new StockTradingScreen(json(EXCHANGE), symbol);
        // The screen is made current before layout and cleared after rendering, so later tests
        // start with no screen.
        Minecraft.m_91087_().m_91152_(screen);
        screen.m_6574_(Minecraft.m_91087_(), 800, 480);
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, 0, 0, 0);
        Minecraft.m_91087_().m_91152_(null);
        return g.texts();
    }

    @Test
    void tradingStageFromSelectedStock() {
        List<String> texts = trade("NRX");
        // 1050 against a previous 1000 gives +5.00%, cash '12345' gets a thousands comma, and 25
        // basis points show as 0.25%. The range 9.90 ~ 10.80 is the lowest low (990) and highest
        // high (1080) across both candles.
        assertTrue(texts.containsAll(List.of("NRX", "10.50", "+5.00%", "可用 12,345 CR", "卖一", "卖二", "买一", "最新 10.50 CR",
                "可用持仓 30 股 · 冻结 5 股 · 费率 0.25%", "区间 9.90 ~ 10.80 CR", "K线 · 2 根")), texts::toString);
        // No candles: the chart comes from the stock's own history points.
        assertTrue(trade("ORB").contains("高 5.20  ·  低 4.80"));
        try {
            TestConfig.set("enabled", false);
            texts = trade("NRX");
            assertFalse(texts.contains("SECURITIES EXCHANGE"));
            // With the switch off the English header goes and the simulated-price line returns,
            // with the same range.
            assertTrue(texts.containsAll(List.of("NRX · 模拟价 10.50 CR", "区间 9.90 ~ 10.80 CR")), texts::toString);
        } finally {
            TestConfig.set("enabled", true);
        }
    }

    @Test
    void narrowStageWrapsActionsSideBySide() {
        // A 516-wide screen gives a 500-wide panel: only 买入 fits beside the inputs, so 卖出 and
        // 刷新行情 wrap to the second row, where the misc 下一只 follows them.
        StockTradingScreen screen = new StockTradingScreen(json(EXCHANGE), "NRX");
        Minecraft.m_91087_().m_91152_(screen);
        screen.m_6574_(Minecraft.m_91087_(), 516, 400);
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, 0, 0, 0);
        Minecraft.m_91087_().m_91152_(null);
        // Each button draws its box fill and then its label.
        List<List<Object>> boxes = new ArrayList<>();
        // Starts at 1 so that the call before each label, the button's box fill, always exists.
        for (int i = 1; i < g.calls.size(); i++) {
            if (g.calls.get(i).op().equals("text") && List.of("卖出", "刷新行情", "下一只").contains(g.calls.get(i).arg(0))) {
                // The fill arguments are x1, y1, x2, y2 and are treated below as a rectangle.
                boxes.add(g.calls.get(i - 1).args());
            }
        }
        // Exactly one box per label, so each of the three buttons drew once.
        assertEquals(3, boxes.size(), boxes::toString);
        for (int a = 0; a < 3; a++) {
            for (int b = a + 1; b < 3; b++) {
                List<Object> p = boxes.get(a);
                List<Object> q = boxes.get(b);
                // Two boxes are apart when one ends left of, right of, above or below the other.
                // Edges that touch count as apart.
                boolean apart = (int) p.get(2) <= (int) q.get(0) || (int) q.get(2) <= (int) p.get(0)
                        || (int) p.get(3) <= (int) q.get(1) || (int) q.get(3) <= (int) p.get(1);
                assertTrue(apart, boxes::toString);
            }
        }
    }

    @Test
    void stockWordingWithoutSimulation() {
        JsonObject stock = json("{symbol:'NRX',priceMinor:1050}");
        assertEquals("当前报价 10.50 CR", StockInstantView.price(stock));
        // The confirmation prompt speaks of the live price rather than a simulated one.
        assertEquals("再次点击确认：按实时价买入 3 股 NRX", StockInstantView.prepare(stock, true, 3, 0L, 1000L).confirmation());
        assertEquals("NRX · 实时行情", StockSimulationView.label(stock));
        assertEquals("当前报价 10.50 CR", StockSimulationView.truePriceLabel(stock));
        GuiGraphics g = new GuiGraphics();
        // The wall's simulated-reference label is replaced by 实时行情 before it is drawn.
        StockWallRenderer.text("模拟参考 · 非成交", g, Minecraft.m_91087_().f_91062_, 4, 4, -1);
        assertEquals(List.of("实时行情"), g.texts());
        try {
            TestConfig.set("enabled", false);
            // With the switch off the label keeps 模拟.
            assertEquals("当前模拟报价 10.50 CR", StockSimulationView.truePriceLabel(stock));
        } finally {
            TestConfig.set("enabled", true);
        }
    }
}
