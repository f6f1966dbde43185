/*
 * Stock exchange jobs: the trading screen (quote, order card, book, chart) and the wording
 * without "模拟" on the instant-trade view, the simulated-quote view and the quote wall.
 */
package cn.evtaro.longnightui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.evtaro.deadworldeconomy.StockInstantView;
import cn.evtaro.deadworldeconomy.StockSimulationView;
import cn.evtaro.deadworldeconomy.StockWallRenderer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;

class StockScreensTest {
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    void stockWordingWithoutSimulation() {
        JsonObject stock = json("{symbol:'NRX',priceMinor:1050}");
        assertEquals("当前报价 10.50 CR", StockInstantView.price(stock));
        assertEquals("再次点击确认：按实时价买入 3 股 NRX", StockInstantView.prepare(stock, true, 3, 0L, 1000L).confirmation());
        assertEquals("NRX · 实时行情", StockSimulationView.label(stock));
        assertEquals("当前报价 10.50 CR", StockSimulationView.truePriceLabel(stock));
        GuiGraphics g = new GuiGraphics();
        StockWallRenderer.text("模拟参考 · 非成交", g, Minecraft.m_91087_().f_91062_, 4, 4, -1);
        assertEquals(List.of("实时行情"), g.texts());
        try {
            TestConfig.set("enabled", false);
            assertEquals("当前模拟报价 10.50 CR", StockSimulationView.truePriceLabel(stock));
        } finally {
            TestConfig.set("enabled", true);
        }
    }
}
