/*
 * Replaces the stock trading screen's layout and drawing with a two-column panel: a chart and
 * order stage on the left and an order-book column on the right, with full-width ledger tables on
 * the other tabs. It only acts when LongNightTacticalUiMod is enabled, PhoneUi is not active and
 * the screen's f_96543_ and f_96544_ are at least 480 and 320. The tail hook on m_7856_ sizes the
 * panel, moves the chrome buttons and, on tab 0, rebuilds the target's controls list through
 * reflection. The head hook on m_88315_ draws the whole panel and cancels the target's own
 * drawing. The two hooks share lnui$stageW, lnui$bookX and lnui$bookW, so the layout hook must run
 * before rendering. Both hooks also use the shadowed chart cache, which lnui$resolveChartWindow
 * refreshes.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.PhoneUi;
import cn.evtaro.deadworldeconomy.StockChartLabels;
import cn.evtaro.deadworldeconomy.StockChartPainter;
import cn.evtaro.deadworldeconomy.StockChartSeries;
import cn.evtaro.deadworldeconomy.StockSimulationView;
import cn.evtaro.deadworldeconomy.StockTradingScreen;
import cn.evtaro.deadworldeconomy.TerminalTheme;
import cn.evtaro.deadworldeconomy.TerminalUi;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * With remap = false, the injection targets below are matched by their literal names in the target
 * class.
 */
@Mixin(value = StockTradingScreen.class, remap = false)
public abstract class StockTradingScreenMixin {

    /**
     * Render reads availableCash, feeBasisPoints and lotSize from data, and the chart cache reads
     * serverTime, all through the null-tolerant readers below.
     */
    @Shadow private JsonObject data;
    @Shadow private String symbol;
    @Shadow private String status;
    @Shadow private String confirmation;
    /**
     * Tab 0 gets the trading stage and the rebuilt controls; tabs 1 to 3 get ledger tables. range
     * and lineChart choose the chart window and the chart mode.
     */
    @Shadow private int tab;
    @Shadow private int range;
    @Shadow private boolean lineChart;
    @Shadow private int width;
    @Shadow private int height;
    @Shadow private int bodyY;
    @Shadow private int bodyH;
    @Shadow private int contentHeight;
    @Shadow private int scroll;
    @Shadow private int chartW;
    @Shadow private int depthY;
    @Shadow private boolean wide;
    /**
     * ox and oy centre the panel on the screen; every drawing call after the first pose
     * translation uses coordinates relative to this origin.
     */
    @Shadow private float ox;
    @Shadow private float oy;
    @Shadow private EditBox priceBox;
    @Shadow private EditBox quantityBox;
    /**
     * Holds instances of the target's nested Control class; this mixin can only build them and
     * read their widgets through the reflective helpers.
     */
    @Shadow private List<Object> controls;
    @Shadow private List<AbstractWidget> chrome;
    /**
     * chart, chartSource and chartRange form a one-entry cache, keyed by stock object identity and
     * range, that lnui$resolveChartWindow keeps current.
     */
    @Shadow private StockChartSeries.Window chart;
    @Shadow private JsonObject chartSource;
    @Shadow private int chartRange;

    @Shadow private double lx(double sourceX) { return sourceX; }
    @Shadow private double ly(double sourceY) { return sourceY; }
    @Shadow private void setScroll(int value) {}
    @Shadow private JsonObject selected() { return null; }
    @Shadow private java.util.List<JsonObject> ownOrders() { return java.util.List.of(); }

    /**
     * Tape timestamps are epoch milliseconds, rendered as HH:mm:ss in the JVM's default zone.
     */
    @Unique private static final DateTimeFormatter LN_TAPE_TS =
            DateTimeFormatter.ofPattern("HH:mm:ss").withZone(ZoneId.systemDefault());

    /**
     * Computed by the layout hook and read by the render hook; they remain 0 until the layout hook
     * has run at least once.
     */
    @Unique private int lnui$stageW;
    @Unique private int lnui$bookX;
    @Unique private int lnui$bookW;

    /**
     * Returns an empty string for a null node, a missing key, JSON null, or a value that
     * getAsString rejects, such as an array. Callers can therefore test isEmpty instead of
     * catching.
     */
    @Unique
    private static String lnui$str(JsonObject node, String key) {
        if (node == null || !node.has(key) || node.get(key).isJsonNull()) return "";
        try {
            return node.get(key).getAsString();
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * Same contract as lnui$str but yields 0. Callers treat 0 or less as absent and fall through
     * to another key, so a real zero cannot be told apart from a missing field.
     */
    @Unique
    private static long lnui$num(JsonObject node, String key) {
        if (node == null || !node.has(key) || node.get(key).isJsonNull()) return 0L;
        try {
            return node.get(key).getAsLong();
        } catch (Throwable ignored) {
            return 0L;
        }
    }

    /**
     * Yields 0.0 on any failure. The change-percent logic relies on 0.0 to try the next source, so
     * a true 0% change also triggers those fallbacks.
     */
    @Unique
    private static double lnui$dbl(JsonObject node, String key) {
        if (node == null || !node.has(key) || node.get(key).isJsonNull()) return 0.0D;
        try {
            return node.get(key).getAsDouble();
        } catch (Throwable ignored) {
            return 0.0D;
        }
    }

    /**
     * Returns a new empty array when the key is absent or not an array, so loops, size and isEmpty
     * never meet null. When present, the node's own array is returned.
     */
    @Unique
    private static JsonArray lnui$arr(JsonObject node, String key) {
        if (node == null || !node.has(key) || !node.get(key).isJsonArray()) return new JsonArray();
        return node.getAsJsonArray(key);
    }

    /**
     * Converts minor units to two decimals, with Locale.ROOT keeping '.' as the separator: 12345
     * becomes "123.45" and -250 becomes "-2.50".
     */
    @Unique
    private static String lnui$fmtPrice(long cents) {
        return String.format(Locale.ROOT, "%.2f", cents / 100.0D);
    }

    /** 通过反射构造不可见的内部类 Control。 */
    @Unique
    private static Object lnui$newControl(AbstractWidget widget, int y, int left, int right) {
        // The class and its (AbstractWidget, int, int, int) constructor are looked up on every
        // call. Any failure returns null, and every caller then skips that control, so it drops
        // out of the rebuilt list.
        try {
            Class<?> controlClass =
                    Class.forName("cn.evtaro.deadworldeconomy.StockTradingScreen$Control");
            Constructor<?> ctor = controlClass.getDeclaredConstructor(
                    AbstractWidget.class, int.class, int.class, int.class);
            ctor.setAccessible(true);
            return ctor.newInstance(widget, y, left, right);
        } catch (Throwable ex) {
            return null;
        }
    }

    /**
     * Calls the Control's widget() accessor reflectively. Both loops that use it treat a null
     * result as "skip this entry".
     */
    @Unique
    private static AbstractWidget lnui$controlWidget(Object control) {
        try {
            Method method = control.getClass().getDeclaredMethod("widget");
            method.setAccessible(true);
            return (AbstractWidget) method.invoke(control);
        } catch (Throwable ex) {
            return null;
        }
    }

    /**
     * 行情面板重排：宽屏时左侧 K 线 / 委托主舞台 + 右侧盘口栏；
     * 所有控件按分区重排。
     */
    @Inject(method = "m_7856_()V", at = @At("TAIL"))
    private void lnui$rebuildExecutiveStockLayout(CallbackInfo ci) {
        // Uses the same gate as the render hook, so the custom layout and the custom drawing
        // always apply together; otherwise the target's own layout stands.
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        Screen self = (Screen) (Object) this;
        if (self.f_96543_ < 480 || self.f_96544_ < 320) return;
        // Example: with f_96543_ 800 and f_96544_ 600, width clamps to 640 and height to 392,
        // giving ox 80, oy 104 and bodyH 392 − 98 − 26 = 268.
        width = Math.max(480, Math.min(640, self.f_96543_ - 16));
        height = Math.max(330, Math.min(392, self.f_96544_ - 16));
        ox = (self.f_96543_ - width) / 2.0F;
        oy = (self.f_96544_ - height) / 2.0F;
        bodyY = 98;
        bodyH = Math.max(180, height - bodyY - 26);
        // Width is never below 480, so only widths 480 to 499 take the narrow branch.
        wide = width >= 500;
        if (wide) {
            lnui$bookW = 194;
            // For width 640: lnui$stageW = 640 − 36 − 194 − 12 = 398 and lnui$bookX = 18 + 398 +
            // 12 = 428. The book then ends at 622, leaving the same 18 px margin as on the left.
            lnui$stageW = width - 36 - lnui$bookW - 12;
            lnui$bookX = 18 + lnui$stageW + 12;
        } else {
            // In the narrow case the book shares the stage column, but render draws the book only
            // when wide is true.
            lnui$stageW = width - 36;
            lnui$bookW = lnui$stageW;
            lnui$bookX = 18;
        }
        // Kept equal to the chartW2 that render computes from lnui$stageW, so the target's own
        // chart width matches the drawn box.
        chartW = lnui$stageW - 20;
        depthY = 4;
        int tabX = 18;
        int navX = 18;
        // Chrome buttons are sorted by trimmed label. The first label is pinned 58 px from the
        // right edge at width 44. The four tab labels get width 66 at x 18, 88, 158 and 228.
        // Everything else goes into a row at y 72, with widths clamped to 24–68 and 5 px gaps.
        for (AbstractWidget widget : chrome) {
            String label = widget.m_6035_().getString().trim();
            if (label.equals("关闭")) {
                widget.m_93674_(44);
                widget.m_252865_(width - 14 - 44);
                widget.m_253211_(11);
            } else if (label.equals("即时买卖") || label.equals("历史委托")
                    || label.equals("持仓盈亏") || label.equals("逐笔成交")) {
                widget.m_93674_(66);
                widget.m_252865_(tabX);
                widget.m_253211_(47);
                tabX += 70;
            } else {
                int w = Math.max(24, Math.min(68, widget.m_5711_()));
                widget.m_93674_(w);
                widget.m_252865_(navX);
                widget.m_253211_(72);
                navX += w + 5;
            }
        }
        // Other tabs keep the target's controls, contentHeight and scroll untouched, but still
        // receive the chrome layout above.
        if (tab != 0) return;
        // 重排即时买卖控件：区间 / 走势模式置于图表区顶栏；输入 + 动作置于下方信息卡。
        List<Object> rebuilt = new ArrayList<>();
        List<AbstractWidget> periodWidgets = new ArrayList<>();
        List<AbstractWidget> actionWidgets = new ArrayList<>();
        List<AbstractWidget> misc = new ArrayList<>();
        for (Object control : controls) {
            AbstractWidget widget = lnui$controlWidget(control);
            if (widget == null || widget == priceBox || widget == quantityBox) continue;
            String label = widget.m_6035_().getString().trim();
            if (label.equals("当天") || label.equals("近7天") || label.equals("近一月")
                    || label.equals("全部") || label.equals("K线") || label.equals("分时")) {
                periodWidgets.add(widget);
            } else if (label.equals("买入") || label.equals("卖出")
                    || label.contains("刷新") || label.contains("市价") || label.contains("限价")) {
                actionWidgets.add(widget);
            } else {
                misc.add(widget);
            }
        }
        // 图表区顶部：区间与走势模式按钮依次排开。
        int periodX = 28;
        for (AbstractWidget widget : periodWidgets) {
            int w = Math.max(36, Math.min(48, widget.m_5711_()));
            widget.m_93674_(w);
            widget.m_252865_(periodX);
            Object c = lnui$newControl(widget, 46, 0, 18);
            if (c != null) rebuilt.add(c);
            periodX += w + 4;
        }
        // 下单信息卡：价格 + 数量 + 动作（同排排开，动作按钮自适应宽度）。
        int priceMeta = 204;
        int metaH = 22;
        int priceW = 86;
        int qtyW = 68;
        if (priceBox != null) {
            // The price box sits at x 34 with width 74, and the quantity box at x 128 with width
            // 56. Each is inset 6 px inside the 86- and 68-wide frames that render draws at x 28
            // and x 122, y 204.
            priceBox.m_252865_(34);
            priceBox.m_93674_(priceW - 12);
            Object c = lnui$newControl(priceBox, priceMeta, 6, metaH);
            if (c != null) rebuilt.add(c);
        }
        if (quantityBox != null) {
            quantityBox.m_252865_(28 + priceW + 8 + 6);
            quantityBox.m_93674_(qtyW - 12);
            Object c = lnui$newControl(quantityBox, priceMeta, 6, metaH);
            if (c != null) rebuilt.add(c);
        }
        // Example with lnui$stageW 398: actions start at x 200 and may not pass 406. Two 56 px
        // buttons land at 200 and 261, and a 62 px button fits at 322 to 384. A further 44 px
        // button would reach 433 and wrap instead.
        int actionX = 28 + priceW + 8 + qtyW + 10;
        int actionRowY = priceMeta;
        int actionMax = 18 + lnui$stageW - 10;
        int wrapX = 28;
        for (AbstractWidget widget : actionWidgets) {
            String label = widget.m_6035_().getString().trim();
            int w = label.equals("买入") || label.equals("卖出")
                    ? 56 : Math.min(62, Math.max(44, widget.m_5711_()));
            // Wrapped buttons go side by side from x 28 on the 232 row, with height value
            // metaH − 2. actionX does not advance for them; wrapX does.
            if (actionX + w > actionMax) {
                // 换第二行收纳动作按钮。
                widget.m_252865_(wrapX);
                widget.m_93674_(w);
                Object c = lnui$newControl(widget, actionRowY + 28, 0, metaH - 2);
                if (c != null) rebuilt.add(c);
                wrapX += w + 5;
                continue;
            }
            widget.m_252865_(actionX);
            widget.m_93674_(w);
            Object c = lnui$newControl(widget, actionRowY, 0, metaH);
            if (c != null) rebuilt.add(c);
            actionX += w + 5;
        }
        // Misc widgets keep their own width and follow the wrapped actions on the same 232 row,
        // each advancing by its own width plus 5.
        for (AbstractWidget widget : misc) {
            widget.m_252865_(wrapX);
            Object c = lnui$newControl(widget, priceMeta + 28, 0, metaH - 2);
            if (c != null) rebuilt.add(c);
            wrapX += widget.m_5711_() + 5;
        }
        // The list is replaced only when at least one Control was built. If every reflective
        // construction failed, the target's original controls stay, so the inputs keep working.
        if (!rebuilt.isEmpty()) {
            controls.clear();
            controls.addAll(rebuilt);
        }
        // Making contentHeight equal to the visible body leaves nothing to scroll on tab 0. Scroll
        // is also reset both directly and through setScroll.
        contentHeight = bodyH;
        scroll = 0;
        setScroll(0);
    }

    /**
     * 行情栏分两栏：左侧主舞台（标题 / K线 / 下单）+ 右侧盘口栏（买卖档或行情说明）；
     * 其余页签为数据台账。
     */
    @Inject(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("HEAD"), cancellable = true)
    private void lnui$renderExecutiveExchangeLayout(GuiGraphics graphics, int mouseX, int mouseY,
            float partialTick, CallbackInfo ci) {
        // When the gate fails, the method returns without cancelling, so the target's own drawing
        // runs.
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        Screen self = (Screen) (Object) this;
        if (self.f_96543_ < 480 || self.f_96544_ < 320) return;
        Font font = Minecraft.m_91087_().f_91062_;
        // The scrim is drawn over the whole screen before any translation, so it covers the area
        // outside the centred panel.
        TacticalChrome.fill(graphics, 0, 0, self.f_96543_, self.f_96544_, TerminalTheme.SCRIM);
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        // The pose is pushed twice, here and for the scroll shift, and popped twice at the end.
        // Every early branch must keep that balance.
        pose.m_85837_(ox, oy, 0.0D);
        TacticalChrome.drawS1Chassis(graphics, TacticalPalette.S1_STOCK_BG,
                0, 0, width, height, 94, -2705540);
        TacticalChrome.drawScaledText(graphics, font, "SECURITIES EXCHANGE", 20, 10,
                0.78F, -2705540);
        TacticalChrome.drawScaledText(graphics, font, "联合证券交易所", 20, 21,
                1.62F, -856087);
        // An empty availableCash shows as "0". The badge's right edge stops 66 px from the panel
        // edge, clear of the 44 px button pinned at width − 58.
        String cashText = "可用 " + TacticalChrome.formatComma(
                lnui$str(data, "availableCash").isEmpty() ? "0" : lnui$str(data, "availableCash"))
                + " CR";
        int cashTextW = font.m_92895_(cashText) + 12;
        TacticalChrome.drawPillBadge(graphics, font, width - 66 - cashTextW, 14,
                cashText, -871295456, -13813687, -1915506);
        // The mouse is mapped through lx and ly into the same space as the laid-out widgets before
        // chrome and controls are drawn.
        int mx = (int) lx(mouseX);
        int my = (int) ly(mouseY);
        for (AbstractWidget widget : chrome) {
            widget.m_88315_(graphics, mx, my, partialTick);
        }
        // The band spans bodyY to bodyY + bodyH, inset 8 px on each side. Its coordinates have ox
        // and oy added explicitly, not through the pose.
        graphics.m_280588_((int) ox + 8, (int) oy + bodyY, (int) ox + width - 8, (int) oy + bodyY + bodyH);
        pose.m_85836_();
        // Body content is drawn relative to the body top, shifted up by scroll; on tab 0 scroll is
        // 0 after layout.
        pose.m_85837_(0.0D, bodyY - scroll, 0.0D);
        JsonObject selected = selected();
        // On tab 0 with nothing selected, the else branch runs. None of its tab tests match, so it
        // draws only an empty frame titled with the third caption.
        if (tab == 0 && selected != null) {
            // ===== 左侧主舞台：标题 + K 线 + 下单 =====
            int sx = 18;
            int sy = 2;
            int sw = lnui$stageW;
            // sh is at least 256, so the order card and the book may extend below a short body.
            // With bodyH 268, sh is 262.
            int sh = Math.max(256, bodyH - 6);
            TacticalChrome.outlineBox(graphics, sx, sy, sw, 176,
                    -1005842409, 687865855, true);
            TacticalChrome.fill(graphics, sx + 1, sy + 3, sx + 3, sy + 34,
                    TacticalChrome.resolveCompanyAccent(symbol));
            JsonObject display = StockSimulationView.display(selected);
            // The simulated display view, when present, takes priority for price, previous, change
            // and status; selected is the fallback.
            JsonObject node = display != null ? display : selected;
            StockChartSeries.Window window = lnui$resolveChartWindow(selected);
            String code = symbol != null && !symbol.isBlank() ? symbol : lnui$str(selected, "symbol");
            String name = lnui$str(selected, "name");
            // Price tries node priceMinor, then selected priceMinor, then selected price, stopping
            // at the first positive value; previous follows the same pattern.
            long price = lnui$num(node, "priceMinor");
            if (price <= 0L) price = lnui$num(selected, "priceMinor");
            if (price <= 0L) price = lnui$num(selected, "price");
            long previous = lnui$num(node, "previousMinor");
            if (previous <= 0L) previous = lnui$num(selected, "previousMinor");
            if (previous <= 0L) previous = lnui$num(selected, "previousClose");
            // If no source gives a nonzero change, it is derived: price 1050 and previous 1000
            // give 50 / 1000 × 100 = 5.0, shown as "+5.00%". The cast to double comes before the
            // division.
            double change = lnui$dbl(node, "changePct");
            if (change == 0.0D) change = lnui$dbl(selected, "changePct");
            if (change == 0.0D && previous > 0L && price > 0L) {
                change = (double) (price - previous) / previous * 100.0D;
            }
            // A zero change counts as up and uses the up colours.
            boolean up = change >= 0.0D;
            // 大号代码 + 名称，价格 1.8x 比例放大，涨跌胶囊。
            int titleY = sy + 14;
            // The width returned for the scaled code positions the name 8 px after it.
            int codeW = TacticalChrome.drawScaledText(graphics, font, code, sx + 12, 11, 1.72F, -856087);
            TerminalUi.text(graphics, font, name, sx + 12 + codeW + 8, titleY,
                    130, -7695454);
            String priceText = lnui$fmtPrice(price);
            String changeText = String.format(Locale.ROOT, "%+.2f%%", change);
            int chipW = font.m_92895_(changeText) + 10;
            // The price width is the unscaled width times 1.8, matching the draw scale. The price
            // is placed 8 px left of the change chip, and both are right-aligned to rightEdge.
            int priceW = Math.round(font.m_92895_(priceText) * 1.8F);
            int rightEdge = sx + sw - 12;
            TacticalChrome.drawPillBadge(graphics, font, rightEdge - chipW, 13, changeText,
                    up ? -871159005 : -869395176, up ? -11356014 : -3646886,
                    up ? -11356014 : -3646886);
            TacticalChrome.drawScaledText(graphics, font, priceText,
                    rightEdge - chipW - priceW - 8, 10, 1.8F, -856087);
            // ===== K 线 / 分时区 =====
            TacticalChrome.fill(graphics, sx + 10, 38, sx + sw - 10, 39, 520093695);
            // With lnui$stageW 398, the chart box runs from x 28 to 406 and y 70 to 168, below the
            // separator drawn at y 38.
            int chartX = sx + 10;
            int chartY = 70;
            int chartW2 = sw - 20;
            int chartH2 = 98;
            TacticalChrome.outlineBox(graphics, chartX, chartY, chartW2, chartH2,
                    -435746547, -14274496, false);
            TacticalChrome.cornerTicks(graphics, chartX, chartY, chartW2, chartH2, 5,
                    TacticalPalette.withAlpha(-2705540, 128));
            // 网格底纹 + 走势绘制。
            for (int i = 1; i <= 3; i++) {
                int gy = chartY + chartH2 * i / 4;
                TacticalChrome.fill(graphics, chartX + 2, gy, chartX + chartW2 - 2, gy + 1,
                        318767103);
            }
            // Vertical lines are drawn every 52 px while staying 12 px short of the right edge.
            // For width 378 that gives x 80, 132, …, 392.
            for (int gx = chartX + 52; gx < chartX + chartW2 - 12; gx += 52) {
                TacticalChrome.fill(graphics, gx, chartY + 4, gx + 1, chartY + chartH2 - 4,
                        251658239);
            }
            // The curve gets the box inset 6 px horizontally and 4 px vertically.
            lnui$drawExecutiveChartCurve(graphics, font, selected, window,
                    chartX + 6, chartY + 4, chartW2 - 12, chartH2 - 8, up);
            // ===== 下单信息卡：价格 / 数量输入与持仓说明 =====
            int cardY = 184;
            // With sh 262 the card is 262 − 184 = 78 tall. The floor of 76 keeps room for the
            // inputs and the status line.
            int cardH = Math.max(76, sh - cardY);
            TacticalChrome.outlineBox(graphics, sx, cardY, sw, cardH,
                    -871559145, 687865855, true);
            TacticalChrome.fill(graphics, sx + 1, cardY + 3, sx + 3, cardY + 22, -11356014);
            // 列标签位于输入框上方。
            graphics.m_280056_(font, "价格 / CR", sx + 10, cardY + 8, -7695454, false);
            graphics.m_280056_(font, "委托股数", sx + 104, cardY + 8, -7695454, false);
            // These frames must stay in step with the box positions set in the layout hook, or the
            // inputs will sit outside their frames.
            if (priceBox != null) {
                TacticalChrome.drawInputFrame(graphics, sx + 10, cardY + 20, 86, 22,
                        priceBox.m_93696_(), priceBox.m_198029_());
            }
            if (quantityBox != null) {
                TacticalChrome.drawInputFrame(graphics, sx + 104, cardY + 20, 68, 22,
                        quantityBox.m_93696_(), quantityBox.m_198029_());
            }
            // Available shares fall back to holding when availableShares is absent or not
            // positive.
            long available = lnui$num(selected, "availableShares");
            if (available <= 0L) available = lnui$num(selected, "holding");
            long frozen = lnui$num(selected, "frozenShares");
            long feeBp = lnui$num(data, "feeBasisPoints");
            String feeText = String.format(Locale.ROOT, "%.2f%%", feeBp / 100.0D);
            // A non-blank confirmation replaces the holdings and fee line and is drawn in the
            // highlight colour. A feeBasisPoints of 25 shows as "0.25%".
            String status2 = confirmation != null && !confirmation.isBlank()
                    ? confirmation
                    : "可用持仓 " + available + " 股 · 冻结 " + frozen + " 股 · 费率 " + feeText;
            TerminalUi.text(graphics, font, status2, sx + 10, cardY + cardH - 16,
                    lnui$stageW - 20,
                    confirmation != null && !confirmation.isBlank() ? -1915506 : -7695454);
            // ===== 右侧盘口栏 =====
            if (wide) {
                // The book column spans the full stage height sh, starting at the y where the
                // stage starts.
                int dx = lnui$bookX;
                int dy = sy;
                int dw = lnui$bookW;
                int dh = sh;
                TacticalChrome.outlineBox(graphics, dx, dy, dw, dh, -1207234794, 687865855, true);
                TacticalChrome.fill(graphics, dx + 1, dy + 3, dx + 3, dy + 23, -9525052);
                JsonArray asks = lnui$arr(selected, "asks");
                JsonArray bids = lnui$arr(selected, "bids");
                // Any ask or bid entry selects the depth ladder; with neither, the simulated-quote
                // fact card is drawn instead.
                boolean hasDepth = !asks.isEmpty() || !bids.isEmpty();
                String state = lnui$str(node, "status");
                String phase = lnui$str(selected, "phase");
                // Open comes from any of three status fields, but a HALTED display status takes
                // priority when the label is chosen.
                boolean open = "OPEN".equalsIgnoreCase(state) || "CONTINUOUS".equalsIgnoreCase(phase)
                        || "OPEN".equalsIgnoreCase(lnui$str(selected, "status"));
                String statusText = "HALTED".equalsIgnoreCase(state) ? "停牌" : open ? "开盘中" : "休市";
                int statW = font.m_92895_(statusText) + 10;
                TacticalChrome.drawScaledText(graphics, font, hasDepth ? "盘口深度" : "模拟行情", dx + 12, dy + 9,
                        1.15F, -856087);
                TacticalChrome.drawPillBadge(graphics, font, dx + dw - statW - 10, dy + 7, statusText,
                        open ? -871159005 : -870048750,
                        open ? -11356014 : -2055093, open ? -11356014 : -2055093);
                int bx = dx + 10;
                int bw = dw - 20;
                if (hasDepth) {
                    // 档位表头
                    TacticalChrome.fill(graphics, bx, dy + 30, bx + bw, dy + 43, 1427380772);
                    TacticalChrome.drawScaledText(graphics, font, "档位", bx + 4, dy + 33, 0.85F, -7695454);
                    TacticalChrome.drawScaledText(graphics, font, "价格 / CR", bx + 50, dy + 33, 0.85F, -7695454);
                    TacticalChrome.drawScaledText(graphics, font, "数量", bx + bw - 26, dy + 33, 0.85F, -7695454);
                    // maxVol starts at 1 so the bar ratio never divides by zero. Each level uses
                    // the larger of shares and quantity.
                    long maxVol = 1L;
                    for (JsonElement e : asks) if (e.isJsonObject())
                        maxVol = Math.max(maxVol, Math.max(lnui$num(e.getAsJsonObject(), "shares"), lnui$num(e.getAsJsonObject(), "quantity")));
                    for (JsonElement e : bids) if (e.isJsonObject())
                        maxVol = Math.max(maxVol, Math.max(lnui$num(e.getAsJsonObject(), "shares"), lnui$num(e.getAsJsonObject(), "quantity")));
                    int rowY = dy + 48;
                    // Up to four asks are drawn from the deepest level upward, so the first ask
                    // ends up next to the spread line.
                    int askRows = Math.min(4, asks.size());
                    String[] askNames = {"卖一", "卖二", "卖三", "卖四"};
                    for (int i = askRows - 1; i >= 0; i--) {
                        JsonObject row = asks.get(i).getAsJsonObject();
                        long p = lnui$num(row, "price");
                        long v = Math.max(lnui$num(row, "shares"), lnui$num(row, "quantity"));
                        // Example: with bw 174 the bar span is 170, and v = 50 against maxVol 200
                        // gives round(42.5) = 43 px, right-aligned.
                        int barW = Math.min(bw - 4, (int) Math.round((bw - 4) * Math.min(1.0D, v / (double) maxVol)));
                        TacticalChrome.fill(graphics, bx + bw - barW, rowY, bx + bw, rowY + 16, 650664538);
                        graphics.m_280056_(font, askNames[i], bx + 4, rowY + 4, -3646886, false);
                        graphics.m_280056_(font, lnui$fmtPrice(p), bx + 50, rowY + 4, -856087, false);
                        String vt = Long.toString(v);
                        graphics.m_280056_(font, vt, bx + bw - font.m_92895_(vt) - 4, rowY + 4, -7695454, false);
                        rowY += 19;
                    }
                    // Four asks end at rowY = dy + 48 + 76 = 126, so the spread line sits at 130.
                    // With fewer rows the floor of 130 keeps the line in the same place.
                    int spreadY = Math.max(rowY + 4, 130);
                    TacticalChrome.fill(graphics, bx, spreadY, bx + bw, spreadY + 1,
                            TacticalPalette.withAlpha(-2705540, 101));
                    TacticalChrome.drawScaledText(graphics, font, "最新 " + priceText + " CR", bx + 4, spreadY + 5,
                            0.9F, -1915506);
                    // Bids start 23 px below the spread line, best bid first, using the same bar
                    // scale as the asks so the two sides are comparable.
                    rowY = spreadY + 18;
                    TacticalChrome.fill(graphics, bx, rowY, bx + bw, rowY + 1, 553648127);
                    rowY += 5;
                    int bidRows = Math.min(4, bids.size());
                    String[] bidNames = {"买一", "买二", "买三", "买四"};
                    for (int i = 0; i < bidRows; i++) {
                        JsonObject row = bids.get(i).getAsJsonObject();
                        long p = lnui$num(row, "price");
                        long v = Math.max(lnui$num(row, "shares"), lnui$num(row, "quantity"));
                        int barW = Math.min(bw - 4, (int) Math.round((bw - 4) * Math.min(1.0D, v / (double) maxVol)));
                        TacticalChrome.fill(graphics, bx + bw - barW, rowY, bx + bw, rowY + 16, 609400978);
                        graphics.m_280056_(font, bidNames[i], bx + 4, rowY + 4, -11356014, false);
                        graphics.m_280056_(font, lnui$fmtPrice(p), bx + 50, rowY + 4, -856087, false);
                        String vt = Long.toString(v);
                        graphics.m_280056_(font, vt, bx + bw - font.m_92895_(vt) - 4, rowY + 4, -7695454, false);
                        rowY += 19;
                    }
                } else {
                    // 无深度时显示模拟行情说明卡。
                    TacticalChrome.outlineBox(graphics, bx, dy + 30, bw, 42, -1206839518, 651605884, true);
                    TacticalChrome.drawScaledText(graphics, font, "当前模拟报价", bx + 8, dy + 36, 0.78F, -7695454);
                    TacticalChrome.drawScaledText(graphics, font, priceText + " CR", bx + 8, dy + 48, 1.38F, -1915506);
                    TacticalChrome.drawScaledText(graphics, font, changeText, bx + bw - Math.round(font.m_92895_(changeText) * 0.85F) - 8,
                            dy + 52, 0.85F, up ? -11356014 : -3646886);
                    JsonObject instant = selected.has("instantTrade") && selected.get("instantTrade").isJsonObject()
                            ? selected.getAsJsonObject("instantTrade") : null;
                    // −1 marks a missing instantTrade object and shows "--", as distinct from a
                    // real inventory of 0.
                    long inventory = instant != null ? lnui$num(instant, "availableInventory") : -1L;
                    long lot = lnui$num(data, "lotSize");
                    if (lot <= 0L) lot = 1L;
                    // High and low are used only when positive, so a window without range data
                    // shows "--" rather than 0.00.
                    long high = window != null && window.high() > 0L ? window.high() : 0L;
                    long low = window != null && window.low() > 0L ? window.low() : 0L;
                    int candleCount = window != null && window.candles() != null ? window.candles().size() : 0;
                    String[][] facts = {
                            {"参考昨收", previous > 0L ? lnui$fmtPrice(previous) + " CR" : "--"},
                            {"周期最高", high > 0L ? lnui$fmtPrice(high) + " CR" : "--"},
                            {"周期最低", low > 0L ? lnui$fmtPrice(low) + " CR" : "--"},
                            {"系统可购", inventory >= 0L ? TacticalChrome.formatComma(Long.toString(inventory)) + " 股" : "--"},
                            {"交易单位", lot + " 股 / 手"},
                            {"走势样本", candleCount > 0 ? candleCount + " 根K线" : "等待记录"},
                    };
                    int fy = dy + 80;
                    // Even rows get a stripe. Rows 1 and 2, the period high and low, use the up
                    // and down colours; all other values use the default.
                    for (int i = 0; i < facts.length; i++) {
                        if (i % 2 == 0) TacticalChrome.fill(graphics, bx, fy, bx + bw, fy + 18, 907418921);
                        TacticalChrome.drawScaledText(graphics, font, facts[i][0], bx + 6, fy + 5, 0.84F, -7695454);
                        int valW = Math.round(font.m_92895_(facts[i][1]) * 0.86F);
                        int vc = i == 1 ? -11356014 : i == 2 ? -3646886 : -856087;
                        TacticalChrome.drawScaledText(graphics, font, facts[i][1], bx + bw - valW - 6, fy + 5,
                                0.86F, vc);
                        fy += 20;
                    }
                    // The note sits 8 px below the last fact or 42 px above the column bottom,
                    // whichever is lower. With dy 2 the facts end at 202, so the note is at y 220
                    // when dh is 262.
                    int noteY = Math.max(fy + 8, dh - 42);
                    TacticalChrome.fill(graphics, bx, noteY, bx + bw, noteY + 1, 587202559);
                    TacticalChrome.drawScaledTextClipped(graphics, font, "按模拟价即时买卖 · 系统兜底",
                            bx + 4, noteY + 7, bw - 8, 0.78F, -11356014);
                    TacticalChrome.drawScaledTextClipped(graphics, font, "历史挂单盘口已停用", bx + 4, noteY + 21,
                            bw - 8, 0.76F, -7695454);
                }
            }
        } else {
            // 历史委托 / 持仓盈亏 / 逐笔成交：主表为标题化数据台账。
            int fx = 18;
            int fy = 2;
            int fw = width - 36;
            int fh = Math.max(bodyH - 8, 220);
            TacticalChrome.outlineBox(graphics, fx, fy, fw, fh, -972287977, 687865855, true);
            TacticalChrome.fill(graphics, fx + 1, fy + 3, fx + 3, fy + 23, -2705540);
            String tableTitle = tab == 1 ? "历史委托记录" : tab == 2 ? "持仓盈亏明细" : "逐笔成交明细";
            TacticalChrome.drawScaledText(graphics, font, tableTitle, fx + 12, fy + 9, 1.15F, -856087);
            int rowY = fy + 36;
            // At most eight orders are shown, in 26 px rows; limit is treated as minor units and
            // formatted as a price.
            if (tab == 1) {
                java.util.List<JsonObject> orders = ownOrders();
                if (orders.isEmpty()) {
                    graphics.m_280056_(font, "当前无挂单委托，可在「即时买卖」页直接按模拟价下单。", fx + 12, rowY + 4, -7695454, false);
                } else for (int i = 0; i < Math.min(8, orders.size()); i++) {
                    JsonObject o = orders.get(i);
                    int y = rowY + i * 26;
                    if (i % 2 == 0) TacticalChrome.fill(graphics, fx + 8, y - 2, fx + fw - 8, y + 20, 1008148010);
                    boolean buy = "BUY".equalsIgnoreCase(lnui$str(o, "side"));
                    graphics.m_280056_(font, buy ? "买入" : "卖出", fx + 14, y + 4,
                            buy ? -11356014 : -3646886, false);
                    graphics.m_280056_(font, lnui$fmtPrice(lnui$num(o, "limit")) + " CR × " + lnui$num(o, "quantity"),
                            fx + 60, y + 4, -856087, false);
                    graphics.m_280056_(font, lnui$str(o, "statusText"), fx + 222, y + 4, -7695454, false);
                }
            } else if (tab == 2 && selected != null) {
                // 摘要卡：持仓 / 可用 / 冻结 / 浮动盈亏 / 已实现。
                long holding = lnui$num(selected, "holding");
                long available = lnui$num(selected, "availableShares");
                long frozen = lnui$num(selected, "frozenShares");
                long unrealized = lnui$num(selected, "unrealized");
                long realized = lnui$num(selected, "realized");
                TacticalChrome.drawKpiCard(graphics, fx + 12, rowY, 160, 44, -2705540, "01", font);
                graphics.m_280056_(font, "当前持仓", fx + 20, rowY + 6, -7695454, false);
                TacticalChrome.drawScaledText(graphics, font, holding + " 股", fx + 20, rowY + 19, 1.45F, -856087);
                TacticalChrome.drawKpiCard(graphics, fx + 184, rowY, 160, 44, -9525052, "02", font);
                graphics.m_280056_(font, "可用 / 冻结", fx + 192, rowY + 6, -7695454, false);
                TacticalChrome.drawScaledText(graphics, font, available + " / " + frozen, fx + 192, rowY + 19, 1.45F, -856087);
                TacticalChrome.drawKpiCard(graphics, fx + 356, rowY, 190, 44,
                        unrealized >= 0L ? -11356014 : -3646886, "03", font);
                graphics.m_280056_(font, "浮动盈亏 / 已实现", fx + 364, rowY + 6, -7695454, false);
                // Non-negative values get an explicit "+"; negative values already carry "-" from
                // the formatter.
                TacticalChrome.drawScaledText(graphics, font,
                        (unrealized >= 0L ? "+" : "") + lnui$fmtPrice(unrealized) + " CR",
                        fx + 364, rowY + 19, 1.35F, unrealized >= 0L ? -11356014 : -3646886);
                graphics.m_280056_(font, "已实现盈亏：" + lnui$fmtPrice(realized) + " CR", fx + 12, rowY + 60, -7695454, false);
            } else if (tab == 3 && selected != null) {
                // 逐笔成交：最多显示 8 条。
                JsonArray tape = lnui$arr(selected, "tape");
                if (tape.isEmpty()) {
                    graphics.m_280056_(font, "暂无逐笔成交记录", fx + 12, rowY + 4, -7695454, false);
                } else for (int i = 0; i < Math.min(8, tape.size()); i++) {
                    JsonObject trade = tape.get(i).getAsJsonObject();
                    int y = rowY + i * 24;
                    if (i % 2 == 0) TacticalChrome.fill(graphics, fx + 8, y - 2, fx + fw - 8, y + 18, 1008148010);
                    long at = lnui$num(trade, "time");
                    graphics.m_280056_(font, at > 0L ? LN_TAPE_TS.format(Instant.ofEpochMilli(at)) : "--:--:--",
                            fx + 16, y + 3, -7695454, false);
                    graphics.m_280056_(font, lnui$fmtPrice(lnui$num(trade, "price")) + " CR",
                            fx + 102, y + 3, -1915506, false);
                    graphics.m_280056_(font, lnui$num(trade, "quantity") + " 股", fx + 212, y + 3,
                            -856087, false);
                }
            }
        }
        // This pops only the scroll shift, so controls are drawn in panel coordinates with the
        // lx/ly mouse, and only those whose f_93624_ is set.
        pose.m_85849_();
        for (Object control : controls) {
            AbstractWidget widget = lnui$controlWidget(control);
            if (widget != null && widget.f_93624_) {
                widget.m_88315_(graphics, mx, my, partialTick);
            }
        }
        graphics.m_280618_();
        // A blank or null status falls back to the fixed footer caption.
        TerminalUi.footer(graphics, font, 16, height - 24, width - 32,
                status == null || status.isBlank() ? "联合证券交易所 · 实时撮合在线" : status);
        pose.m_85849_();
        // Cancelling stops the target's own render from drawing over the custom panel.
        ci.cancel();
    }

    /** 图表序列：读取失败时返回 null。 */
    @Unique
    private StockChartSeries.Window lnui$resolveChartWindow(JsonObject stock) {
        // A read happens only when there is no cached window, the stock is a different object
        // (compared by identity, not content) or the range changed. A rebuilt JsonObject for the
        // same stock therefore triggers a re-read.
        if (stock == null) return null;
        try {
            if (chart == null || chartSource != stock || chartRange != range) {
                long serverTime = lnui$num(data, "serverTime");
                // The cache fields are assigned only after read returns. A read that throws leaves
                // the old cache in place, returns null for this frame, and is retried on the next
                // call.
                chart = StockSimulationView.read(stock, range, serverTime, 72);
                chartSource = stock;
                chartRange = range;
            }
            return chart;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** K 线 / 分时走势绘制。 */
    @Unique
    private void lnui$drawExecutiveChartCurve(GuiGraphics graphics, Font font, JsonObject stock,
            StockChartSeries.Window window,
            int x, int y, int w, int h, boolean up) {
        // The plot is inset 2 px sideways and 12 px top and bottom, leaving bands for the caption
        // row and the start/end labels.
        float left = x + 2.0F;
        float top = y + 12.0F;
        float right = x + w - 2.0F;
        float bottom = y + h - 12.0F;
        // Line mode ignores the candle window and plots only the intraday trades; entries that are
        // not objects are skipped.
        if (lineChart) {
            JsonArray values = lnui$arr(stock, "intraday");
            List<StockChartSeries.Point> points = new ArrayList<>();
            for (JsonElement element : values) {
                if (element == null || !element.isJsonObject()) continue;
                JsonObject trade = element.getAsJsonObject();
                points.add(new StockChartSeries.Point(lnui$num(trade, "time"), lnui$num(trade, "price")));
            }
            TacticalChrome.drawScaledTextClipped(graphics, font,
                    "当日成交 " + lnui$num(stock, "intradayCount") + " 笔", x + 2, y + 1, w / 2,
                    0.78F, -7695454);
            TacticalChrome.drawScaledText(graphics, font, "分时模式",
                    x + w - Math.round(font.m_92895_("分时模式") * 0.78F) - 2, y + 1, 0.78F,
                    -2705540);
            // With no intraday points the method draws only the message and returns, so nothing is
            // painted for line mode.
            if (points.isEmpty()) {
                TacticalChrome.drawScaledTextClipped(graphics, font,
                        "暂无本日真实成交（点击上方「分时」可切回模拟K线走势）",
                        x + 6, y + h / 2 - 4, w - 12, 0.86F, -7695454);
                return;
            }
            // The rectangle callback rounds the far corner up with ceil, so fractional segments
            // still cover at least the pixel they start in.
            StockChartPainter.line(points,
                    (x0, y0, x1, y1, color) -> graphics.m_280509_(
                            (int) x0, (int) y0, (int) Math.ceil(x1), (int) Math.ceil(y1), color),
                    left, top, right, bottom);
            TacticalChrome.drawScaledTextClipped(graphics, font,
                    "分时仅绘真实成交 · 无成交不补线", x + 2, y + h - 8, w - 4, 0.74F,
                    -7695454);
            return;
        }
        // Both captions start empty, so a failure in either call leaves them blank, and the blank
        // checks below skip drawing them.
        String chartSummary = "";
        String chartCaption = "";
        try {
            chartSummary = StockChartLabels.summary(window);
            chartCaption = StockSimulationView.caption(window, stock);
        } catch (Throwable ignored) {}
        if (chartSummary != null && !chartSummary.isBlank()) {
            TacticalChrome.drawScaledTextClipped(graphics, font, chartSummary, x + 2, y + 1,
                    Math.max(60, w * 55 / 100), 0.78F, -1915506);
        }
        if (chartCaption != null && !chartCaption.isBlank()) {
            int captionW = Math.min(w * 45 / 100,
                    Math.round(font.m_92895_(chartCaption) * 0.76F));
            TacticalChrome.drawScaledTextClipped(graphics, font, chartCaption,
                    x + w - captionW - 2, y + 1, captionW + 4, 0.76F, -7695454);
        }
        // Missing or empty candles fall back to the item's own points (or a message) and stop
        // before any candle indexing, which would otherwise fail on candles.get(count − 1).
        if (window == null || window.candles() == null || window.candles().isEmpty()) {
            lnui$drawExecutiveChartCurve(graphics, font, stock, x, y, w, h, up);
            return;
        }
        List<StockChartSeries.Candle> candles = window.candles();
        int count = candles.size();
        int upColor = TacticalPalette.withAlpha(-2705540, 144);
        int downColor = TacticalPalette.withAlpha(-3646886, 144);
        int bodyColor = up ? 383170428 : 382229082;
        // The area fill and the close polyline need two or more candles; a single candle still
        // gets the painter pass and the last-close marker.
        if (count >= 2) {
            int previousX = -1;
            int previousY = -1;
            int baseY = Math.round(bottom);
            for (int i = 0; i < count; i++) {
            StockChartSeries.Candle item = candles.get(i);
            int px = Math.round(window.candleX(i, left, right));
            int py = Math.round(window.y(item.close(), top, bottom));
            // Each column fills from one pixel below its close down to the plot bottom. It is as
            // wide as the gap to the next candle's x, at least 1 px, and the last candle gets 2
            // px.
            TacticalChrome.fill(graphics, px, py + 1, Math.max(px + 1,
                    i < count - 1 ? Math.round(window.candleX(i + 1, left, right)) : px + 2),
                    baseY, bodyColor);
            if (previousX >= 0) lnui$drawSegment(graphics, previousX, previousY, px, py,
                    up ? upColor : downColor);
            previousX = px;
            previousY = py;
            }
        }
        // The painter draws over the area fill, so its candles stay visible on top.
        StockChartPainter.paint(window,
                (x0, y0, x1, y1, color) -> graphics.m_280509_(
                        (int) x0, (int) y0, (int) Math.ceil(x1), (int) Math.ceil(y1), color),
                left, top, right, bottom);
        // The last close gets a 5×5 outer square with a 3×3 square inside, both centred on the
        // close point.
        StockChartSeries.Candle last = candles.get(count - 1);
        int lastX = Math.round(window.candleX(count - 1, left, right));
        int lastY = Math.round(window.y(last.close(), top, bottom));
        TacticalChrome.fill(graphics, lastX - 2, lastY - 2, lastX + 3, lastY + 3, -1);
        TacticalChrome.fill(graphics, lastX - 1, lastY - 1, lastX + 2, lastY + 2, -1915506);
        // Label lookups are guarded so a failing window still leaves the rest of the chart drawn.
        try {
            String startText = window.startLabel();
            String endText = window.endLabel();
            if (startText != null && !startText.isBlank()) {
                TacticalChrome.drawScaledText(graphics, font, startText, x + 2, y + h - 8, 0.72F,
                        -7695454);
            }
            if (endText != null && !endText.isBlank()) {
                TacticalChrome.drawScaledText(graphics, font, endText,
                        x + w - Math.round(font.m_92895_(endText) * 0.72F) - 2, y + h - 8, 0.72F,
                        -7695454);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Uses the first of intraday, candles or history that has at least two points; with fewer, it
     * prints a placeholder message and draws no curve.
     */
    @Unique
    private void lnui$drawExecutiveChartCurve(GuiGraphics graphics, Font font, JsonObject item,
                                              int cx, int cy, int cw, int ch, boolean up) {
        JsonArray points = lnui$arr(item, "intraday");
        if (points.size() < 2) {
            points = lnui$arr(item, "candles");
        }
        if (points.size() < 2) {
            points = lnui$arr(item, "history");
        }
        if (points.size() < 2) {
            graphics.m_280056_(font, "暂无本周期价格记录", cx + 8, cy + ch / 2 - 4, -7695454, false);
            return;
        }

        int count = points.size();
        double[] ys = new double[count];
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            JsonObject point = points.get(i).getAsJsonObject();
            // Each point's price, else its close, is read through lnui$num, so fractional values
            // are truncated and a point with neither field counts as 0 and pulls min down to 0.
            double value = lnui$num(point, "price");
            if (value <= 0.0D) {
                value = lnui$num(point, "close");
            }
            ys[i] = value;
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        // A flat series, such as all points at 10000, gets max 10100, so the range is 100 and
        // every point sits on the baseline.
        if (max <= min) {
            max = min + 100.0D;
        }
        double range = max - min;

        // 区间高/低标注
        String highLow = "高 " + lnui$fmtPrice(Math.round(max)) + "  ·  低 " + lnui$fmtPrice(Math.round(min));
        TacticalChrome.drawScaledText(graphics, font, highLow, cx + cw - Math.round(font.m_92895_(highLow) * 0.8F),
                cy - 6, 0.8F, -7695454);

        int topPad = 6;
        // graphH is ch − 12 with a floor of 20; the candle chart passes ch 90, giving 78.
        int graphH = Math.max(20, ch - topPad - 6);
        int stroke = up ? -1915506 : -3646886;
        int fill = up ? 416724860 : 415783514;
        int prevX = -1;
        int prevY = -1;
        for (int i = 0; i < count; i++) {
            // Points spread evenly across cw − 4: with cw 382 and four points, the x offsets are
            // 0, 126, 252 and 378.
            int x = cx + (int) Math.round(i * (double) (cw - 4) / (count - 1));
            // The maximum maps to cy + topPad and the minimum to the baseline cy + topPad +
            // graphH.
            int y = cy + topPad + graphH - (int) Math.round((ys[i] - min) / range * graphH);
            // Each fill column runs from just under its point down to the baseline and reaches the
            // next point's x, so the columns tile; the last column is 2 wide.
            int nextX = i < count - 1 ? cx + (int) Math.round((i + 1) * (double) (cw - 4) / (count - 1)) : x + 2;
            TacticalChrome.fill(graphics, x, y + 1, Math.max(x + 1, nextX), cy + topPad + graphH, fill);
            if (prevX >= 0) {
                lnui$drawSegment(graphics, prevX, prevY, x, y, stroke);
            }
            // The final point gets a larger two-layer marker; every third earlier point gets a
            // small dot in the stroke color.
            if (i == count - 1) {
                TacticalChrome.fill(graphics, x - 2, y - 2, x + 3, y + 3, 0xFFFFFFFF);
                TacticalChrome.fill(graphics, x - 1, y - 1, x + 2, y + 2, -1915506);
            } else if (i % 3 == 0) {
                TacticalChrome.fill(graphics, x - 1, y - 1, x + 2, y + 2,
                        TacticalPalette.withAlpha(stroke, 204));
            }
            prevX = x;
            prevY = y;
        }
    }

    @Unique
    private static void lnui$drawSegment(GuiGraphics graphics, int x0, int y0, int x1, int y1, int color) {
        // This is a stepping line with max(|dx|, |dy|) steps. From (0,0) to (4,2) it fills (0,0),
        // (1,0), (2,1), (3,1) and (4,2), because integer division truncates toward zero. Equal
        // endpoints fill a single pixel.
        int steps = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
        if (steps <= 0) {
            TacticalChrome.fill(graphics, x0, y0, x0 + 1, y0 + 1, color);
            return;
        }
        for (int i = 0; i <= steps; i++) {
            int px = x0 + (x1 - x0) * i / steps;
            int py = y0 + (y1 - y0) * i / steps;
            TacticalChrome.fill(graphics, px, py, px + 1, py + 1, color);
        }
    }
}
