/*
 * Stand-in for the economy mod's simulated-quote view of a stock (its JSON from the exchange
 * snapshot): the display quote, the candle window for a range, and the texts shown on the
 * exchange screen and the phone.
 */
package cn.evtaro.deadworldeconomy;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class StockSimulationView {
    private static final long DAY = 86_400_000L;
    private static final DateTimeFormatter LABEL = DateTimeFormatter.ofPattern("MM-dd HH:mm").withZone(ZoneOffset.UTC);

    private StockSimulationView() {}

    /** The simulated quote ("display") of a stock, or null when it has none. */
    public static JsonObject display(JsonObject stock) {
        return stock != null && stock.has("display") && stock.get("display").isJsonObject() ? stock.getAsJsonObject("display") : null;
    }

    /** The stock's candles within range 0 day, 1 week, 2 month (back from serverTime), else all; the last limit of them. */
    public static StockChartSeries.Window read(JsonObject stock, int range, long serverTime, int limit) {
        long since = range == 0 ? serverTime - DAY : range == 1 ? serverTime - 7 * DAY : range == 2 ? serverTime - 30 * DAY : Long.MIN_VALUE;
        List<StockChartSeries.Candle> candles = new ArrayList<>();
        if (stock.has("candles")) {
            for (JsonElement e : stock.getAsJsonArray("candles")) {
                JsonObject c = e.getAsJsonObject();
                long time = c.get("time").getAsLong();
                if (time >= since) {
                    candles.add(new StockChartSeries.Candle(time, c.get("open").getAsLong(), c.get("high").getAsLong(),
                            c.get("low").getAsLong(), c.get("close").getAsLong()));
                }
            }
        }
        candles = candles.subList(Math.max(0, candles.size() - limit), candles.size());
        long high = candles.stream().mapToLong(StockChartSeries.Candle::high).max().orElse(0L);
        long low = candles.stream().mapToLong(StockChartSeries.Candle::low).min().orElse(0L);
        return new StockChartSeries.Window(candles, high, low,
                candles.isEmpty() ? "" : LABEL.format(java.time.Instant.ofEpochMilli(candles.get(0).time())),
                candles.isEmpty() ? "" : LABEL.format(java.time.Instant.ofEpochMilli(candles.get(candles.size() - 1).time())));
    }

    public static String caption(StockChartSeries.Window window, JsonObject stock) {
        return window == null || window.candles().isEmpty() ? "模拟走势 · 等待记录" : "模拟K线 · " + window.candles().size() + " 根";
    }

    public static String phoneNotice(JsonObject stock) {
        return name(stock) + " 按模拟价即时成交";
    }

    public static String priceText(JsonObject stock) {
        return "模拟价 " + price(stock) + " CR";
    }

    public static String label(JsonObject stock) {
        return name(stock) + " · 模拟行情";
    }

    public static String truePriceLabel(JsonObject stock) {
        return "当前模拟报价 " + price(stock) + " CR";
    }

    public static String phoneLabel(JsonObject stock) {
        return name(stock) + " 模拟报价 " + price(stock);
    }

    private static String name(JsonObject stock) {
        return stock.get("symbol").getAsString();
    }

    private static String price(JsonObject stock) {
        JsonObject quote = display(stock) != null ? display(stock) : stock;
        return String.format(Locale.ROOT, "%.2f", quote.get("priceMinor").getAsLong() / 100.0);
    }
}
