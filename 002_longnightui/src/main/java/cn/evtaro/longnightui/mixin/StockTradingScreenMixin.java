/*
 * Re-lays out and custom-draws the stock trading screen. After m_7856_ runs, the TAIL hook sizes
 * and centers the panel through ox/oy, splits its width into a quote stage and an order-book
 * column (lnui$stageW, lnui$bookX, lnui$bookW), repositions the chrome buttons, and on tab 0
 * rebuilds the Control list row by row. The m_88315_ HEAD hook reads those same fields and draws
 * the quote chart, order entry, depth book or per-tab tables from the shadowed JSON, renders
 * chrome and controls, then cancels the screen's own render. Both hooks share one guard, so layout
 * and drawing switch together. JSON reads go through lenient helpers that turn missing or
 * malformed values into empty defaults.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.PhoneUi;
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
 * 联合证券交易所 — S1 Executive 布局。
 *
 * <p>实现策略：</p>
 * <ul>
 *   <li>{@code m_7856_} TAIL：按 S1 几何重排顶部按钮；行情页把周期、委托参数和操作按钮重新放置，
 *       并重建对应的 Control。</li>
 *   <li>{@code m_88315_} HEAD：自绘底板、行情终端、订单簿与分页明细表，content clip 只包动态内容，
 *       然后取消原渲染。</li>
 * </ul>
 */
@Mixin(value = StockTradingScreen.class, remap = false)
public abstract class StockTradingScreenMixin {

    /**
     * Shadowed screen state: the layout hook overwrites width, height, ox, oy, bodyY, bodyH, wide,
     * chartW, depthY, contentHeight and scroll, and the render hook reads them back, so both work
     * on the screen's own geometry.
     */
    @Shadow private JsonObject data;
    @Shadow private String symbol;
    @Shadow private String status;
    @Shadow private String confirmation;
    @Shadow private int tab;
    @Shadow private int width;
    @Shadow private int height;
    @Shadow private int bodyY;
    @Shadow private int bodyH;
    @Shadow private int contentHeight;
    @Shadow private int scroll;
    @Shadow private int chartW;
    @Shadow private int depthY;
    @Shadow private boolean wide;
    @Shadow private float ox;
    @Shadow private float oy;
    @Shadow private EditBox priceBox;
    @Shadow private EditBox quantityBox;
    /**
     * Holds StockTradingScreen$Control instances typed as Object; this mixin only builds and reads
     * them through lnui$newControl and lnui$controlWidget.
     */
    @Shadow private List<Object> controls;
    @Shadow private List<AbstractWidget> chrome;

    /**
     * selected() supplies the JSON of the current symbol for every tab except order history,
     * ownOrders() feeds tab 1, and lx/ly convert the mouse position handed to widget rendering.
     */
    @Shadow private JsonObject selected() { return null; }
    @Shadow private List<JsonObject> ownOrders() { return List.of(); }
    @Shadow private void setScroll(int value) { }
    @Shadow private double lx(double mouseX) { return mouseX; }
    @Shadow private double ly(double mouseY) { return mouseY; }

    /**
     * Formats tape trade times, given as epoch milliseconds, as wall-clock time in the JVM default
     * zone; DateTimeFormatter is immutable, so one static instance serves every frame.
     */
    @Unique
    private static final DateTimeFormatter LN_TAPE_TS = DateTimeFormatter
            .ofPattern("HH:mm:ss").withZone(ZoneId.systemDefault());

    /**
     * Returns "" for a null object, an absent key or JSON null, and also when getAsString throws
     * on an array or object, so callers can concatenate or test isEmpty without null checks.
     */
    @Unique
    private static String lnui$str(JsonObject data, String key) {
        if (data == null || !data.has(key) || data.get(key).isJsonNull()) {
            return "";
        }
        try {
            return data.get(key).getAsString();
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * Same fallbacks as lnui$str but yields 0, so callers that treat 0 as missing and fall back to
     * another key cannot tell a real zero from an absent field; a JSON number such as 12.7 comes
     * back truncated to 12.
     */
    @Unique
    private static long lnui$num(JsonObject data, String key) {
        if (data == null || !data.has(key) || data.get(key).isJsonNull()) {
            return 0L;
        }
        try {
            return data.get(key).getAsLong();
        } catch (Throwable ignored) {
            return 0L;
        }
    }

    /**
     * Returns 0.0 on the same cases; the render hook treats a 0.0 changePct as missing and
     * recomputes it from prices.
     */
    @Unique
    private static double lnui$dbl(JsonObject data, String key) {
        if (data == null || !data.has(key) || data.get(key).isJsonNull()) {
            return 0.0;
        }
        try {
            return data.get(key).getAsDouble();
        } catch (Throwable ignored) {
            return 0.0;
        }
    }

    /**
     * Returns a fresh empty array when the key is absent or not an array, so callers can iterate
     * and call size() unconditionally; when present, the array inside data itself is returned.
     */
    @Unique
    private static JsonArray lnui$arr(JsonObject data, String key) {
        return data != null && data.has(key) && data.get(key).isJsonArray()
                ? data.getAsJsonArray(key) : new JsonArray();
    }

    /**
     * Treats the value as hundredths: 12345 gives "123.45" and -5 gives "-0.05"; Locale.ROOT keeps
     * the dot separator whatever the player's locale.
     */
    @Unique
    private static String lnui$fmtPrice(long cents) {
        return String.format(Locale.ROOT, "%.2f", cents / 100.0);
    }

    // -------------------------------------------------------------------------
    // 控件重排
    // -------------------------------------------------------------------------

    @Unique
    private static Object lnui$newControl(AbstractWidget widget, int y, int inset, int h) {
        // Builds a StockTradingScreen$Control through its private (widget, y, inset, h)
        // constructor; any reflective failure returns null, and every caller then skips adding it,
        // so the widget simply drops out of the rebuilt list instead of throwing.
        try {
            Class<?> cls = Class.forName("cn.evtaro.deadworldeconomy.StockTradingScreen$Control");
            Constructor<?> ctor = cls.getDeclaredConstructor(AbstractWidget.class, int.class, int.class, int.class);
            ctor.setAccessible(true);
            return ctor.newInstance(widget, y, inset, h);
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Unique
    private static AbstractWidget lnui$controlWidget(Object control) {
        // Calls the control's no-arg widget() accessor reflectively; a null control or any failure
        // yields null, which both hooks treat as "skip this control".
        try {
            Method m = control.getClass().getDeclaredMethod("widget");
            m.setAccessible(true);
            return (AbstractWidget) m.invoke(control);
        } catch (Throwable ignored) {
            return null;
        }
    }

    // 行情区宽度 / 订单簿位置与宽度：由 m_7856_ 写入，供 m_88315_ 自绘面板使用。
    @Unique private int lnui$stageW;
    /**
     * In the narrow layout bookX and bookW just mirror the stage column; the render hook draws the
     * book only when wide is true.
     */
    @Unique private int lnui$bookX;
    @Unique private int lnui$bookW;

    /**
     * Runs after the target's m_7856_ has finished, so the positions set here replace the ones it
     * just assigned, and chrome and controls are whatever that method left.
     */
    @Inject(method = "m_7856_()V", at = @At("TAIL"))
    private void lnui$rebuildExecutiveStockLayout(CallbackInfo callbackInfo) {
        // The render hook repeats this exact check, so when layout is skipped the original drawing
        // runs too and the lnui$ geometry fields are never read stale.
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        Screen screen = (Screen) (Object) this;
        if (screen.f_96543_ < 480 || screen.f_96544_ < 320) return;

        // Panel width is screen width minus 16 clamped to 480..640, height likewise clamped to
        // 330..392; an 854×480 screen gives 640×392 with ox = 107 and oy = 44, while a 320-high
        // screen gives height 330 and oy = -5.
        width = Math.max(480, Math.min(640, screen.f_96543_ - 16));
        height = Math.max(330, Math.min(392, screen.f_96544_ - 16));
        ox = (screen.f_96543_ - width) / 2.0F;
        oy = (screen.f_96544_ - height) / 2.0F;
        bodyY = 98;
        // Leaves 98 pixels above for the header and 26 below for the footer; because height is at
        // least 330, bodyH is at least 206 and the 180 floor is never the deciding value.
        bodyH = Math.max(180, height - bodyY - 26);
        // Since width is at least 480, the single-column layout happens only when the screen is
        // narrower than 516.
        wide = width >= 500;
        if (wide) {
            // 双栏：左侧行情与交易，右侧盘口深度
            lnui$bookW = 194;
            // At width 640: stageW = 640 − 36 − 194 − 12 = 398 and bookX = 18 + 398 + 12 = 428;
            // the book then ends at 622 = width − 18, matching the 18-pixel left margin.
            lnui$stageW = width - 36 - lnui$bookW - 12;
            lnui$bookX = 18 + lnui$stageW + 12;
        } else {
            // Narrow case: the stage fills the width minus the two 18-pixel margins.
            lnui$stageW = width - 36;
            lnui$bookW = lnui$stageW;
            lnui$bookX = 18;
        }
        // chartW equals the chart grid width (stageW − 20) that the render hook draws.
        chartW = lnui$stageW - 20;
        depthY = 4;

        // 重排顶部按钮：关闭键靠右，四个模块页签排成一行，其余按钮放在下一行。
        int tradeTabX = 18;
        int sideX = 18;
        for (AbstractWidget widget : chrome) {
            // Captions are matched exactly after trim against fixed Chinese labels, so any caption
            // that does not match falls into the third row branch.
            String label = widget.m_6035_().getString().trim();
            if (label.equals("关闭")) {
                widget.m_93674_(44);
                // Close is 44 wide with its right edge 14 inside the panel: at width 640 it starts
                // at x 582.
                widget.m_252865_(width - 14 - 44);
                widget.m_253211_(11);
            } else if (label.equals("即时买卖") || label.equals("历史委托")
                    || label.equals("持仓盈亏") || label.equals("逐笔成交")) {
                widget.m_93674_(66);
                widget.m_252865_(tradeTabX);
                widget.m_253211_(47);
                // Module tabs step by 70 (66 wide plus a 4 gap), landing at x 18, 88, 158 and 228
                // in chrome order.
                tradeTabX += 70;
            } else {
                // Remaining chrome buttons keep their width clamped to 24..68 and flow left to
                // right on row 72 with 5-pixel gaps; this row does not wrap.
                int buttonWidth = Math.max(24, Math.min(68, widget.m_5711_()));
                widget.m_93674_(buttonWidth);
                widget.m_252865_(sideX);
                widget.m_253211_(72);
                sideX += buttonWidth + 5;
            }
        }

        // Only the trading tab's controls are rebuilt; on other tabs controls, contentHeight and
        // scroll stay as m_7856_ set them.
        if (tab == 0) {
            List<Object> updated = new ArrayList<>();
            List<AbstractWidget> ranges = new ArrayList<>();
            List<AbstractWidget> actions = new ArrayList<>();
            List<AbstractWidget> flexible = new ArrayList<>();
            for (Object control : controls) {
                AbstractWidget widget = lnui$controlWidget(control);
                // Price and quantity boxes are skipped here because they get dedicated slots
                // below; a control whose widget cannot be read is skipped and will vanish once the
                // list is replaced.
                if (widget == null || widget == priceBox || widget == quantityBox) continue;
                String label = widget.m_6035_().getString().trim();
                // Range and buy/sell captions need an exact match, while refresh and order-type
                // captions only need to contain the keyword; anything else lands in flexible.
                if (label.equals("当天") || label.equals("近7天") || label.equals("近一月")
                        || label.equals("全部") || label.equals("K线") || label.equals("分时")) {
                    ranges.add(widget);
                } else if (label.equals("买入") || label.equals("卖出")
                        || label.contains("刷新") || label.contains("市价") || label.contains("限价")) {
                    actions.add(widget);
                } else {
                    flexible.add(widget);
                }
            }

            // Range buttons sit in one row from x 28, width clamped to 36..48 with 4-pixel gaps;
            // rangeX goes on the widget while row 46 and height 18 go into the new Control. Six
            // 48-wide buttons end at x 336.
            int rangeX = 28;
            for (AbstractWidget widget : ranges) {
                int w = Math.max(36, Math.min(48, widget.m_5711_()));
                widget.m_93674_(w);
                widget.m_252865_(rangeX);
                Object control = lnui$newControl(widget, 46, 0, 18);
                if (control != null) updated.add(control);
                rangeX += w + 4;
            }

            // These slots match the frames the render hook draws at offerY + 20 = 204: the price
            // frame spans x 28..114 and the box 34..108, the quantity frame 122..190 and the box
            // 128..184, each box inset 6 pixels per side, which is the inset passed to the
            // Control.
            int fieldY = 204;
            int priceW = 86;
            int qtyW = 68;
            if (priceBox != null) {
                priceBox.m_252865_(34);
                priceBox.m_93674_(priceW - 12);
                Object control = lnui$newControl(priceBox, fieldY, 6, 22);
                if (control != null) updated.add(control);
            }
            if (quantityBox != null) {
                quantityBox.m_252865_(28 + priceW + 8 + 6);
                quantityBox.m_93674_(qtyW - 12);
                Object control = lnui$newControl(quantityBox, fieldY, 6, 22);
                if (control != null) updated.add(control);
            }

            // 操作按钮横向排列，超出行宽时移到下一行
            int actionX = 28 + priceW + 8 + qtyW + 10;
            int maxX = 18 + lnui$stageW - 10;
            for (AbstractWidget widget : actions) {
                String label = widget.m_6035_().getString().trim();
                int w = label.equals("买入") || label.equals("卖出")
                        ? 56 : Math.min(62, Math.max(44, widget.m_5711_()));
                // A button that would pass maxX goes to x 28 on row fieldY + 28 = 232 with a
                // 20-high Control; actionX is not advanced, so a later, narrower button can still
                // land on the first row.
                if (actionX + w > maxX) {
                    // 空间不够则归入下一行（操作区第二行）
                    widget.m_252865_(28);
                    widget.m_93674_(w);
                    Object control = lnui$newControl(widget, fieldY + 28, 0, 20);
                    if (control != null) updated.add(control);
                } else {
                    widget.m_252865_(actionX);
                    widget.m_93674_(w);
                    Object control = lnui$newControl(widget, fieldY, 0, 22);
                    if (control != null) updated.add(control);
                    actionX += w + 5;
                }
            }

            // Flexible widgets keep their own width and start at x 28 on the same second row
            // (232), advancing by width plus 5.
            int flexibleX = 28;
            for (AbstractWidget widget : flexible) {
                widget.m_252865_(flexibleX);
                Object control = lnui$newControl(widget, fieldY + 28, 0, 20);
                if (control != null) updated.add(control);
                flexibleX += widget.m_5711_() + 5;
            }

            // The list is replaced only when at least one Control was rebuilt, so total reflection
            // failure leaves the target's original controls in place.
            if (!updated.isEmpty()) {
                controls.clear();
                controls.addAll(updated);
            }
            // Trading content is sized to the viewport, so contentHeight equals bodyH and scroll
            // is zeroed in the field and through setScroll, leaving nothing to scroll.
            contentHeight = bodyH;
            scroll = 0;
            setScroll(0);
        }
    }

    // -------------------------------------------------------------------------
    // 自绘渲染
    // -------------------------------------------------------------------------

    @Inject(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("HEAD"), cancellable = true)
    private void lnui$renderExecutiveExchangeLayout(
            GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo callbackInfo) {
        // Returning before cancel lets the target's own m_88315_ draw as usual.
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        Screen screen = (Screen) (Object) this;
        if (screen.f_96543_ < 480 || screen.f_96544_ < 320) return;

        Font font = Minecraft.m_91087_().f_91062_;
        // The scrim is drawn before the panel translation is pushed, so it covers the whole screen
        // rather than just the panel.
        TacticalChrome.fill(graphics, 0, 0, screen.f_96543_, screen.f_96544_, TerminalTheme.SCRIM);
        PoseStack pose = graphics.m_280168_();
        // This outer push moves everything below into panel-local coordinates; it is matched by
        // the final pop just before cancel.
        pose.m_85836_();
        pose.m_85837_(ox, oy, 0.0D);

        TacticalChrome.drawS1Chassis(graphics, TacticalPalette.S1_STOCK_BG, 0, 0, width, height, 94,
                -2705540);
        TacticalChrome.drawScaledText(graphics, font, "SECURITIES EXCHANGE", 20, 10, 0.78F,
                -2705540);
        TacticalChrome.drawScaledText(graphics, font, "联合证券交易所", 20, 21, 1.62F, -856087);

        // 右上现金
        String cash = lnui$str(data, "availableCash");
        // An empty availableCash is shown as "0"; the badge's right edge sits at width − 66, 8
        // pixels left of the close button at width − 58.
        String cashBadge = "可用 " + TacticalChrome.formatComma(cash.isEmpty() ? "0" : cash) + " CR";
        int badgeW = font.m_92895_(cashBadge) + 12;
        TacticalChrome.drawPillBadge(graphics, font, width - 14 - 52 - badgeW, 14, cashBadge,
                -871295456, -13813687, -1915506);

        // Chrome widgets are drawn before the clip begins and outside the scroll shift, with the
        // mouse converted by lx/ly.
        int lmx = (int) lx(mouseX);
        int lmy = (int) ly(mouseY);
        for (AbstractWidget widget : chrome) {
            widget.m_88315_(graphics, lmx, lmy, partialTick);
        }

        int viewTop = bodyY;
        int viewH = bodyH;
        // The clip adds ox and oy by hand, so its bounds are in the same unshifted space as the
        // scrim; it spans 8 pixels in from each panel side and exactly the bodyY..bodyY + bodyH
        // band.
        graphics.m_280588_((int) ox + 8, (int) oy + viewTop, (int) ox + width - 8,
                (int) oy + viewTop + viewH);
        pose.m_85836_();
        // Content is shifted by −scroll; on the trading tab scroll is 0 after layout, so this only
        // matters on the other tabs.
        pose.m_85837_(0.0D, viewTop - scroll, 0.0D);

        // With tab 0 but no selection, the else branch runs and shows the panel titled for the
        // trade tape with no rows, since tabs 2 and 3 also need an item.
        JsonObject item = selected();
        if (tab == 0 && item != null) {
            int stageX = 18;
            int stageY = 2;
            // sectionH is at least 256; at the maximum bodyH of 268 it is 262, giving an offer box
            // of 262 − 184 = 78.
            int sectionH = Math.max(256, viewH - 6);
            // ===== 行情栏 =====
            TacticalChrome.outlineBox(graphics, stageX, stageY, lnui$stageW, 176, -1005842409,
                    687865855, true);
            TacticalChrome.fill(graphics, stageX + 1, stageY + 3, stageX + 3, stageY + 34,
                    TacticalChrome.resolveCompanyAccent(symbol));
            // 公司代码 + 公司名
            String tickerText = symbol != null && !symbol.isBlank() ? symbol : lnui$str(item, "symbol");
            String name = lnui$str(item, "name");
            // priceMinor is preferred, with price as fallback; zero or negative counts as missing.
            long priceValue = lnui$num(item, "priceMinor");
            if (priceValue <= 0L) {
                priceValue = lnui$num(item, "price");
            }
            long prevValue = lnui$num(item, "previousMinor");
            if (prevValue <= 0L) {
                prevValue = lnui$num(item, "previousClose");
            }
            double changePct = lnui$dbl(item, "changePct");
            // Fallback in percent: price 10500 against previous 10000 gives 5.0. With no previous
            // price it stays 0.0, which counts as up.
            if (changePct == 0.0 && prevValue > 0 && priceValue > 0) {
                changePct = (priceValue - prevValue) / (double) prevValue * 100.0;
            }
            boolean up = changePct >= 0.0;

            int tickX = stageX + 12;
            int tickW = TacticalChrome.drawScaledText(graphics, font, tickerText, tickX, 11, 1.72F,
                    -856087);
            TerminalUi.text(graphics, font, name, tickX + tickW + 8, 16, 130, -7695454);

            // 右侧大价 + 涨跌徽章
            String priceText = lnui$fmtPrice(priceValue);
            String changeText = String.format(Locale.ROOT, "%+.2f%%", changePct);
            int changeW = font.m_92895_(changeText) + 10;
            // The price is drawn at scale 1.8, so its width is the font width times 1.8, rounded;
            // it is right-aligned 8 pixels left of the change badge.
            int priceW = Math.round(font.m_92895_(priceText) * 1.8F);
            int rightX = stageX + lnui$stageW - 12;
            TacticalChrome.drawPillBadge(graphics, font, rightX - changeW, 13, changeText,
                    up ? -871159005 : -869395176,
                    up ? -11356014 : -3646886,
                    up ? -11356014 : -3646886);
            TacticalChrome.drawScaledText(graphics, font, priceText, rightX - changeW - priceW - 8, 10,
                    1.8F, -856087);

            // 行情标题下方分隔线
            TacticalChrome.fill(graphics, stageX + 10, 38, stageX + lnui$stageW - 10, 39,
                    520093695);

            // 走势网格与折线
            int chartX = stageX + 10;
            // The chart box spans y 70..168, inside the stage box at 2..178.
            int chartY = 70;
            int gridW = lnui$stageW - 20;
            int gridH = 98;
            TacticalChrome.outlineBox(graphics, chartX, chartY, gridW, gridH,
                    -435746547,
                    -14274496, false);
            TacticalChrome.cornerTicks(graphics, chartX, chartY, gridW, gridH, 5,
                    TacticalPalette.withAlpha(-2705540, 128));
            for (int i = 1; i <= 3; i++) {
                // Horizontal grid lines fall at the quarters using integer division: with gridH 98
                // they sit at offsets 24, 49 and 73.
                int gy = chartY + gridH * i / 4;
                TacticalChrome.fill(graphics, chartX + 2, gy, chartX + gridW - 2, gy + 1, 318767103);
            }
            // Vertical lines every 52 pixels from the left, stopping 12 short of the right edge.
            for (int gx = chartX + 52; gx < chartX + gridW - 12; gx += 52) {
                TacticalChrome.fill(graphics, gx, chartY + 4, gx + 1, chartY + gridH - 4, 251658239);
            }
            // The curve area is inset 8 pixels horizontally and 10 vertically inside the grid box.
            lnui$drawExecutiveChartCurve(graphics, font, item, chartX + 8, chartY + 10, gridW - 16,
                    gridH - 20, up);

            // 委托区
            int offerY = 184;
            int offerH = Math.max(76, sectionH - offerY);
            TacticalChrome.outlineBox(graphics, stageX, offerY, lnui$stageW, offerH, -871559145,
                    687865855, true);
            TacticalChrome.fill(graphics, stageX + 1, offerY + 3, stageX + 3, offerY + 22,
                    -11356014);
            graphics.m_280056_(font, "价格 / CR", stageX + 10, offerY + 8, -7695454, false);
            graphics.m_280056_(font, "委托股数", stageX + 104, offerY + 8, -7695454, false);
            if (priceBox != null) {
                TacticalChrome.drawInputFrame(graphics, stageX + 10, offerY + 20, 86, 22, priceBox.m_93696_(),
                        priceBox.m_198029_());
            }
            if (quantityBox != null) {
                TacticalChrome.drawInputFrame(graphics, stageX + 104, offerY + 20, 68, 22, quantityBox.m_93696_(),
                        quantityBox.m_198029_());
            }
            long available = lnui$num(item, "availableShares");
            // When availableShares is missing or zero, the total holding is shown instead.
            if (available <= 0L) {
                available = lnui$num(item, "holding");
            }
            long frozen = lnui$num(item, "frozenShares");
            // The fee rate comes from the top-level data, not the item; 30 basis points shows as
            // "0.30%".
            long feeBp = lnui$num(data, "feeBasisPoints");
            // A non-blank confirmation replaces the holdings line and also switches its color.
            String infoText = confirmation != null && !confirmation.isBlank() ? confirmation
                    : "可用持仓 " + available + " 股 · 冻结 " + frozen + " 股 · 费率 " + String.format(Locale.ROOT, "%.2f%%", feeBp / 100.0);
            TerminalUi.text(graphics, font, infoText, stageX + 10, offerY + offerH - 16, lnui$stageW - 20,
                    confirmation != null && !confirmation.isBlank() ? -1915506 : -7695454);

            // ===== 订单簿 =====
            if (wide) {
                // The depth book is drawn only in the wide layout; the narrow layout shows no
                // book.
                TacticalChrome.outlineBox(graphics, lnui$bookX, stageY, lnui$bookW, sectionH,
                        -1207234794, 687865855, true);
                TacticalChrome.fill(graphics, lnui$bookX + 1, stageY + 3, lnui$bookX + 3, stageY + 23,
                        -9525052);
                TacticalChrome.drawScaledText(graphics, font, "盘口深度", lnui$bookX + 12, stageY + 9, 1.15F,
                        -856087);
                // 开盘/休市徽章
                boolean open = "CONTINUOUS".equalsIgnoreCase(lnui$str(item, "phase"))
                        || "OPEN".equalsIgnoreCase(lnui$str(item, "status"));
                String phaseText = open ? "开盘中" : "休市";
                int phaseW = font.m_92895_(phaseText) + 10;
                TacticalChrome.drawPillBadge(graphics, font, lnui$bookX + lnui$bookW - phaseW - 10, stageY + 7,
                        phaseText, open ? -871159005 : -870048750,
                        open ? -11356014 : -2055093,
                        open ? -11356014 : -2055093);

                int depthX = lnui$bookX + 10;
                int depthW = lnui$bookW - 20;
                int headerY = stageY + 30;
                TacticalChrome.fill(graphics, depthX, headerY, depthX + depthW, headerY + 13, 1427380772);
                TacticalChrome.drawScaledText(graphics, font, "档位", depthX + 4, headerY + 3, 0.85F, -7695454);
                TacticalChrome.drawScaledText(graphics, font, "价格 / CR", depthX + 50, headerY + 3, 0.85F,
                        -7695454);
                TacticalChrome.drawScaledText(graphics, font, "数量", depthX + depthW - 26, headerY + 3, 0.85F,
                        -7695454);

                JsonArray asks = lnui$arr(item, "asks");
                JsonArray bids = lnui$arr(item, "bids");
                // max starts at 1 so the bar ratio never divides by zero, and it scans every level
                // on both sides, including ones not drawn, so all bars share one scale. Each
                // level's size is the larger of shares and quantity.
                long max = 1L;
                for (JsonElement e : asks) {
                    if (e.isJsonObject()) {
                        max = Math.max(max, Math.max(lnui$num(e.getAsJsonObject(), "shares"),
                                lnui$num(e.getAsJsonObject(), "quantity")));
                    }
                }
                for (JsonElement e : bids) {
                    if (e.isJsonObject()) {
                        max = Math.max(max, Math.max(lnui$num(e.getAsJsonObject(), "shares"),
                                lnui$num(e.getAsJsonObject(), "quantity")));
                    }
                }

                int rowY = headerY + 18;
                // At most four ask levels; they are drawn from index rows − 1 down to 0, so the
                // nearest ask sits just above the latest-price line and each label follows its
                // index.
                int rows = Math.min(4, asks.size());
                String[] askLabels = {"卖一", "卖二", "卖三", "卖四"};
                for (int i = rows - 1; i >= 0; i--) {
                    JsonObject level = asks.get(i).getAsJsonObject();
                    long p = lnui$num(level, "price");
                    long s = Math.max(lnui$num(level, "shares"), lnui$num(level, "quantity"));
                    // Bars are right-anchored: depthW 174, size 50 and max 200 give round(170 ×
                    // 0.25) = 43 pixels.
                    int barW = (int) Math.round((depthW - 4) * Math.min(1.0D, s / (double) max));
                    TacticalChrome.fill(graphics, depthX + depthW - barW, rowY, depthX + depthW, rowY + 16, 650664538);
                    graphics.m_280056_(font, askLabels[i], depthX + 4, rowY + 4, -3646886, false);
                    graphics.m_280056_(font, lnui$fmtPrice(p), depthX + 50, rowY + 4, -856087, false);
                    String shares = Long.toString(s);
                    graphics.m_280056_(font, shares, depthX + depthW - font.m_92895_(shares) - 4, rowY + 4,
                            -7695454, false);
                    rowY += 19;
                }

                // 最新价分隔线
                int latestY = Math.max(rowY + 4, 130);
                TacticalChrome.fill(graphics, depthX, latestY, depthX + depthW, latestY + 1,
                        TacticalPalette.withAlpha(-2705540, 101));
                TacticalChrome.drawScaledText(graphics, font, "最新 " + priceText + " CR", depthX + 4,
                        latestY + 5, 0.9F, -1915506);
                TacticalChrome.fill(graphics, depthX, latestY + 18, depthX + depthW, latestY + 19, 553648127);

                // Bids start 23 below the line and run from index 0 downward, so the best bid is
                // nearest the latest price.
                rowY = latestY + 23;
                rows = Math.min(4, bids.size());
                String[] bidLabels = {"买一", "买二", "买三", "买四"};
                for (int i = 0; i < rows; i++) {
                    JsonObject level = bids.get(i).getAsJsonObject();
                    long p = lnui$num(level, "price");
                    long s = Math.max(lnui$num(level, "shares"), lnui$num(level, "quantity"));
                    int barW = (int) Math.round((depthW - 4) * Math.min(1.0D, s / (double) max));
                    TacticalChrome.fill(graphics, depthX + depthW - barW, rowY, depthX + depthW, rowY + 16, 609400978);
                    graphics.m_280056_(font, bidLabels[i], depthX + 4, rowY + 4, -11356014, false);
                    graphics.m_280056_(font, lnui$fmtPrice(p), depthX + 50, rowY + 4, -856087, false);
                    String shares = Long.toString(s);
                    graphics.m_280056_(font, shares, depthX + depthW - font.m_92895_(shares) - 4, rowY + 4,
                            -7695454, false);
                    rowY += 19;
                }
            }
        } else {
            // Non-trading tabs share one full-width panel at least 220 high.
            int panelW = width - 36;
            int panelH = Math.max(viewH - 8, 220);
            TacticalChrome.outlineBox(graphics, 18, 2, panelW, panelH, -972287977,
                    687865855, true);
            TacticalChrome.fill(graphics, 19, 5, 21, 25, -2705540);
            // Tab 1 is order history and tab 2 positions; every other value, tab 0 included, gets
            // the trade-tape title.
            String title = tab == 1 ? "历史委托记录" : tab == 2 ? "持仓盈亏明细" : "逐笔成交明细";
            TacticalChrome.drawScaledText(graphics, font, title, 30, 11, 1.15F, -856087);

            if (tab == 1) {
                List<JsonObject> orders = ownOrders();
                if (orders.isEmpty()) {
                    graphics.m_280056_(font, "当前无挂单委托，可在「即时买卖」页直接按模拟价下单。", 30, 42,
                            -7695454, false);
                } else {
                    // At most eight orders, 26 pixels apart, with every even row banded; no more
                    // than eight are ever drawn.
                    for (int i = 0; i < Math.min(8, orders.size()); i++) {
                        JsonObject order = orders.get(i);
                        int oy2 = 38 + i * 26;
                        if (i % 2 == 0) {
                            TacticalChrome.fill(graphics, 26, oy2 - 2, 18 + panelW - 8, oy2 + 20, 1008148010);
                        }
                        boolean buy = "BUY".equalsIgnoreCase(lnui$str(order, "side"));
                        graphics.m_280056_(font, buy ? "买入" : "卖出", 32, oy2 + 4,
                                buy ? -11356014 : -3646886, false);
                        // The limit price is read in hundredths and formatted like every other
                        // price.
                        graphics.m_280056_(font, lnui$fmtPrice(lnui$num(order, "limit")) + " CR × "
                                + lnui$num(order, "quantity"), 78, oy2 + 4, -856087, false);
                        graphics.m_280056_(font, lnui$str(order, "statusText"), 240, oy2 + 4,
                                -7695454, false);
                    }
                }
            } else if (tab == 2 && item != null) {
                // Tab 2 shows holding, available/frozen and unrealized P&L as three cards, with
                // realized P&L as a line below.
                long holding = lnui$num(item, "holding");
                long avail = lnui$num(item, "availableShares");
                long frozen = lnui$num(item, "frozenShares");
                long unrealized = lnui$num(item, "unrealized");
                long realized = lnui$num(item, "realized");
                TacticalChrome.drawKpiCard(graphics, 30, 38, 160, 44, -2705540, "01", font);
                graphics.m_280056_(font, "当前持仓", 38, 44, -7695454, false);
                TacticalChrome.drawScaledText(graphics, font, holding + " 股", 38, 57, 1.45F, -856087);
                TacticalChrome.drawKpiCard(graphics, 202, 38, 160, 44, -9525052, "02", font);
                graphics.m_280056_(font, "可用 / 冻结", 210, 44, -7695454, false);
                TacticalChrome.drawScaledText(graphics, font, avail + " / " + frozen, 210, 57, 1.45F, -856087);
                TacticalChrome.drawKpiCard(graphics, 374, 38, 190, 44, unrealized >= 0L ? -11356014 : -3646886, "03", font);
                graphics.m_280056_(font, "浮动盈亏 / 已实现", 382, 44, -7695454, false);
                // Only non-negative values get an explicit plus, because the price format already
                // prints the minus sign.
                TacticalChrome.drawScaledText(graphics, font, (unrealized >= 0L ? "+" : "") + lnui$fmtPrice(unrealized) + " CR", 382, 57, 1.35F,
                        unrealized >= 0L ? -11356014 : -3646886);
                graphics.m_280056_(font, "已实现盈亏：" + lnui$fmtPrice(realized) + " CR", 30, 98,
                        -7695454, false);
            } else if (tab == 3 && item != null) {
                // The tape shows at most eight trades, 24 pixels apart, with even rows banded.
                JsonArray tape = lnui$arr(item, "tape");
                if (tape.isEmpty()) {
                    graphics.m_280056_(font, "暂无逐笔成交记录", 30, 42, -7695454, false);
                } else {
                    for (int i = 0; i < Math.min(8, tape.size()); i++) {
                        JsonObject trade = tape.get(i).getAsJsonObject();
                        int oy2 = 38 + i * 24;
                        if (i % 2 == 0) {
                            TacticalChrome.fill(graphics, 26, oy2 - 2, 18 + panelW - 8, oy2 + 18, 1008148010);
                        }
                        long timeMillis = lnui$num(trade, "time");
                        // A missing or zero time prints a placeholder instead of the epoch start.
                        String stamp = timeMillis > 0L ? LN_TAPE_TS.format(Instant.ofEpochMilli(timeMillis)) : "--:--:--";
                        graphics.m_280056_(font, stamp, 34, oy2 + 3, -7695454, false);
                        graphics.m_280056_(font, lnui$fmtPrice(lnui$num(trade, "price")) + " CR", 120, oy2 + 3,
                                -1915506, false);
                        graphics.m_280056_(font, lnui$num(trade, "quantity") + " 股", 230, oy2 + 3,
                                -856087, false);
                    }
                }
            }
        }
        // Pops the scroll shift only; the controls below are still panel-translated and clipped
        // but do not scroll.
        pose.m_85849_();

        // 内容控件（行情页输入/买卖/刷新）—— 仍在 clip 内渲染，已撤出滚动平移
        for (Object control : controls) {
            AbstractWidget widget = lnui$controlWidget(control);
            // Only widgets whose f_93624_ flag is set are drawn, using the same converted mouse
            // position as the chrome.
            if (widget != null && widget.f_93624_) {
                widget.m_88315_(graphics, lmx, lmy, partialTick);
            }
        }
        // Clipping ends here, so the footer below is never cut off by the content band.
        graphics.m_280618_();

        // A non-blank status replaces the default footer text.
        TerminalUi.footer(graphics, font, 16, height - 24, width - 32,
                status != null && !status.isBlank() ? status : "联合证券交易所 · 实时撮合在线");
        pose.m_85849_();
        // Cancelling stops everything else the target's m_88315_ would do this frame, not just its
        // drawing of the same parts.
        callbackInfo.cancel();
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
        // graphH is ch − 12 with a floor of 20; the render hook passes ch 78, giving 66.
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
        // Steps equal the longer axis distance, with one 2×2 block per step at
        // integer-interpolated positions: (0,0) to (4,2) gives (0,0), (1,0), (2,1), (3,1), (4,2).
        // Identical endpoints draw a single block.
        int steps = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
        if (steps <= 0) {
            TacticalChrome.fill(graphics, x0, y0, x0 + 2, y0 + 2, color);
            return;
        }
        for (int i = 0; i <= steps; i++) {
            int x = x0 + (x1 - x0) * i / steps;
            int y = y0 + (y1 - y0) * i / steps;
            TacticalChrome.fill(graphics, x, y, x + 2, y + 2, color);
        }
    }
}
