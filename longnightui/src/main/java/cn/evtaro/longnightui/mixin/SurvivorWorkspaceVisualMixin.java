/*
 * Replaces the workspace helper's seven color getters and its two panel-drawing routines with a
 * tactical look when LongNightTacticalUiMod.isEnabled() is true, and leaves the original code
 * running otherwise. Every injection runs at method HEAD, where setting a return value or
 * cancelling skips the original body. Each result picks one of two values on
 * CabinMusicSettings.phoneDark(). The drawing routines reuse the getters' literals, so changing a
 * color means changing it in both places.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.CabinMusicSettings;
import cn.evtaro.deadworldeconomy.SurvivorWorkspaceVisual;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** 生存者工作区的视觉 helper；启用时在此统一覆盖配色与面板绘制。 */
@Mixin(value = SurvivorWorkspaceVisual.class, remap = false)
public abstract class SurvivorWorkspaceVisualMixin {
    /**
     * A cancellable HEAD injection, so setReturnValue ends bg() with the chosen value and the
     * original body never runs while enabled. The other getters below follow the same pattern.
     */
    @Inject(method = "bg()I", at = @At("HEAD"), cancellable = true)
    private static void lnui$bg(CallbackInfoReturnable<Integer> cir) {
        // Returning without touching cir lets the original method compute its own value. Every
        // injection repeats this guard, so the disabled state restores the unmodified look.
        if (!LongNightTacticalUiMod.isEnabled()) return;
        cir.setReturnValue(CabinMusicSettings.phoneDark() ? -0x00F5F3F0 : -0x0013161E);
    }

    @Inject(method = "surface()I", at = @At("HEAD"), cancellable = true)
    private static void lnui$surface(CallbackInfoReturnable<Integer> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        cir.setReturnValue(CabinMusicSettings.phoneDark() ? -0x00EFECE6 : -0x00090B11);
    }

    @Inject(method = "raised()I", at = @At("HEAD"), cancellable = true)
    private static void lnui$raised(CallbackInfoReturnable<Integer> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        cir.setReturnValue(CabinMusicSettings.phoneDark() ? -0x00E9E4DC : -0x001D222C);
    }

    @Inject(method = "line()I", at = @At("HEAD"), cancellable = true)
    private static void lnui$line(CallbackInfoReturnable<Integer> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        cir.setReturnValue(CabinMusicSettings.phoneDark() ? -0x00DCD4C8 : -0x003B414D);
    }

    @Inject(method = "ink()I", at = @At("HEAD"), cancellable = true)
    private static void lnui$ink(CallbackInfoReturnable<Integer> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        cir.setReturnValue(CabinMusicSettings.phoneDark() ? -0x000D1017 : -0x00EBE9E6);
    }

    @Inject(method = "muted()I", at = @At("HEAD"), cancellable = true)
    private static void lnui$muted(CallbackInfoReturnable<Integer> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        cir.setReturnValue(CabinMusicSettings.phoneDark() ? -0x00756C5E : -0x0099938A);
    }

    @Inject(method = "accent()I", at = @At("HEAD"), cancellable = true)
    private static void lnui$accent(CallbackInfoReturnable<Integer> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        cir.setReturnValue(CabinMusicSettings.phoneDark() ? -0x00294884 : -0x002BA7CE);
    }

    @Inject(method = "panel(Lnet/minecraft/client/gui/GuiGraphics;IIII)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$panel(GuiGraphics g, int x, int y, int w, int h, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        if (CabinMusicSettings.phoneDark()) {
            TacticalChrome.outlineBox(g, x, y, w, h, -0x33F2EEE8, 0x2AFFFFFF, true);
            // The stripe is two pixels wide (x+1 to x+3) and starts 3 px below the top. Its bottom
            // is y+min(h-3,24), so h=24 gives y+3 to y+21, and any h of 27 or more caps it at
            // y+24. Its color is the dark accent() value at alpha 152.
            if (h >= 24) TacticalChrome.fill(g, x + 1, y + 3, x + 3, y + Math.min(h - 3, 24),
                    TacticalPalette.withAlpha(-0x00294884, 152));
        } else {
            // Light mode draws no stripe, and its fill and border reuse the light surface() and
            // line() values.
            TacticalChrome.outlineBox(g, x, y, w, h, -0x00090B11, -0x003B414D, false);
        }
        // Cancelling after either branch stops the original panel drawing from running as well.
        ci.cancel();
    }

    @Inject(method = "inset(Lnet/minecraft/client/gui/GuiGraphics;IIII)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$inset(GuiGraphics g, int x, int y, int w, int h, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        boolean dark = CabinMusicSettings.phoneDark();
        // Light mode uses the light bg() and line() values, and neither mode draws a stripe.
        TacticalChrome.outlineBox(g, x, y, w, h, dark ? -0x33F6F3EE : -0x0013161E,
                dark ? -0x00DAD1C4 : -0x003B414D, false);
        ci.cancel();
    }
}
