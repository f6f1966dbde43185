/*
 * Replaces three static drawing helpers of the casino Glass class (panels, button faces and
 * dividers) with tactical-styled versions while the mod is enabled. Each handler rounds the float
 * geometry to whole pixels, draws its own shapes through TacticalChrome, then cancels so the glass
 * rendering never runs. When the mod is disabled each returns at once and the original helper
 * draws as usual. Radius, button colour and state are accepted only to match the signatures; the
 * panel's base colour is the only one of these that changes the output.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.kirri.casino.client.screen.Glass", remap = false)
public abstract class CasinoGlassMixin {
    @Inject(method = "panel(Lnet/minecraft/client/gui/GuiGraphics;FFFFFI)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$s1CasinoPanel(GuiGraphics g, float fx, float fy, float fw, float fh, float radius, int base, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        int x = Math.round(fx), y = Math.round(fy), w = Math.round(fw), h = Math.round(fh);
        // Panels under 4 pixels in either dimension are dropped entirely rather than handed to the
        // original helper.
        if (w < 4 || h < 4) { ci.cancel(); return; }
        // Reddish bases with little green get the alternate panel fill
        boolean gold = ((base & 0xFF0000) > 0x400000) && ((base & 0xFF00) < 0x2500);
        // The shadow is offset 3 right and 4 down and drawn first, so the outlined panel covers
        // all of it except the lower and right edges.
        TacticalChrome.fill(g, x + 3, y + 4, x + w + 3, y + h + 4, 0x58000000);
        TacticalChrome.outlineBox(g, x, y, w, h, gold ? -602534638 : -603255276, TacticalPalette.withAlpha(-2705540, 130), true);
        if (w >= 64 && h >= 40) {
            // The top accent bar is a third of the width capped at 72 pixels; e.g. w = 120 gives
            // 40, w = 300 gives 72.
            TacticalChrome.fill(g, x + 1, y + 1, x + Math.min(72, w / 3), y + 3, -2705540);
            TacticalChrome.cornerTicks(g, x, y, w, h, 7, TacticalPalette.withAlpha(-2705540, 184));
        }
        ci.cancel();
    }

    @Inject(method = "button(Lnet/minecraft/client/gui/GuiGraphics;FFFFIZI)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$s1CasinoButtonFace(GuiGraphics g, float fx, float fy, float fw, float fh, int color, boolean primary, int state, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        int x = Math.round(fx), y = Math.round(fy), w = Math.round(fw), h = Math.round(fh);
        if (w < 4 || h < 4) { ci.cancel(); return; }
        TacticalChrome.outlineBox(g, x, y, w, h, primary ? -14801613 : -703457503, primary ? -1915506 : TacticalPalette.withAlpha(-2705540, 114), true);
        // Primary faces at least 8 pixels tall get a 2-pixel side stripe inset 2 pixels from the
        // top and bottom.
        if (primary && h >= 8) TacticalChrome.fill(g, x + 1, y + 2, x + 3, y + h - 2, -2705540);
        ci.cancel();
    }

    @Inject(method = "divider(Lnet/minecraft/client/gui/GuiGraphics;FFF)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$s1CasinoDivider(GuiGraphics g, float fx, float fy, float fw, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        int x = Math.round(fx), y = Math.round(fy), w = Math.round(fw);
        // A faint full-width line with its middle third overdrawn in accent; e.g. w = 90 gives
        // inset 30, accent from x + 30 to x + 60. Widths of 4 or less draw nothing but still
        // cancel.
        if (w > 4) { TacticalChrome.fill(g, x, y, x + w, y + 1, 0x22FFFFFF); int inset = w / 3; TacticalChrome.fill(g, x + inset, y, x + w - inset, y + 1, TacticalPalette.withAlpha(-2705540, 168)); }
        ci.cancel();
    }
}
