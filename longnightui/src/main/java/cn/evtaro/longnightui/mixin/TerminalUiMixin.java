/*
 * Restyles the TerminalUi drawing helpers by injecting at the head of each static method. When the
 * tactical UI is enabled, each hook draws a replacement with TacticalChrome and then cancels, so
 * the original body never runs. Every hook checks LongNightTacticalUiMod.isEnabled() first, and
 * most also step aside while PhoneUi.active() is true; a plain return without cancelling lets
 * TerminalUi draw as usual. A static-initializer hook overwrites TerminalUi's shared colour
 * constants once, after TerminalUi's own static setup has run. Several replacements call back into
 * TerminalUi.text, which is itself hooked here, so text they draw also passes through the wording
 * clean-up.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.CompanyIdentity;
import cn.evtaro.deadworldeconomy.PhoneUi;
import cn.evtaro.deadworldeconomy.TerminalButtonBase;
import cn.evtaro.deadworldeconomy.TerminalUi;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import java.lang.reflect.Method;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * remap = false makes Mixin use the target and method descriptors below exactly as written,
 * without mapping them.
 */
@Mixin(value = TerminalUi.class, remap = false)
public abstract class TerminalUiMixin {
    @Shadow @Mutable @Final public static int BACKGROUND;
    @Shadow @Mutable @Final public static int SURFACE;
    @Shadow @Mutable @Final public static int RAISED;
    @Shadow @Mutable @Final public static int BORDER;
    @Shadow @Mutable @Final public static int TEXT;
    @Shadow @Mutable @Final public static int MUTED;
    @Shadow @Mutable @Final public static int GOLD;
    @Shadow @Mutable @Final public static int CYAN;
    @Shadow @Mutable @Final public static int GREEN;
    @Shadow @Mutable @Final public static int RED;

    /**
     * Runs at the end of TerminalUi's static initializer, so these assignments replace the
     * declared values. isEnabled is read once, at class load, and nothing here restores the
     * originals if the setting changes later.
     */
    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void lnui$separateSemanticColors(CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        BACKGROUND = -16118768;
        SURFACE = -15723750;
        RAISED = -15328476;
        BORDER = -14472392;
        TEXT = -856087;
        MUTED = -7695454;
        GOLD = -1915506;
        CYAN = -9525052;
        GREEN = -11356014;
        RED = -3646886;
    }

    /**
     * Unlike the other hooks, the shell ignores PhoneUi.active(). It always replaces the frame
     * while the mod is enabled.
     */
    @Inject(method = "shell(Lnet/minecraft/client/gui/GuiGraphics;IIIII)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$s1ExecutiveShell(GuiGraphics graphics, int x, int y, int w, int h, int rail, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        ResourceLocation wallpaper = TacticalChrome.resolveActiveScreenBackdrop();
        String company = TacticalChrome.resolveActiveCompany();
        // With no active company the focus colour falls back to a fixed default; otherwise it is
        // the company's accent.
        int focusColor = company == null ? -2705540 : TacticalChrome.resolveCompanyAccent(company);
        TacticalChrome.drawS1Chassis(graphics, wallpaper, x, y, w, h, rail, focusColor);
        if (company != null) {
            // The watermark is inset 6 px on each side and starts 4 px below the rail, leaving a 4
            // px bottom margin. For example, rail 20 and h 200 give a top of y + 24 and a height
            // of 172.
            TacticalChrome.drawLeftCrestWatermark(graphics, company, x + 6, y + rail + 4, w - 12, h - rail - 8, 0.075F);
        }
        ci.cancel();
    }

    @Inject(method = "panel(Lnet/minecraft/client/gui/GuiGraphics;IIII)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$tacticalPanel(GuiGraphics graphics, int x, int y, int w, int h, CallbackInfo ci) {
        // Returning without ci.cancel() lets the original panel drawing run. The later hooks use
        // the same gate.
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        TacticalChrome.drawTerminalPanel(graphics, x, y, w, h);
        ci.cancel();
    }

    @Inject(method = "row(Lnet/minecraft/client/gui/GuiGraphics;IIIIZZ)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$tacticalRow(GuiGraphics graphics, int x, int y, int w, int h, boolean selected, boolean hovered, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        // Stays false when anything below fails, so the row is then drawn as not keyboard-focused
        // instead of erroring.
        boolean keyboardFocused = false;
        // The widget currently being drawn is only reachable through a private static accessor.
        try {
            // The lookup and setAccessible run on every row draw, and invoke(null) works because
            // the accessor is static.
            Method drawing = TerminalButtonBase.class.getDeclaredMethod("drawing");
            drawing.setAccessible(true);
            Object widget = drawing.invoke(null);
            // This is true only for an AbstractWidget where both f_93623_ and m_93696_() hold. A
            // null result fails the instanceof test.
            keyboardFocused = widget instanceof AbstractWidget button && button.f_93623_ && button.m_93696_();
        } catch (Throwable ignored) {
        }
        TacticalChrome.drawTerminalRow(graphics, x, y, w, h, selected, hovered, keyboardFocused);
        ci.cancel();
    }

    @Inject(method = "inputFrame(Lnet/minecraft/client/gui/GuiGraphics;IIIIZZ)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$tacticalInputFrame(GuiGraphics graphics, int x, int y, int w, int h, boolean focused, boolean hovered, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        TacticalChrome.drawInputFrame(graphics, x, y, w, h, focused, hovered);
        ci.cancel();
    }

    @Inject(method = "tab(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIIILjava/lang/String;ZZZI)V",
            at = @At("HEAD"), cancellable = true)
    private static void lnui$s1Tab(GuiGraphics graphics, Font font, int x, int y, int w, int h,
                                   String label, boolean enabled, boolean hovered, boolean selected, int accent, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        TacticalChrome.drawS1Tab(graphics, font, x, y, w, h, label, enabled, hovered, selected, accent);
        ci.cancel();
    }

    @Inject(method = "segment(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIIILjava/lang/String;ZZZ)V",
            at = @At("HEAD"), cancellable = true)
    private static void lnui$s1Segment(GuiGraphics graphics, Font font, int x, int y, int w, int h,
                                       String label, boolean enabled, boolean hovered, boolean selected, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        TacticalChrome.drawS1Segment(graphics, font, x, y, w, h, label, enabled, hovered, selected);
        ci.cancel();
    }

    @Inject(method = "tool(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIIILjava/lang/String;ZZ)V",
            at = @At("HEAD"), cancellable = true)
    private static void lnui$s1Tool(GuiGraphics graphics, Font font, int x, int y, int w, int h,
                                    String label, boolean enabled, boolean hovered, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        TacticalChrome.drawS1ToolButton(graphics, font, x, y, w, h, label, enabled, hovered);
        ci.cancel();
    }

    @Inject(method = "navigation(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIIILjava/lang/String;ZZZI)V",
            at = @At("HEAD"), cancellable = true)
    private static void lnui$s1Navigation(GuiGraphics graphics, Font font, int x, int y, int w, int h,
                                          String label, boolean enabled, boolean hovered, boolean current, int accent, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        // An accent of 0 selects the default colour. Otherwise, OR-ing in 0xFF000000 forces the
        // top byte to full, e.g. 0x3366CC becomes 0xFF3366CC.
        int color = accent == 0 ? -2705540 : (accent | 0xFF000000);
        // Fill and border are chosen in priority order: current, then hovered, then idle. A
        // disabled entry always takes the idle pair, whatever its other flags.
        TacticalChrome.outlineBox(graphics, x, y, w, h,
                current && enabled ? -669310416
                        : hovered && enabled ? -1206576346
                        : 1477185559,
                current && enabled ? TacticalPalette.withAlpha(color, 112)
                        : hovered && enabled ? 721420287
                        : 285212671, current && enabled);
        // The accent bar spans y + 3 to y + h - 3, so h >= 8 guarantees it is at least 2 px tall.
        if (current && enabled && h >= 8) {
            TacticalChrome.fill(graphics, x + 1, y + 3, x + 3, y + h - 3, color);
        }
        if (label != null && !label.isEmpty() && font != null) {
            // Disabled overrides every other state for the label colour, then current, then
            // hovered.
            int textColor = !enabled ? -10655881
                    : current ? -1915506 : (hovered ? -1 : -856087);
            // The label starts 10 px in, is centred on an 8 px band, and is given at least 8 px of
            // width even when w is tiny.
            TerminalUi.text(graphics, font, label, x + 10, y + (h - 8) / 2, Math.max(8, w - 16), textColor);
        }
        ci.cancel();
    }

    @Inject(method = "section(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIILjava/lang/String;Ljava/lang/String;)V",
            at = @At("HEAD"), cancellable = true)
    private static void lnui$s1Section(GuiGraphics graphics, Font font, int x, int y, int w, String title, String detail, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        TacticalChrome.fill(graphics, x, y + 1, x + 2, y + 9, -2705540);
        String safeDetail = detail == null ? "" : detail;
        // The detail's reserve is capped at half the width. For example, w 200 and a measured
        // detail of 60 reserve 60, giving the title max(12, 130) and placing the detail at x +
        // 140.
        int detailReserve = safeDetail.isEmpty() || font == null ? 0 : Math.min(w / 2, font.m_92895_(safeDetail));
        TerminalUi.text(graphics, font, title == null ? "" : title, x + 6, y, Math.max(12, w - detailReserve - 10), -856087);
        if (!safeDetail.isEmpty() && font != null) {
            TerminalUi.text(graphics, font, safeDetail, x + w - detailReserve, y, detailReserve + 2, -7695454);
        }
        TacticalChrome.fill(graphics, x, y + 11, x + w, y + 12, 520093695);
        ci.cancel();
    }

    @Inject(method = "title(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;Ljava/lang/String;III)V",
            at = @At("HEAD"), cancellable = true)
    private static void lnui$s1ExecutiveTitle(GuiGraphics graphics, Font font, String title, int x, int y, int w, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        if (font == null || title == null || title.isBlank()) {
            ci.cancel();
            return;
        }
        // Heights 8 to 12 use the compact band with the eyebrow. For example, y = 10 puts the
        // eyebrow at 6 (scale 0.62) and the title at 14 (scale 1.28). Below 8 the eyebrow is
        // skipped; above 12 it sits at y - 5 with the larger scales.
        boolean compactTitleBand = y <= 12;
        // The eyebrow line above the title only fits when there is room at the top.
        if (y >= 8) {
            String eyebrow = TacticalChrome.resolveEyebrow(title);
            TacticalChrome.drawScaledTextClipped(graphics, font, eyebrow, x,
                    Math.max(5, y - (compactTitleBand ? 4 : 5)), w, compactTitleBand ? 0.62F : 0.68F, -2705540);
        }
        TacticalChrome.drawScaledTextClipped(graphics, font, title, x, y + (compactTitleBand ? 4 : 3), w,
                compactTitleBand ? 1.28F : 1.38F, -856087);
        ci.cancel();
    }

    @Inject(method = "sidebar(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;Ljava/lang/String;IILjava/lang/String;)V",
            at = @At("HEAD"), cancellable = true)
    private static void lnui$s1Sidebar(GuiGraphics graphics, Font font, String company, int w, int h, String subtitle, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        int accent = TacticalChrome.resolveCompanyAccent(company);
        // The sidebar is drawn at absolute coordinates from (1, 1), with w as its right edge and a
        // 1 px divider in column w. The accent segment of the divider stops at min(h - 10, 56).
        TacticalChrome.fill(graphics, 1, 1, w, h - 1, -871822576);
        TacticalChrome.fill(graphics, 1, 1, w, 3, accent);
        TacticalChrome.fill(graphics, w, 10, w + 1, h - 10, 587202559);
        TacticalChrome.fill(graphics, w, 10, w + 1, Math.min(h - 10, 56),
                TacticalPalette.withAlpha(accent, 144));
        TerminalUi.emblem(graphics, company, 14, 15, 26);
        TacticalChrome.drawScaledTextClipped(graphics, font, "WORKSPACE", 48, 13, Math.max(16, w - 56), 0.66F, -2705540);
        TacticalChrome.drawScaledTextClipped(graphics, font, subtitle == null ? "集团工作台" : subtitle, 48, 22, Math.max(16, w - 56), 1.12F, -856087);
        TacticalChrome.drawScaledTextClipped(graphics, font, TerminalUi.companyName(company), 14, 51, Math.max(16, w - 22), 0.96F, accent);
        TacticalChrome.fill(graphics, 14, 67, w - 14, 68, 553648127);
        TacticalChrome.fill(graphics, 14, h - 46, w - 14, h - 45, 553648127);
        // A failure in CompanyIdentity.pillars only drops this line; the footer caption below
        // still draws.
        try {
            TerminalUi.text(graphics, font, CompanyIdentity.pillars(company), 14, h - 34, Math.max(16, w - 22), accent);
        } catch (Throwable ignored) {
        }
        TacticalChrome.drawScaledTextClipped(graphics, font, "内部系统 · 授权链路", 14, h - 19, Math.max(16, w - 22), 0.84F, -7695454);
        ci.cancel();
    }

    @Inject(method = "scroll(Lnet/minecraft/client/gui/GuiGraphics;IIIIII)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$s1Scroll(GuiGraphics graphics, int x, int y, int h, int top, int visible, int total, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        // When everything fits, or h is not positive, nothing is drawn, but the call is still
        // cancelled so the original bar does not appear.
        if (total <= visible || h <= 0) {
            ci.cancel();
            return;
        }
        // The thumb is proportional but never under 12 px. For example, h 100, visible 10 and
        // total 40 give a 25 px thumb, and maxTop 30 with top 15 places it at y + 75 * 15 / 30 = y
        // + 37.
        int thumbHeight = Math.max(12, h * visible / total);
        // Keeping maxTop at least 1 guards the division, and top is clamped to 0..maxTop so the
        // thumb stays inside the track.
        int maxTop = Math.max(1, total - visible);
        int thumbY = y + (h - thumbHeight) * Math.max(0, Math.min(top, maxTop)) / maxTop;
        TacticalChrome.fill(graphics, x, y, x + 3, y + h, 1712000532);
        TacticalChrome.fill(graphics, x, thumbY, x + 3, thumbY + thumbHeight,
                TacticalPalette.withAlpha(-2705540, 200));
        ci.cancel();
    }

    @Inject(method = "empty(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIIILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
            at = @At("HEAD"), cancellable = true)
    private static void lnui$s1Empty(GuiGraphics graphics, Font font, int x, int y, int w, int h, String icon, String title, String detail, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        // The box is clamped to 140..280 wide and 66..92 tall, then centred. For example, w 400
        // and h 200 give 280 × 92 at x + 60, y + 54. When w is under 156 the width stays 140, so
        // boxX can fall left of x.
        int boxWidth = Math.min(Math.max(140, w - 16), 280);
        int boxHeight = Math.min(Math.max(66, h - 16), 92);
        int boxX = x + (w - boxWidth) / 2;
        int boxY = y + (h - boxHeight) / 2;
        TacticalChrome.outlineBox(graphics, boxX, boxY, boxWidth, boxHeight,
                -1139994344,
                654311423, true);
        TacticalChrome.fill(graphics, boxX + 1, boxY + 4, boxX + 3, boxY + boxHeight - 4,
                -2705540);
        if (icon != null && !icon.isEmpty()) {
            TerminalUi.icon(graphics, icon, boxX + (boxWidth - 18) / 2, boxY + 12, 18, -2705540);
        }
        // With an icon the title drops to 36 px below the box top, clearing the 18 px icon drawn
        // at 12.
        int titleY = boxY + (icon == null || icon.isEmpty() ? 20 : 36);
        if (title != null && !title.isEmpty() && font != null) {
            // The centring offset uses font.m_92895_ scaled by the same 1.12 factor as the drawn
            // text. It is held at least 10 px from the box edge.
            int titleWidth = Math.round(font.m_92895_(title) * 1.12F);
            TacticalChrome.drawScaledTextClipped(graphics, font, title,
                    boxX + Math.max(10, (boxWidth - titleWidth) / 2), titleY, boxWidth - 20,
                    1.12F, -856087);
        }
        if (detail != null && !detail.isEmpty() && font != null) {
            int detailWidth = Math.round(font.m_92895_(detail) * 0.88F);
            TacticalChrome.drawScaledTextClipped(graphics, font, detail,
                    boxX + Math.max(10, (boxWidth - detailWidth) / 2), titleY + 18, boxWidth - 20,
                    0.88F, -7695454);
        }
        ci.cancel();
    }

    @Inject(method = "metric(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIILjava/lang/String;Ljava/lang/String;I)V",
            at = @At("HEAD"), cancellable = true)
    private static void lnui$s1MetricCard(GuiGraphics graphics, Font font, int x, int y, int w, String label, String value, int accent, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        int color = accent == 0 ? -2705540 : (accent | 0xFF000000);
        // The card backdrop needs w >= 44. Narrower cards still get their label and value drawn.
        if (w >= 44) {
            TacticalChrome.drawKpiCard(graphics, x, y + 1, w, 36, color, null, null);
        }
        if (label != null && !label.isBlank() && font != null) {
            TacticalChrome.drawScaledTextClipped(graphics, font, label, x + 10, y + 6,
                    Math.max(12, w - 16), 0.82F, -7695454);
        }
        if (value != null && !value.isBlank() && font != null) {
            // A trailing word after the last space is drawn separately as the unit.
            String normalized = value.trim();
            String number = normalized;
            String unit = "";
            // Splitting at the last space, "1234 kg" becomes number "1234" and unit "kg". "12 500
            // t" gives number "12 500" and unit "t". A value with no space keeps an empty unit.
            int split = normalized.lastIndexOf(' ');
            if (split > 0 && split < normalized.length() - 1) {
                number = normalized.substring(0, split).trim();
                unit = normalized.substring(split + 1).trim();
            }
            // The unit's scaled measure plus a 6 px gap is taken from the number's clip width, so
            // a long number is cut before it overlaps the unit.
            int unitWidth = unit.isEmpty() ? 0 : Math.round(font.m_92895_(unit) * 0.84F) + 6;
            // drawScaledTextClipped returns an int that positions the unit 4 px after the number,
            // on a baseline 4 px lower.
            int numberWidth = TacticalChrome.drawScaledTextClipped(graphics, font,
                    TacticalChrome.formatComma(number), x + 10, y + 18,
                    Math.max(16, w - 16 - unitWidth), 1.32F, -856087);
            if (!unit.isEmpty()) {
                TacticalChrome.drawScaledText(graphics, font, unit, x + 10 + numberWidth + 4, y + 22,
                        0.84F, -1915506);
            }
        }
        ci.cancel();
    }

    @Inject(method = "progress(Lnet/minecraft/client/gui/GuiGraphics;IIIIJJI)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$s1Progress(GuiGraphics graphics, int x, int y, int w, int h, long value, long max, int accent, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        TacticalChrome.drawS1Progress(graphics, x, y, w, h, value, max, accent);
        ci.cancel();
    }

    @Inject(method = "footer(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIILjava/lang/String;)V",
            at = @At("HEAD"), cancellable = true)
    private static void lnui$s1Footer(GuiGraphics graphics, Font font, int x, int y, int w, String text, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        // The footer is a 22 px band with a full-width top line. Its accent segment is min(42, w /
        // 6) long, e.g. 42 for w 300 and 20 for w 120.
        TacticalChrome.fill(graphics, x, y, x + w, y + 22, 2047413266);
        TacticalChrome.fill(graphics, x, y, x + w, y + 1, 587202559);
        TacticalChrome.fill(graphics, x, y, x + Math.min(42, w / 6), y + 1,
                TacticalPalette.withAlpha(-2705540, 160));
        if (text != null && !text.isEmpty()) {
            // Replacement order matters: the phrase "当前模拟报价" must be rewritten before "模拟报价", or
            // the shorter rule would leave "当前当前报价". The result goes through TerminalUi.text,
            // whose hook below then finds nothing left to change.
            TerminalUi.text(graphics, font, text.contains("模拟")
                    ? text.replace("当前模拟报价", "当前报价").replace("模拟行情", "实时行情")
                    .replace("按模拟价", "按实时价").replace("模拟报价", "当前报价")
                    .replace("模拟价", "实时价").replace("模拟K线", "K线").replace("模拟走势", "实时走势")
                    : text, x + 4, y + 8, Math.max(12, w - 8), -7695454);
        }
        ci.cancel();
    }

    @Inject(method = "text(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;Ljava/lang/String;IIII)V",
            at = @At("HEAD"), cancellable = true)
    private static void lnui$cleanStockSimWording(GuiGraphics graphics, Font font, String text, int x, int y, int w, int color, CallbackInfo ci) {
        // This hook is not gated on PhoneUi.active(). The single contains check on "模拟" is a cheap
        // filter before the phrase checks.
        if (!LongNightTacticalUiMod.isEnabled() || text == null || !text.contains("模拟") || font == null) return;
        // Text that contains the marker but none of these phrases is left to the original method
        // unchanged.
        if (!text.contains("模拟行情") && !text.contains("模拟报价") && !text.contains("模拟价")
                && !text.contains("模拟K线") && !text.contains("模拟走势")) {
            return;
        }
        // Same ordered chain as the footer, so a string cleaned in either place ends up identical.
        String cleaned = text
                .replace("当前模拟报价", "当前报价")
                .replace("模拟行情", "实时行情")
                .replace("按模拟价", "按实时价")
                .replace("模拟报价", "当前报价")
                .replace("模拟价", "实时价")
                .replace("模拟K线", "K线")
                .replace("模拟走势", "实时走势");
        // The cleaned text is drawn at scale 1.0, clipped to w and in the caller's colour, in
        // place of the original body.
        TacticalChrome.drawScaledTextClipped(graphics, font, cleaned, x, y, w, 1.0F, color);
        ci.cancel();
    }

    @Inject(method = "control(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIIILjava/lang/String;ZFZZZZZ)V",
            at = @At("HEAD"), cancellable = true)
    private static void lnui$s1ExecutiveControl(GuiGraphics graphics, Font font, int x, int y, int w, int h, String label, boolean enabled, float hoverProgress, boolean pressed, boolean compact, boolean current, boolean primary, boolean danger, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        // Hover is treated as on or off, with a threshold of 0.2 on the animated hover progress.
        boolean hovered = hoverProgress > 0.2F;
        String normalized = label == null ? "" : label.trim();
        // The label matches when it equals "买入" exactly, starts with "买入" followed by a space, or
        // starts with "确认买入". So "买入 10" matches but "买入价" does not. Disabled buttons never match.
        boolean bullOrder = enabled && (normalized.equals("买入")
                || normalized.startsWith("买入 ")
                || normalized.startsWith("确认买入"));
        boolean bearOrder = enabled && (normalized.equals("卖出")
                || normalized.startsWith("卖出 ")
                || normalized.startsWith("确认卖出"));
        // The buy and sell checks come before primary and danger, so a primary or danger button
        // with such a label still gets the bull or bear style.
        if (bullOrder || bearOrder) {
            // The untrimmed label is passed on; only the matching used the trimmed copy.
            TacticalChrome.drawSemanticButton(graphics, font, x, y, w, h, label, enabled,
                        hovered, pressed, false, false, bullOrder, bearOrder, 1.0F);
            ci.cancel();
            return;
        }

        if (primary) {
            TacticalChrome.drawSemanticButton(graphics, font, x, y, w, h, label, enabled,
                    hovered, pressed, true, false, false, false, 1.0F);
        } else if (danger) {
            TacticalChrome.drawSemanticButton(graphics, font, x, y, w, h, label, enabled,
                    hovered, pressed, false, true, false, false, 1.0F);
        } else if (current && enabled) {
            // The current selection is drawn here directly rather than through drawSemanticButton,
            // with a 2 px accent bar when h >= 8.
            TacticalChrome.outlineBox(graphics, x, y, w, h, -15065044,
                    TacticalPalette.withAlpha(-2705540, 128), true);
            if (h >= 8) {
                TacticalChrome.fill(graphics, x + 1, y + 2, x + 3, y + h - 2, -2705540);
            }
            if (!normalized.isEmpty() && font != null) {
                // Truncate with an ellipsis when the label does not fit the button.
                int maxWidth = Math.max(4, w - 10);
                // The cut width is 6 px less than maxWidth, leaving room for the appended "...".
                // The result is re-measured below so that the shortened string is centred.
                String shown = font.m_92895_(normalized) <= maxWidth ? normalized
                        : font.m_92834_(normalized, Math.max(4, maxWidth - 6)) + "...";
                graphics.m_280056_(font, shown, x + (w - font.m_92895_(shown)) / 2, y + (h - 8) / 2, -856087,
                        false);
            }
        } else {
            // Every remaining case, including a disabled current button, falls back to the neutral
            // semantic style.
            TacticalChrome.drawSemanticButton(graphics, font, x, y, w, h, label, enabled,
                    hovered, pressed, false, false, false, false, 1.0F);
        }
        ci.cancel();
    }
}
