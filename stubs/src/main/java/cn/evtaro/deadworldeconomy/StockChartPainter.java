/*
 * Stand-in for the economy mod's chart painter: turns a candle window or a list of points into
 * rectangles handed to a fill callback (the caller draws them).
 */
package cn.evtaro.deadworldeconomy;

import java.util.List;

public final class StockChartPainter {
    private StockChartPainter() {}

    @FunctionalInterface
    public interface Fill {
        void fill(float x0, float y0, float x1, float y1, int color);
    }

    /** One wick from high to low and one body from open to close per candle, green up, red down. */
    public static void paint(StockChartSeries.Window window, Fill out, float left, float top, float right, float bottom) {
        for (int i = 0; i < window.candles().size(); i++) {
            StockChartSeries.Candle c = window.candles().get(i);
            float x = window.candleX(i, left, right);
            float open = window.y(c.open(), top, bottom);
            float close = window.y(c.close(), top, bottom);
            int color = c.close() >= c.open() ? 0xFF40C060 : 0xFFD04040;
            out.fill(x, window.y(c.high(), top, bottom), x + 1, window.y(c.low(), top, bottom), color);
            out.fill(x - 1, Math.min(open, close), x + 2, Math.max(open, close) + 1, color);
        }
    }

    /** A 2x2 dot per point, spread over time from left to right and over price from bottom to top. */
    public static void line(List<StockChartSeries.Point> points, Fill out, float left, float top, float right, float bottom) {
        long t0 = points.get(0).time();
        long span = Math.max(1L, points.get(points.size() - 1).time() - t0);
        long low = points.stream().mapToLong(StockChartSeries.Point::price).min().getAsLong();
        long high = points.stream().mapToLong(StockChartSeries.Point::price).max().getAsLong();
        for (StockChartSeries.Point p : points) {
            float x = left + (right - left) * (p.time() - t0) / span;
            float y = bottom - (bottom - top) * (p.price() - low) / Math.max(1L, high - low);
            out.fill(x, y, x + 2, y + 2, 0xFFE0C080);
        }
    }
}
