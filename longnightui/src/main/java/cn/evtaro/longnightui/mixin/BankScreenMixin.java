/*
 * Replaces BankScreen's layout and drawing when the tactical UI is enabled, no phone UI is active
 * and the screen's f_96543_ and f_96544_ are at least 420 by 280. The tail injection resizes the
 * panel and computes card geometry into the lnui$ fields. It also repositions the chrome buttons
 * and rebuilds the controls list with new Control objects. The head injection on the render method
 * then reads those same fields to draw the balance cards and either the transfer form with a
 * recent-entries card or the full history table, and cancels the original render. Both injections
 * test the same conditions, so the render relies on geometry from the layout pass.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.BankScreen;
import cn.evtaro.deadworldeconomy.PhoneUi;
import cn.evtaro.deadworldeconomy.TerminalTheme;
import cn.evtaro.deadworldeconomy.TerminalUi;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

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

@Mixin(value = BankScreen.class, remap = false)
public abstract class BankScreenMixin {

    /**
     * Shadowed target state. The layout pass overwrites width, height, ox, oy, bodyY, bodyH,
     * contentHeight, scroll and the contents of the controls list in place, and the render pass
     * reads them back.
     */
    @Shadow private JsonObject data;
    @Shadow private boolean history;
    @Shadow private int width;
    @Shadow private int height;
    @Shadow private int bodyY;
    @Shadow private int bodyH;
    @Shadow private int contentHeight;
    @Shadow private int scroll;
    @Shadow private float ox;
    @Shadow private float oy;
    @Shadow private EditBox targetBox;
    @Shadow private EditBox amountBox;
    @Shadow private List<AbstractWidget> chrome;
    @Shadow private List<Object> controls;
    @Shadow private String status;
    @Shadow private String confirmation;

    /**
     * Shadow stubs: at runtime Mixin binds these to the target's own methods, so the bodies
     * written here never run.
     */
    @Shadow
    private JsonArray entries() {
        return new JsonArray();
    }

    @Shadow private void setScroll(int next) {}

    @Shadow
    private double lx(double mouse) {
        return mouse;
    }

    @Shadow
    private double ly(double mouse) {
        return mouse;
    }

    /**
     * Card geometry shared between the two injections, set during layout and read during render.
     * When lnui$twoCol is false, both cards take the full width and the right card is not drawn.
     */
    @Unique private boolean lnui$twoCol;
    @Unique private int lnui$leftCardX;
    @Unique private int lnui$leftCardW;
    @Unique private int lnui$rightCardX;
    @Unique private int lnui$rightCardW;

    /**
     * Formats entry timestamps, given as epoch milliseconds, as month-day hour:minute in the
     * system time zone.
     */
    @Unique private static final java.time.format.DateTimeFormatter LN_BANK_TS =
            java.time.format.DateTimeFormatter.ofPattern("MM-dd HH:mm").withZone(java.time.ZoneId.systemDefault());

    /**
     * Returns the value at k as a string. It returns an empty string when the object is null, the
     * key is absent or JSON null, or the conversion throws.
     */
    @Unique
    private static String lnui$str(JsonObject o, String k) {
        try {
            return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
        } catch (Throwable ex) {
            return "";
        }
    }

    /**
     * Same rules as lnui$str, but falls back to 0 for a missing, null or non-numeric value.
     */
    @Unique
    private static long lnui$num(JsonObject o, String k) {
        try {
            return o == null || !o.has(k) || o.get(k).isJsonNull() ? 0 : o.get(k).getAsLong();
        } catch (Throwable ex) {
            return 0;
        }
    }

    // BankScreen$Control is private to the target, so it is built reflectively.
    @Unique
    private static Object lnui$newControl(AbstractWidget w, int x, int y, int height) {
        // Looks the constructor up again on every call. Any reflection failure yields null, and
        // every caller skips a null, so that widget drops out of the rebuilt list.
        try {
            java.lang.reflect.Constructor<?> ctor = Class.forName("cn.evtaro.deadworldeconomy.BankScreen$Control")
                    .getDeclaredConstructor(AbstractWidget.class, int.class, int.class, int.class);
            ctor.setAccessible(true);
            return ctor.newInstance(w, x, y, height);
        } catch (Throwable ex) {
            return null;
        }
    }

    /**
     * Reads the widget back out of a Control through its private widget() accessor. Returns null
     * on any failure, which every caller treats as a reason to skip the entry.
     */
    @Unique
    private static AbstractWidget lnui$controlWidget(Object c) {
        try {
            java.lang.reflect.Method m = c.getClass().getDeclaredMethod("widget");
            m.setAccessible(true);
            return (AbstractWidget) m.invoke(c);
        } catch (Throwable ex) {
            return null;
        }
    }

    /**
     * Runs after the target method. Below 420 by 280, the target's own layout is left untouched.
     * Example: with f_96543_ 900 and f_96544_ 500, width = min(624, 884) = 624, height = min(358,
     * 484) = 358, ox = 138 and oy = 71.
     */
    @Inject(method = "m_7856_()V", at = @At("TAIL"))
    private void lnui$rebuildExecutiveBankLayout(CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        Screen self = (Screen) (Object) this;
        if (self.f_96543_ < 420 || self.f_96544_ < 280) return;
        width = Math.max(420, Math.min(624, self.f_96543_ - 16));
        // The height floor of 296 is above the 280 threshold. So at f_96544_ 280, oy is -8 and the
        // panel overhangs by 8 pixels top and bottom. At f_96543_ 420, width is 420 and ox is 0.
        height = Math.max(296, Math.min(358, self.f_96544_ - 16));
        ox = (self.f_96543_ - width) / 2f;
        oy = (self.f_96544_ - height) / 2f;
        // Wide panels (540 and up) reserve 98 pixels on the right, narrower ones 16. With width
        // 624, colW is 526 and avail is 506.
        int colW = width >= 540 ? width - 98 : width - 16;
        int pad = 12;
        bodyY = 146;
        bodyH = Math.max(120, height - bodyY - 26);

        int gap = 12;
        int avail = colW - 20;
        // Two columns need at least 410 usable pixels, which means colW of at least 430. With
        // avail 506, the left card is round(273.24) = 273 wide at x 20. The right card starts at
        // 20 + 273 + 12 = 305 and is 526 - 305 = 221 wide, so its right edge lands on colW.
        lnui$twoCol = avail >= 410;
        if (lnui$twoCol) {
            lnui$leftCardX = 20;
            lnui$leftCardW = (int) Math.round(avail * 0.54);
            lnui$rightCardX = lnui$leftCardX + lnui$leftCardW + gap;
            lnui$rightCardW = colW - lnui$rightCardX;
        } else {
            lnui$leftCardX = 20;
            lnui$leftCardW = avail;
            lnui$rightCardX = 20;
            lnui$rightCardW = avail;
        }

        int closeW = 44;
        int refreshW = 44;
        // Chrome buttons are identified by their trimmed label text. The close-labelled button
        // sits at width - 58 and the next one 50 pixels further left, both on row 11. The other
        // two go at fixed x 20 and 94 on row 54. Labels that match none keep the target's
        // placement.
        for (AbstractWidget w : chrome) {
            String text = w.m_6035_().getString().trim();
            if (text.equals("\u5173\u95ed")) {
                w.m_93674_(closeW);
                w.m_252865_(width - 14 - closeW);
                w.m_253211_(11);
            } else if (text.equals("\u5237\u65b0")) {
                w.m_93674_(refreshW);
                w.m_252865_(width - 14 - closeW - 6 - refreshW);
                w.m_253211_(11);
            } else if (text.equals("\u8d26\u6237\u4e1a\u52a1")) {
                w.m_93674_(68);
                w.m_252865_(20);
                w.m_253211_(54);
            } else if (text.equals("\u8d26\u6237\u6d41\u6c34")) {
                w.m_93674_(68);
                w.m_252865_(94);
                w.m_253211_(54);
            }
        }

        // rebuilt collects fresh Control objects. The three ints passed to lnui$newControl come
        // straight from the constants here, while x is set on the widget itself.
        List<Object> rebuilt = new ArrayList<>();
        if (!history) {
            int inX = lnui$leftCardX + pad;
            int inW = lnui$leftCardW - 2 * pad;
            int formY = 46;
            int fieldH = 22;
            int labH = 6;
            int inset = 6;
            // The target box gets 56% of the inner width, and the amount box gets the rest minus
            // an 8-pixel gap. For example, leftCardW 273 gives inW 249, targetW 139 and amountW
            // 102. Each box is then narrowed by 6 on both sides, with floors of 40 and 36.
            int targetW = (int) Math.round(inW * 0.56);
            int amountW = inW - targetW - 8;
            if (targetBox != null) {
                targetBox.m_252865_(inX + inset);
                targetBox.m_93674_(Math.max(40, targetW - 2 * inset));
                Object c = lnui$newControl(targetBox, formY, labH, fieldH);
                if (c != null) {
                    rebuilt.add(c);
                }
            }
            if (amountBox != null) {
                amountBox.m_252865_(inX + targetW + 8 + inset);
                amountBox.m_93674_(Math.max(36, amountW - 2 * inset));
                Object c = lnui$newControl(amountBox, formY, labH, fieldH);
                if (c != null) {
                    rebuilt.add(c);
                }
            }
            // Transfer / voucher buttons share one row; everything else goes below it.
            List<AbstractWidget> actions = new ArrayList<>();
            List<AbstractWidget> others = new ArrayList<>();
            // Every control except the two edit boxes is split by its label. Those containing
            // either matched substring go into actions and the rest into others, each keeping its
            // original order.
            for (Object ctrl : controls) {
                AbstractWidget w = lnui$controlWidget(ctrl);
                if (w == null || w == targetBox || w == amountBox) {
                    continue;
                }
                String t = w.m_6035_().getString().trim();
                if (t.contains("\u8f6c\u8d26") || t.contains("\u4fe1\u7528\u5238")) {
                    actions.add(w);
                } else {
                    others.add(w);
                }
            }
            int btnY = 82;
            int btnH = 24;
            int count = actions.size();
            // Action buttons share inW evenly with 6-pixel gaps and a minimum of 54 each, and the
            // last one ends exactly at inX + inW. Example: inW 249 with two buttons gives bw = 243
            // / 2 = 121. The second button starts at inX + 127 with width 122.
            if (count > 0) {
                int bgap = 6;
                int bw = Math.max(54, (inW - bgap * (count - 1)) / count);
                int bx = inX;
                for (int i = 0; i < count; i++) {
                    AbstractWidget w = actions.get(i);
                    int bww = i == count - 1 ? inX + inW - bx : bw;
                    w.m_252865_(bx);
                    w.m_93674_(bww);
                    Object c = lnui$newControl(w, btnY, 0, btnH);
                    if (c != null) {
                        rebuilt.add(c);
                    }
                    bx += bww + bgap;
                }
            }
            // The remaining controls flow left to right in one row, 30 pixels below the action
            // row. Each one is advanced by its own current width plus 6, with no wrapping.
            int fx = inX;
            for (AbstractWidget w : others) {
                w.m_252865_(fx);
                Object c = lnui$newControl(w, btnY + 30, 0, 22);
                if (c != null) {
                    rebuilt.add(c);
                }
                fx += w.m_5711_() + 6;
            }
            // If every reflective construction failed, the target's original controls are kept
            // rather than cleared.
            if (!rebuilt.isEmpty()) {
                controls.clear();
                controls.addAll(rebuilt);
            }
            // The form view does not scroll. Content height equals the body height, and the offset
            // is reset both directly and through the target's setScroll.
            contentHeight = bodyH;
            scroll = 0;
            setScroll(0);
        } else {
            int headerHeight = 54;
            int navX = 20 + 10;
            int navY = 10;
            int navH = 22;
            int rightLimit = colW - 10;
            // Filters are laid out from the left, paging controls from the right.
            List<AbstractWidget> filters = new ArrayList<>();
            List<AbstractWidget> pager = new ArrayList<>();
            // Controls whose label contains the page substring, or is exactly < or >, count as
            // paging controls. All others are filters.
            for (Object ctrl : controls) {
                AbstractWidget w = lnui$controlWidget(ctrl);
                if (w == null) {
                    continue;
                }
                String t = w.m_6035_().getString().trim();
                if (t.contains("\u9875") || t.equals("<") || t.equals(">")) {
                    pager.add(w);
                } else {
                    filters.add(w);
                }
            }
            int fx = navX;
            for (AbstractWidget w : filters) {
                w.m_252865_(fx);
                Object c = lnui$newControl(w, navY, 0, navH);
                if (c != null) {
                    rebuilt.add(c);
                }
                fx += w.m_5711_() + 6;
            }
            int px = rightLimit;
            // Pager widgets are placed right to left from colW - 10, walking the list backwards so
            // they keep their original left-to-right order. Example: colW 526 and widths 20, 60,
            // 20 give x positions 404, 430 and 496.
            for (int i = pager.size() - 1; i >= 0; i--) {
                AbstractWidget w = pager.get(i);
                px -= w.m_5711_();
                w.m_252865_(px);
                Object c = lnui$newControl(w, navY, 0, navH);
                if (c != null) {
                    rebuilt.add(c);
                }
                px -= 6;
            }
            if (!rebuilt.isEmpty()) {
                controls.clear();
                controls.addAll(rebuilt);
            }
            // History content height is a 54-pixel header plus 30 per entry plus 10, never less
            // than bodyH; 20 entries give 664. setScroll is reapplied with the existing offset
            // after the new content height is set.
            int rows = entries().size();
            contentHeight = Math.max(bodyH, headerHeight + rows * 30 + 10);
            setScroll(scroll);
        }
    }

    /**
     * Takes over the target render when the same conditions as the layout pass hold, draws
     * everything itself and cancels the original. Otherwise it returns and the target renders
     * normally. Everything after the full-screen scrim is drawn in panel space, translated by ox
     * and oy.
     */
    @Inject(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("HEAD"), cancellable = true)
    private void lnui$renderExecutiveBankLayout(GuiGraphics g, int mx, int my, float partialTick, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        Screen self = (Screen) (Object) this;
        if (self.f_96543_ < 420 || self.f_96544_ < 280) return;
        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;
        TacticalChrome.fill(g, 0, 0, self.f_96543_, self.f_96544_, TerminalTheme.SCRIM);
        PoseStack pose = g.m_280168_();
        pose.m_85836_();
        pose.m_85837_(ox, oy, 0.0);
        TacticalChrome.drawS1Chassis(g, TacticalPalette.S1_BANK_BG, 0, 0, width, height, 79, 0xFFD6B77C);
        TacticalChrome.drawScaledText(g, font, "PERSONAL BANKING", 22, 12, 0.78f, 0xFFD6B77C);
        TacticalChrome.drawScaledText(g, font, "\u8054\u90a6\u4e2d\u592e\u94f6\u884c", 22, 23, 1.72f, 0xFFF2EFE9);

        // The mouse position goes through the target's lx and ly once, and the same pair is
        // forwarded to both chrome and controls.
        int layoutMouseX = (int) lx(mx);
        int layoutMouseY = (int) ly(my);
        for (AbstractWidget w : chrome) {
            w.m_88315_(g, layoutMouseX, layoutMouseY, partialTick);
        }

        // Recomputes colW exactly as the layout pass does, so the two formulas must stay in sync.
        int colW = width >= 540 ? width - 98 : width - 16;
        int cardX = 20;
        int cardY = 91;
        // Three stat cards share colW - 20. With colW 526 each card is 168 wide, the value is
        // clipped to 140 pixels, and the CR unit is placed after the returned drawn width vx.
        int statsW = colW - 2 * 10;
        int cardW = statsW / 3;
        String[] titles = {"\u53ef\u7528\u4f59\u989d", "\u51bb\u7ed3\u8d44\u91d1", "\u8d26\u6237\u603b\u989d"};
        String[] keys = {"availableCash", "frozenCash", "totalCash"};
        int[] colors = {0xFF52B892, 0xFF6EA8C4, 0xFFE2C58E};
        for (int i = 0; i < 3; i++) {
            int px = cardX + 2 + i * cardW;
            TacticalChrome.fill(g, px, cardY, px + 2, cardY + 9, colors[i]);
            g.m_280056_(font, titles[i], px + 7, cardY, 0xFF8A93A2, false);
            String value = lnui$str(data, keys[i]);
            // A missing, null or empty value is shown as 0.
            String shown = value.isEmpty() ? "0" : value;
            int vx = TacticalChrome.drawScaledTextClipped(g, font, TacticalChrome.formatComma(shown), px, cardY + 15,
                    cardW - 28, 1.80f, 0xFFF2EFE9);
            TacticalChrome.drawScaledText(g, font, "CR", px + vx + 5, cardY + 23, 0.85f, 0xFF8A93A2);
        }
        TacticalChrome.fill(g, cardX, 138, colW, 139, 0x20FFFFFF);

        // Unlike the drawing calls, this rectangle adds ox and oy explicitly. It spans bodyY to
        // bodyY + bodyH and stays open until m_280618_ after the controls are drawn.
        g.m_280588_((int) ox + 8, (int) oy + bodyY, (int) ox + width - 8, (int) oy + bodyY + bodyH);
        pose.m_85836_();
        // The inner pose shifts body content up by scroll. It is popped before the controls are
        // drawn, and the two m_85836_ pushes are balanced by the two m_85849_ pops.
        pose.m_85837_(0.0, bodyY - scroll, 0.0);
        if (!history) {
            int cbsY = 2;
            // The card height is at least 138 even when bodyH - 8 is smaller.
            int cbsH = Math.max(138, bodyH - 8);
            TacticalChrome.outlineBox(g, lnui$leftCardX, cbsY, lnui$leftCardW, cbsH, 0xCC0D1017, 0x28FFFFFF, true);
            TacticalChrome.fill(g, lnui$leftCardX + 1, cbsY + 3, lnui$leftCardX + 3, cbsY + 23, 0xFFD6B77C);
            TacticalChrome.drawScaledText(g, font, "\u8d26\u6237\u8f6c\u8d26", lnui$leftCardX + 12, cbsY + 9, 1.15f, 0xFFF2EFE9);

            // Recomputes the same input geometry as the layout pass so the frames line up with the
            // edit boxes placed there. Each frame spans the full field width, while the box itself
            // was narrowed by 6 on each side.
            int pad = 12;
            int inW = lnui$leftCardW - 2 * pad;
            int targetW = (int) Math.round(inW * 0.56);
            int amountW = inW - targetW - 8;
            int inX = lnui$leftCardX + pad;
            int colsY = cbsY + 31;
            int fieldY = cbsY + 42;
            int fieldW = targetW;
            int amountX = inX + fieldW + 8;
            int labH = 0;
            int fieldH = 22;
            g.m_280056_(font, "\u6536\u6b3e\u73a9\u5bb6", inX, colsY, 0xFF8A93A2, false);
            g.m_280056_(font, "\u91d1\u989d / CR", amountX, colsY, 0xFF8A93A2, false);
            if (targetBox != null) {
                TacticalChrome.drawInputFrame(g, inX, fieldY + labH, fieldW, fieldH, targetBox.m_93696_(),
                        targetBox.m_198029_());
            }
            if (amountBox != null) {
                TacticalChrome.drawInputFrame(g, amountX, fieldY + labH, amountW, fieldH, amountBox.m_93696_(),
                        amountBox.m_198029_());
            }

            // The note line uses the physical field, with empty treated as 0. A non-blank
            // confirmation string replaces it and is drawn in the highlight colour.
            String bal = TacticalChrome.formatComma(lnui$str(data, "physical").isEmpty() ? "0"
                    : lnui$str(data, "physical"));
            int noteY = cbsH - 22;
            TacticalChrome.fill(g, inX, noteY - 7, inX + inW, noteY - 6, 0x18FFFFFF);
            if (confirmation == null || confirmation.isBlank()) {
                TerminalUi.text(g, font, "\u80cc\u5305\u4fe1\u7528\u5238 " + bal + " CR \u00b7 \u96c6\u56e2\u516c\u8d26\u72ec\u7acb\u6838\u7b97",
                        inX, noteY, inW, 0xFF8A93A2);
            } else {
                TerminalUi.text(g, font, confirmation, inX, noteY, inW, 0xFFE2C58E);
            }

            // The recent-entries card is drawn only in the two-column layout.
            if (lnui$twoCol) {
                TacticalChrome.outlineBox(g, lnui$rightCardX, cbsY, lnui$rightCardW, cbsH, 0xC20C0F16, 0x26FFFFFF, true);
                TacticalChrome.fill(g, lnui$rightCardX + 1, cbsY + 3, lnui$rightCardX + 3, cbsY + 23,
                        0xFF6EA8C4);
                TacticalChrome.drawScaledText(g, font, "\u6700\u8fd1\u6d41\u6c34", lnui$rightCardX + 12, cbsY + 9,
                        1.15f, 0xFFF2EFE9);
                int ry = cbsY + 34;
                int rx = lnui$rightCardX + 12;
                int rw = lnui$rightCardW - 24;
                JsonArray entries = entries();
                if (entries == null || entries.isEmpty()) {
                    g.m_280056_(font, "\u6682\u65e0\u5df2\u8bb0\u5f55\u7684\u6536\u652f", rx, ry + 8, 0xFF8A93A2, false);
                } else {
                    int rowH = 34;
                    // The row count is capped by the card height but is at least 3. The per-row
                    // check below stops at any row whose 28-pixel block would pass cbsH - 4.
                    // Example: cbsH 138 gives (138 - 42) / 34 = 2, which is raised to 3. The third
                    // row, at y 104, still fits because 132 is not greater than 134.
                    int maxRows = Math.min(entries.size(), Math.max(3, (cbsH - 8 - 34) / rowH));
                    for (int i = 0; i < maxRows; i++) {
                        JsonElement entryEl = entries.get(i);
                        // Non-object entries are skipped but still use up their row index, so they
                        // leave an empty slot.
                        if (!entryEl.isJsonObject()) {
                            continue;
                        }
                        JsonObject entryObj = entryEl.getAsJsonObject();
                        int rowY = ry + i * rowH;
                        if (rowY + 28 > cbsH - 4) {
                            break;
                        }
                        String reason = lnui$str(entryObj, "reason");
                        reason = reason.isEmpty() ? "\u8d26\u6237\u53d8\u52a8" : reason;
                        long change = lnui$num(entryObj, "change");
                        long ts = lnui$num(entryObj, "time");
                        // Non-negative changes get an explicit plus sign and green, and negative
                        // ones red. The reason text is clipped to leave room for the right-aligned
                        // amount, with a floor of 32 pixels.
                        String ampStr = (change >= 0 ? "+" : "") + TacticalChrome.formatComma(Long.toString(change));
                        int ampColor = change >= 0 ? 0xFF52B892 : 0xFFC85A5A;
                        int ampW = font.m_92895_(ampStr);
                        TerminalUi.text(g, font, reason, rx, rowY, Math.max(32, rw - ampW - 8), 0xFFF2EFE9);
                        g.m_280056_(font, ampStr, rx + rw - ampW, rowY + 1, ampColor, false);
                        // A missing or non-positive time gives no timestamp line.
                        String timeText = ts > 0 ? LN_BANK_TS.format(java.time.Instant.ofEpochMilli(ts)) : "";
                        if (!timeText.isEmpty()) {
                            TacticalChrome.drawScaledText(g, font, timeText, rx, rowY + 13, 0.82f, 0xFF8A93A2);
                        }
                        // Separators go between rows, with none after index maxRows - 1.
                        if (i < maxRows - 1) {
                            TacticalChrome.fill(g, rx, rowY + rowH - 7, rx + rw, rowY + rowH - 6, 0x18FFFFFF);
                        }
                    }
                }
            }
        } else {
            int cbsX = 20;
            int cbsY = 2;
            int cbsW = colW - 20;
            // The history card spans colW - 20 and grows with contentHeight, so it encloses every
            // row as the content scrolls.
            int cbsH = Math.max(bodyH - 8, contentHeight - 6);
            TacticalChrome.outlineBox(g, cbsX, cbsY, cbsW, cbsH, 0xC80D1017, 0x28FFFFFF, true);
            TacticalChrome.fill(g, cbsX + 1, cbsY + 3, cbsX + 3, cbsY + 23, 0xFFD6B77C);
            int ty = cbsY + 38;
            TacticalChrome.fill(g, cbsX + 8, ty - 3, cbsX + cbsW - 8, ty + 12, 0x60141A24);
            g.m_280056_(font, "\u6458\u8981 / \u65f6\u95f4", cbsX + 14, ty, 0xFF8A93A2, false);
            g.m_280056_(font, "\u53d8\u52a8\u91d1\u989d", cbsX + cbsW - 140, ty, 0xFF8A93A2, false);
            g.m_280056_(font, "\u7ed3\u4f59", cbsX + cbsW - 56, ty, 0xFF8A93A2, false);
            JsonArray entries = entries();
            if (entries == null || entries.isEmpty()) {
                g.m_280056_(font, "\u5f53\u524d\u7b5b\u9009\u6761\u4ef6\u4e0b\u6682\u65e0\u6d41\u6c34\u8bb0\u5f55", cbsX + 14, ty + 24,
                        0xFF8A93A2, false);
            } else {
                // Rows advance by 30 pixels, matching the 30 per entry used for contentHeight
                // during layout, and even rows get a stripe. Unlike the two-column card, every
                // entry is drawn.
                for (int i = 0; i < entries.size(); i++) {
                    JsonElement entryEl = entries.get(i);
                    if (!entryEl.isJsonObject()) {
                        continue;
                    }
                    JsonObject entryObj = entryEl.getAsJsonObject();
                    int rowY = ty + 18 + i * 30;
                    if (i % 2 == 0) {
                        TacticalChrome.fill(g, cbsX + 8, rowY - 2, cbsX + cbsW - 8, rowY + 24, 0x3C171E2A);
                    }
                    String reason = lnui$str(entryObj, "reason");
                    long change = lnui$num(entryObj, "change");
                    long balance = lnui$num(entryObj, "total");
                    long ts = lnui$num(entryObj, "time");
                    // The amount and running total come from the change and total fields. The
                    // reason column is clipped to cbsW - 190, so it stops before the amount column
                    // at cbsW - 140.
                    String changeText = (change >= 0 ? "+" : "") + TacticalChrome.formatComma(Long.toString(change)) + " CR";
                    String balanceText = TacticalChrome.formatComma(Long.toString(balance));
                    TerminalUi.text(g, font, reason.isEmpty() ? "\u8d26\u6237\u53d8\u52a8" : reason, cbsX + 14, rowY,
                            cbsW - 190, 0xFFF2EFE9);
                    if (ts > 0) {
                        TacticalChrome.drawScaledText(g, font, LN_BANK_TS.format(java.time.Instant.ofEpochMilli(ts)),
                                cbsX + 14, rowY + 11, 0.80f, 0xFF8A93A2);
                    }
                    g.m_280056_(font, changeText, cbsX + cbsW - 140, rowY + 4,
                            change >= 0 ? 0xFF52B892 : 0xFFC85A5A, false);
                    g.m_280056_(font, balanceText, cbsX + cbsW - 56, rowY + 4,
                            0xFF8A93A2, false);
                }
            }
        }
        pose.m_85849_();

        // Controls are drawn after the body pose is popped, and only when f_93624_ is set.
        for (Object ctrl : controls) {
            AbstractWidget w = lnui$controlWidget(ctrl);
            if (w != null && w.f_93624_) {
                w.m_88315_(g, layoutMouseX, layoutMouseY, partialTick);
            }
        }
        g.m_280618_();
        // The footer shows the status string, or a fixed fallback label when status is null or
        // blank.
        TerminalUi.footer(g, font, 16, height - 24, width - 32, status == null || status.isBlank()
                ? "\u8054\u90a6\u4e2d\u592e\u94f6\u884c \u00b7 \u5b9e\u65f6\u6e05\u7b97\u5728\u7ebf" : status);
        // Pops the outer ox and oy translation, then cancels so the target's own render does not
        // also run.
        pose.m_85849_();
        ci.cancel();
    }
}
