/*
 * Stand-in for the economy mod's instant-trade view: the quote and button texts for a stock (its
 * JSON from the exchange snapshot) and the request a buy or sell click prepares.
 */
package cn.evtaro.deadworldeconomy;

import com.google.gson.JsonObject;

import java.util.Locale;

public final class StockInstantView {
    private StockInstantView() {}

    /** What a buy/sell click leads to: status and confirmation texts and, once confirmed, the request to send. */
    public record Intent(String status, String confirmation, long confirmUntil, String requestId, boolean send,
                         JsonObject payload, long quantity) {}

    public static String price(JsonObject stock) {
        return String.format(Locale.ROOT, "当前模拟报价 %.2f CR", stock.get("priceMinor").getAsLong() / 100.0);
    }

    public static String label(boolean buy) {
        return buy ? "按模拟价买入" : "按模拟价卖出";
    }

    /** A first click asks for confirmation until now + 5 s; a click before that sends the trade. */
    public static Intent prepare(JsonObject stock, boolean buy, long quantity, long confirmUntil, long now) {
        String symbol = stock.get("symbol").getAsString();
        if (confirmUntil < now) {
            return new Intent("", "再次点击确认：" + label(buy) + " " + quantity + " 股 " + symbol, now + 5000L, "", false, null, quantity);
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("symbol", symbol);
        payload.addProperty("side", buy ? "BUY" : "SELL");
        payload.addProperty("quantity", quantity);
        return new Intent("已提交：" + price(stock), "", 0L, symbol + "-" + now, true, payload, quantity);
    }
}
