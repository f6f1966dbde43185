/*
 * Restyles the phone's drawing routines whenever the tactical UI is on. Each head injection draws
 * its own version and cancels, so the original body of that PhoneVisual17 method never runs. When
 * the flag is off, the handler returns early and the original drawing runs unchanged.
 * PhoneUi.syncTheme is called before any PhoneUi colour is read. CabinMusicSettings.phoneDark()
 * then picks between the dark and light palettes. homeFrame is gated on useWallpapers rather than
 * isEnabled, and the input, primary and button overrides apply only in dark mode.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.CabinMusicSettings;
import cn.evtaro.deadworldeconomy.PhoneUi;
import cn.evtaro.deadworldeconomy.PhoneVisual17;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PhoneVisual17.class, remap = false)
public abstract class PhoneVisual17Mixin {

    /**
     * Runs after theme's own body has finished, so the PhoneUi theme is resynced last and nothing
     * set inside theme overwrites it.
     */
    @Inject(method = "theme()V", at = @At("TAIL"))
    private static void lnui$alignVisual17Theme(CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) {
            return;
        }
        PhoneUi.syncTheme();
    }

    /**
     * Draws three nested rounded bezels, each inset by one to three pixels, then the screen area
     * at 6,12 sized 228x397. The status-bar pieces are drawn last so they sit on top of the header
     * strip.
     */
    @Inject(method = "shell(Lnet/minecraft/client/gui/GuiGraphics;)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$s1SubAppShell(GuiGraphics g, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) {
            return;
        }
        PhoneUi.syncTheme();
        boolean dark = CabinMusicSettings.phoneDark();
        PhoneUi.rounded(g, 0, 0, 240, 420, 17, 0xFF2E3849);
        PhoneUi.rounded(g, 1, 1, 238, 418, 16, 0xFF11151D);
        PhoneUi.rounded(g, 3, 3, 234, 414, 14, 0xFF07090D);
        PhoneUi.rounded(g, 6, 12, 228, 397, 12, PhoneUi.BACKGROUND);
        // Dark mode lays the stretched app background one pixel inside the screen area, then a
        // translucent header strip over it. Light mode uses opaque fills at the same coordinates
        // instead.
        if (dark) {
            TacticalChrome.blitStretched(g, TacticalPalette.S1_PHONE_APP_BG, 7, 13, 226, 395, 456, 794);
            TacticalChrome.fill(g, 7, 13, 233, 60, 0x980A0D13);
            TacticalChrome.fill(g, 16, 13, 84, 15, 0xFFD6B77C);
            TacticalChrome.fill(g, 18, 398, 222, 399, 0x1AFFFFFF);
        } else {
            TacticalChrome.fill(g, 7, 13, 233, 60, 0xFFF6F4EF);
            TacticalChrome.fill(g, 16, 13, 84, 15, 0xFFD45832);
            TacticalChrome.fill(g, 18, 398, 222, 399, 0xFFC4BEB3);
        }
        PhoneUi.rounded(g, 94, 5, 52, 3, 1, 0xFF05080C);
        PhoneUi.rounded(g, 214, 5, 4, 3, 1, 0xFFD6B77C);
        PhoneUi.rounded(g, 96, 413, 48, 2, 1, dark ? 0xFF394558 : 0xFFC4BEB3);
        // Cancelling here keeps the original shell from painting over this frame.
        ci.cancel();
    }

    /**
     * Gated on useWallpapers, not isEnabled, so with the UI enabled but wallpapers off the
     * original home frame still draws.
     */
    @Inject(method = "homeFrame(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$tacticalVisual17Home(GuiGraphics g, Font f, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.useWallpapers()) {
            return;
        }
        PhoneUi.syncTheme();
        boolean dark = CabinMusicSettings.phoneDark();
        PhoneUi.rounded(g, 0, 0, 240, 420, 17, 0xFF2E3849);
        PhoneUi.rounded(g, 1, 1, 238, 418, 16, 0xFF11151D);
        PhoneUi.rounded(g, 3, 3, 234, 414, 14, 0xFF07090D);
        PhoneUi.rounded(g, 6, 12, 228, 397, 12, PhoneUi.BACKGROUND);
        // The region and the texture are both given as 228x397, the same size as the screen area,
        // so the wallpaper maps one-to-one onto it at 6,12.
        g.m_280163_(dark ? TacticalPalette.PHONE_WALL_DARK : TacticalPalette.PHONE_WALL_LIGHT, 6, 12, 0.0F, 0.0F, 228, 397, 228, 397);
        PhoneUi.rounded(g, 94, 5, 52, 3, 1, 0xFF05080C);
        PhoneUi.rounded(g, 214, 5, 4, 3, 1, 0xFFD6B77C);
        PhoneUi.text(g, f, "FIELD LINK", 23, 23, 120, dark ? 0xFFD6B77C : 0xFFD45832);
        TacticalChrome.fill(g, 23, 113, 217, 114, PhoneUi.BORDER);
        PhoneUi.text(g, f, "快捷通讯", 23, 320, 145, PhoneUi.MUTED);
        // The quick-comms tray is an opaque rounded rim with a 1-pixel-inset inner fill. The inner
        // fill has alpha D4 or D8, so the wallpaper shows faintly through it.
        PhoneUi.rounded(g, 16, 336, 208, 45, 10, dark ? 0xFF232B38 : 0xFFC4BEB3);
        PhoneUi.rounded(g, 17, 337, 206, 43, 9, dark ? 0xD40C131C : 0xD8E4E0D7);
        PhoneUi.rounded(g, 96, 413, 48, 2, 1, dark ? 0xFF394558 : 0xFFC4BEB3);
        ci.cancel();
    }

    @Inject(method = "panel(Lnet/minecraft/client/gui/GuiGraphics;IIII)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$s1PhoneCard(GuiGraphics g, int x, int y, int w, int h, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) {
            return;
        }
        if (CabinMusicSettings.phoneDark()) {
            // Only cards at least 22 pixels tall get the accent colour at alpha 0x90. For example,
            // h=20 passes 0 instead.
            TacticalChrome.drawDeckCard(g, x, y, w, h, h >= 22 ? TacticalPalette.withAlpha(0xFFD6B77C, 0x90) : 0);
        } else {
            TacticalChrome.outlineBox(g, x, y, w, h, 0xFFF6F4EF, 0xFFC4BEB3, false);
        }
        ci.cancel();
    }

    @Inject(method = "inputFrame(Lnet/minecraft/client/gui/GuiGraphics;IIIIZZ)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$s1Visual17Input(GuiGraphics g, int x, int y, int w, int h, boolean focus, boolean hover, CallbackInfo ci) {
        // In light mode this returns, and the original inputFrame runs. The primary and button
        // overrides below follow the same rule.
        if (!LongNightTacticalUiMod.isEnabled() || !CabinMusicSettings.phoneDark()) {
            return;
        }
        TacticalChrome.drawInputFrame(g, x, y, w, h, focus, hover);
        ci.cancel();
    }

    @Inject(method = "primary(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIIILjava/lang/String;ZZ)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$s1Visual17Primary(GuiGraphics g, Font f, int x, int y, int w, int h, String s, boolean hover, boolean active, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || !CabinMusicSettings.phoneDark()) {
            return;
        }
        // Delegates with the same arguments. The cancel stops the original from drawing a second
        // copy of the button.
        PhoneUi.primary(g, f, x, y, w, h, s, hover, active);
        ci.cancel();
    }

    @Inject(method = "button(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIIILjava/lang/String;ZZZ)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$s1Visual17Button(GuiGraphics g, Font f, int x, int y, int w, int h, String s, boolean primary, boolean hover, boolean focus, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || !CabinMusicSettings.phoneDark()) {
            return;
        }
        PhoneUi.button(g, f, x, y, w, h, s, primary, hover, focus);
        ci.cancel();
    }
}
