/*
 * Stand-in for the economy mod's chart series: plain price points, candles, and a window of
 * candles with its price range and first/last time labels, mapping candle index and price to plot
 * coordinates.
 */
package cn.evtaro.deadworldeconomy;

import java.util.List;

public final class StockChartSeries {
    private StockChartSeries() {}

    public record Point(long time, long price) {}

    public record Candle(long time, long open, long high, long low, long close) {}

    public record Window(List<Candle> candles, long high, long low, String startLabel, String endLabel) {
        public float candleX(int index, float left, float right) {
            return candles.size() < 2 ? left : left + (right - left) * index / (candles.size() - 1);
        }

        public float y(long price, float top, float bottom) {
            return bottom - (bottom - top) * (price - low) / Math.max(1L, high - low);
        }
    }
}
