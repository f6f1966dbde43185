/*
 * Stand-in for the economy mod's chart labels: the one-line summary of a candle window.
 */
package cn.evtaro.deadworldeconomy;

import java.util.Locale;

public final class StockChartLabels {
    private StockChartLabels() {}

    public static String summary(StockChartSeries.Window window) {
        if (window == null || window.candles().isEmpty()) {
            return "";
        }
        return String.format(Locale.ROOT, "区间 %.2f ~ %.2f CR", window.low() / 100.0, window.high() / 100.0);
    }
}
