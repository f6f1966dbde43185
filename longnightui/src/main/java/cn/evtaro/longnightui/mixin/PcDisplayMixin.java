/*
 * When the tactical UI is enabled, replaces PcDisplay's colour getters, its whole frame and, in
 * dark mode, its legacy box style. Every hook first checks LongNightTacticalUiMod.isEnabled() and
 * returns without cancelling if it is off, so the original code runs unchanged. phoneDark is read
 * on every call, so switching modes takes effect on the next frame. The frame hook draws, in
 * order, a shadow, a border, a background, then either the desktop branding or app-window chrome,
 * and finally a taskbar with a clock. The clock text is cached in static fields shared by all
 * calls and reformatted at most once per minute.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.CabinMusicSettings;
import cn.evtaro.deadworldeconomy.ComputerScreen;
import cn.evtaro.deadworldeconomy.PcDesktop;
import cn.evtaro.deadworldeconomy.PcDisplay;
import cn.evtaro.deadworldeconomy.WorkstationIcons;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = PcDisplay.class, remap = false)
public abstract class PcDisplayMixin {
    /**
     * Picks a backdrop by case-insensitive substring tests in a fixed order, and the first match
     * wins. For example, "Bank Exchange" gives the bank backdrop because "bank" is tested before
     * "exchange". A null name or no match falls back to the security backdrop.
     */
    private static ResourceLocation resolvePcAppBackdrop(String app) {
        if (app == null) return TacticalPalette.S1_SECURITY_GOV_BG;
        // Locale.ROOT keeps the lowercasing independent of the user's default locale.
        String lowered = app.trim().toLowerCase(Locale.ROOT);
        if (lowered.contains("bank") || lowered.contains("finance")) return TacticalPalette.S1_BANK_BG;
        if (lowered.contains("stock") || lowered.contains("exchange")) return TacticalPalette.S1_STOCK_BG;
        if (lowered.contains("agro")) return TacticalPalette.S1_CORP_AGRO_BG;
        if (lowered.contains("medic")) return TacticalPalette.S1_CORP_MEDIC_BG;
        if (lowered.contains("salvage")) return TacticalPalette.S1_CORP_SALVAGE_BG;
        if (lowered.contains("shelter")) return TacticalPalette.S1_CORP_SHELTER_BG;
        return TacticalPalette.S1_SECURITY_GOV_BG;
    }

    /**
     * Setting the return value at HEAD cancels the original method and returns this colour
     * instead.
     */
    @Inject(method = "ink()I", at = @At("HEAD"), cancellable = true, remap = false)
    private static void lnui$ink(CallbackInfoReturnable<Integer> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        cir.setReturnValue(CabinMusicSettings.phoneDark()
                ? 0xFFF2EFE9
                : 0xFF14161A);
    }

    @Inject(method = "faint()I", at = @At("HEAD"), cancellable = true, remap = false)
    private static void lnui$faint(CallbackInfoReturnable<Integer> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        cir.setReturnValue(CabinMusicSettings.phoneDark()
                ? 0xFF8A93A2
                : 0xFF666C76);
    }

    /**
     * This is the same accent pair that the frame hook writes inline, so both need to change
     * together.
     */
    @Inject(method = "accent()I", at = @At("HEAD"), cancellable = true, remap = false)
    private static void lnui$accent(CallbackInfoReturnable<Integer> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        cir.setReturnValue(CabinMusicSettings.phoneDark()
                ? 0xFFD6B77C
                : 0xFFD45832);
    }

    @Inject(method = "frame(Lcn/evtaro/deadworldeconomy/ComputerScreen;Lnet/minecraft/client/gui/GuiGraphics;)V", at = @At("HEAD"), cancellable = true, remap = false)
    private static void lnui$tacticalPcFrame(ComputerScreen screen, GuiGraphics g, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        boolean phoneDark = CabinMusicSettings.phoneDark();
        // Together with the 3-pixel offset, these bound the background area at x 3 to 637 and y 3
        // to 352.
        int innerRight = 634;
        int innerBottom = 349;

        // The shadow is the 640x384 box shifted 2 right and 4 down. It is drawn first so the
        // border covers all of it except the offset edges.
        TacticalChrome.fill(g, 2, 4, 640 + 2, 384 + 2, 0x8A000000);
        TacticalChrome.outlineBox(g, 0, 0, 640, 384,
                0xFF07090D,
                0xFF2E3849,
                false);
        if (LongNightTacticalUiMod.useWallpapers()) {
            g.m_280163_(TacticalPalette.PC_WALLPAPER, 3, 3, 0, 0, innerRight, innerBottom, innerRight, innerBottom);
            // In light mode a mostly opaque pale wash covers the wallpaper. Without wallpapers,
            // the same rectangle gets a flat fill instead.
            if (!phoneDark) {
                TacticalChrome.fill(g, 3, 3, innerRight + 3, 352, 0xC8E9E6DF);
            }
        } else {
            TacticalChrome.fill(g, 3, 3, innerRight + 3, 352, phoneDark ? 0xFF0A0C10 : 0xFFECE9E2);
        }
        if (PcDesktop.desktop(screen)) {
            if (phoneDark) {
                // This backing plate sits behind the two branding lines, with a 2-pixel accent
                // stripe on its left edge.
                TacticalChrome.fill(g, 462, 322, 628, 347, 0x8C07090D);
                TacticalChrome.fill(g, 462, 322, 464, 347, TacticalPalette.withAlpha(0xFFD6B77C, 144));
            }
            int textDim = phoneDark ? TacticalPalette.withAlpha(0xFF8A93A2, 204) : 0xFF666C76;
            int accent = phoneDark ? 0xFFD6B77C : 0xFFD45832;
            g.m_280056_(screen.font(), "LONGNIGHT TACTICAL OS", 494, 326, accent, false);
            g.m_280056_(screen.font(), "FIELD WORKSTATION  //  ONLINE", 470, 337, textDim, false);
        } else {
            int stroke = phoneDark ? 0xFF394558 : 0xFFC4BEB3;
            int paper = phoneDark ? 0xFF0A0C10 : 0xFFECE9E2;
            int header = phoneDark ? 0x9C0B0E14 : 0xFFF6F4EF;
            int rail = phoneDark ? 0xD2080A0F : 0xFFE2DDD4;
            int divider = phoneDark ? 0x22FFFFFF : 0xFFC4BEB3;
            int ink = phoneDark ? 0xFFF2EFE9 : 0xFF14161A;
            int muted = phoneDark ? 0xFF8A93A2 : 0xFF666C76;
            int accent = phoneDark ? 0xFFD6B77C : 0xFFD45832;

            // Dark mode stretches an app-specific backdrop and draws the window edges as separate
            // one-pixel lines, so the backdrop is not painted over. Light mode uses an opaque
            // outlined box instead.
            if (phoneDark) {
                ResourceLocation wallpaper = resolvePcAppBackdrop(screen.app());
                TacticalChrome.blitStretched(g, wallpaper, 5, 7, 630, 339, 960, 600);
                TacticalChrome.fill(g, 5, 6, 635, 7, TacticalPalette.withAlpha(accent, 98));
                TacticalChrome.fill(g, 5, 346, 635, 347, stroke);
                TacticalChrome.fill(g, 4, 7, 5, 346, stroke);
                TacticalChrome.fill(g, 635, 7, 636, 346, stroke);
            } else {
                TacticalChrome.outlineBox(g, 4, 6, 632, 341, paper, stroke, false);
            }
            // The header band covers y 7 to 43, with an accent tab on its top two rows from x 5 to
            // 94. The left rail runs from x 5 to 117 below it, and one-pixel dividers sit at y 43
            // and x 117.
            TacticalChrome.fill(g, 5, 7, 635, 43, header);
            TacticalChrome.fill(g, 5, 7, 94, 9, accent);
            TacticalChrome.fill(g, 5, 43, 635, 44, divider);
            TacticalChrome.fill(g, 5, 44, 117, 346, rail);
            TacticalChrome.fill(g, 117, 44, 118, 346, divider);
            if (phoneDark) {
                TacticalChrome.cornerTicks(g, 4, 6, 632, 341, 7, TacticalPalette.withAlpha(accent, 176));
            }
            WorkstationIcons.draw(g, screen.app(), 47, 14, 21);
            String title = PcDesktop.title(screen);
            // Dark mode shows a small eyebrow line above a 1.30-scaled title, both clipped to 290,
            // plus a badge. Light mode draws only the title, through screen.text.
            if (phoneDark) {
                TacticalChrome.drawScaledTextClipped(g, screen.font(),
                        TacticalChrome.resolveEyebrow(title), 74, 10, 290, 0.66f, accent);
                TacticalChrome.drawScaledTextClipped(g, screen.font(), title, 74, 19, 290, 1.30f, ink);
                TacticalChrome.drawPillBadge(g, screen.font(), 380, 17, "LINK ONLINE",
                        0xCC0F221C, TacticalPalette.withAlpha(0xFF52B892, 144), 0xFF52B892);
            } else {
                screen.text(g, title, 74, 20, 371, ink);
            }
            TacticalChrome.drawScaledText(g, screen.font(), "QUICK ACCESS", 15, 51, 0.64f, phoneDark ? accent : muted);
            g.m_280056_(screen.font(), "快速访问", 15, 59, phoneDark ? ink : muted, false);
            TacticalChrome.fill(g, 15, 70, 102, 71, TacticalPalette.withAlpha(divider, 144));
        }
        // The taskbar is drawn on both the desktop and the app path, spanning y 349 to 381 beneath
        // everything above.
        int taskbarFill = phoneDark ? 0xF50B0E14 : 0xFFF6F4EF;
        int taskbarStroke = phoneDark ? 0xFF394558 : 0xFFC4BEB3;
        int taskbarDivider = phoneDark ? 0xFF232B38 : 0xFFC4BEB3;
        int clock = phoneDark ? 0xFFF2EFE9 : 0xFF14161A;
        int date = phoneDark ? 0xFF8A93A2 : 0xFF666C76;
        TacticalChrome.fill(g, 3, 349, 637, 381, taskbarFill);
        TacticalChrome.fill(g, 3, 349, 637, 350, taskbarStroke);
        // An accent segment from x 8 to 78 overlays the taskbar's top edge.
        TacticalChrome.fill(g, 8, 349, 78, 350, phoneDark ? 0xFFD6B77C : 0xFFD45832);
        TacticalChrome.fill(g, 86, 357, 87, 374, taskbarDivider);
        TacticalChrome.fill(g, 546, 357, 547, 374, taskbarDivider);
        // Re-format the clock text only when the minute changes
        long minuteStamp = java.lang.Math.floorDiv(System.currentTimeMillis(), 60_000L);
        // floorDiv turns epoch milliseconds into a whole-minute count. The first call never
        // matches the initial Long.MIN_VALUE, so both strings are formatted before their first
        // use.
        if (minuteStamp != lnCachedMin) {
            LocalDateTime now = LocalDateTime.now();
            lnTime = LN_CLOCK.format(now);
            lnDate = LN_DATE.format(now);
            lnCachedMin = minuteStamp;
        }
        // Both lines are centred on x 591. For example, a width of 29 gives x = 591 - 14 = 577.
        int timeWidth = screen.font().m_92895_(lnTime);
        int dateWidth = screen.font().m_92895_(lnDate);
        g.m_280056_(screen.font(), lnTime, 591 - (timeWidth / 2), 354, clock, false);
        g.m_280056_(screen.font(), lnDate, 591 - (dateWidth / 2), 368, date, false);
        ci.cancel();
    }

    @Inject(method = "box(Lnet/minecraft/client/gui/GuiGraphics;IIIIII)V", at = @At("HEAD"), cancellable = true, remap = false)
    private static void lnui$remapLegacyTealBoxes(GuiGraphics g, int x, int y, int w, int h, int bg, int edge, CallbackInfo ci) {
        // This hook acts only in dark mode. Only the four exact edge colours below are restyled,
        // and any other box falls through to the original drawing.
        if (!LongNightTacticalUiMod.isEnabled() || !CabinMusicSettings.phoneDark()) return;
        // Highlighted legacy edge colours get an accent bar on the left
        if (edge == 0xFF32484D || edge == 0xFF347364) {
            TacticalChrome.outlineBox(g, x, y, w, h, 0xFF1A202C, 0xFF394558, false);
            // The bar is skipped on boxes smaller than 14x40. It spans x+1 to x+3 and runs 3
            // pixels short of the top and bottom, so h = 14 gives an 8-pixel bar.
            if (h >= 14 && w >= 40) {
                TacticalChrome.fill(g, x + 1, y + 3, x + 3, y + h - 3, 0xFFD6B77C);
            }
            ci.cancel();
            return;
        }
        // These two edge colours get the dimmer style with no bar. The method ends here, so no
        // return is needed after cancelling.
        if (edge == 0xFF23383D || edge == 0xFF23574F) {
            TacticalChrome.outlineBox(g, x, y, w, h, 0xFF161B24, 0xFF232B38, false);
            ci.cancel();
        }
    }

    private static final DateTimeFormatter LN_CLOCK = DateTimeFormatter.ofPattern("HH:mm", Locale.ROOT);
    private static final DateTimeFormatter LN_DATE = DateTimeFormatter.ofPattern("MM/dd", Locale.ROOT);
    /**
     * Long.MIN_VALUE cannot equal a current minute stamp, which forces the first format. These
     * fields are static, so every screen shares one cache.
     */
    private static long lnCachedMin = Long.MIN_VALUE;
    private static String lnTime = "";
    private static String lnDate = "";
}
