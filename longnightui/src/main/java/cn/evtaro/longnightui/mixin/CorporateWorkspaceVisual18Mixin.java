/*
 * Replaces CorporateWorkspaceVisual18's static painting routines for backdrop, body, watermark,
 * cards, buttons and sidebar with TacticalChrome drawing when the tactical UI is enabled. Each
 * handler draws and cancels; when the UI is disabled it returns first, so the original routine
 * runs. Company-keyed methods take their colors from resolveCompanyBg and resolveCompanyAccent, so
 * backdrop, card and sidebar share one source for a company's accent.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.dwcorporate.CorporateScreen;
import cn.evtaro.dwcorporate.CorporateWorkspaceVisual18;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CorporateWorkspaceVisual18.class, remap = false)
public abstract class CorporateWorkspaceVisual18Mixin {
    @Inject(method = "backdrop(Lnet/minecraft/client/gui/GuiGraphics;Ljava/lang/String;IIII)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$backdrop(GuiGraphics g, String company, int x, int y, int w, int h, CallbackInfo callback) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        // The header band height is fixed at 46 and ignores the caller's layout.
        TacticalChrome.drawS1Chassis(g, TacticalPalette.resolveCompanyBg(company),
                x, y, w, h, 46, TacticalChrome.resolveCompanyAccent(company));
        callback.cancel();
    }

    @Inject(method = "body(Lnet/minecraft/client/gui/GuiGraphics;Ljava/lang/String;IIII)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$body(GuiGraphics g, String company, int x, int y, int w, int h, CallbackInfo callback) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        TacticalChrome.outlineBox(g, x, y, w, h, -1811214828,
                587202559, true);
        // The watermark appears only when the open screen is a CorporateScreen with terminal
        // navigation off; other screens get the plain box. The call goes through the target's
        // watermark method, which the handler below intercepts, so it ends up drawn as the left
        // crest.
        if (Minecraft.m_91087_().f_91080_ instanceof CorporateScreen screen
                && !screen.terminalNavigationEnabled()) {
            CorporateWorkspaceVisual18.watermark(g, company, x, y, w, h);
        }
        callback.cancel();
    }

    /** 公司徽章绘制为 S1 左侧弱纹样。 */
    @Inject(method = "watermark(Lnet/minecraft/client/gui/GuiGraphics;Ljava/lang/String;IIII)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$leftEmbossedCrestWatermark(GuiGraphics g, String company, int x, int y, int w, int h,
                                                        CallbackInfo callback) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        TacticalChrome.drawLeftCrestWatermark(g, company, x, y, w, h, 0.075F);
        callback.cancel();
    }

    @Inject(method = "card(Lnet/minecraft/client/gui/GuiGraphics;Ljava/lang/String;IIII)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$card(GuiGraphics g, String company, int x, int y, int w, int h, CallbackInfo callback) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        TacticalChrome.drawDeckCard(g, x, y, w, h, TacticalChrome.resolveCompanyAccent(company));
        callback.cancel();
    }

    @Inject(method = "cardAccent(Lnet/minecraft/client/gui/GuiGraphics;IIIII)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$cardAccent(GuiGraphics g, int accent, int x, int y, int w, int h, CallbackInfo callback) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        // Unlike card, this method receives the accent as a raw color: zero falls back to a fixed
        // accent, and anything else is made opaque.
        int safeAccent = accent != 0 ? 0xFF000000 | accent : -2705540;
        TacticalChrome.drawDeckCard(g, x, y, w, h, safeAccent);
        callback.cancel();
    }

    @Inject(method = "button(Lnet/minecraft/client/gui/GuiGraphics;IIIIII)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$button(GuiGraphics g, int x, int y, int w, int h, int rgb, int alpha, CallbackInfo callback) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        // The rgb parameter's low 24 bits are compared with one fixed value. Only that exact
        // colour gives the inactive look; the top byte is ignored.
        boolean active = (rgb & 0x00FF_FFFF) != 0x1B2935;
        // Buttons taller than 40 px get a tile style whose left stripe ends at y+22 at most: h 50
        // runs it from y+3 to y+22, and h 20 from y+3 to y+17.
        if (h > 40) {
            int bg = active ? -736550867 : -1206905827;
            int border = active ? TacticalPalette.withAlpha(-2705540, 0x90)
                    : -14142910;
            TacticalChrome.outlineBox(g, x, y, w, h, bg, border, true);
            TacticalChrome.fill(g, x + 1, y + 3, x + 3, y + Math.min(h - 3, 22),
                    active ? -2705540
                            : TacticalPalette.withAlpha(-2705540, 0x65));
            callback.cancel();
            return;
        }
        int bg = active ? -14801613 : -871098077;
        int border = active ? -2705540 : -13813944;
        TacticalChrome.outlineBox(g, x, y, w, h, bg, border, true);
        // The stripe spans y+2 to y+h-2, so h 8 gives 4 px and smaller buttons skip it; inactive
        // buttons never get it.
        if (active && h >= 8) TacticalChrome.fill(g, x + 1, y + 2, x + 3, y + h - 2, -2705540);
        callback.cancel();
    }

    @Inject(method = "sidebar(Lnet/minecraft/client/gui/GuiGraphics;Ljava/lang/String;IIII)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$sidebar(GuiGraphics g, String company, int x, int y, int w, int h, CallbackInfo callback) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        int accent = TacticalChrome.resolveCompanyAccent(company);
        TacticalChrome.fill(g, x, y, x + w, y + h, -838333937);
        TacticalChrome.fill(g, x + w - 1, y, x + w, y + h, 0x24FFFFFF);
        // The right-edge accent segment starts 4 px down and ends at y+48 or 4 px above the
        // bottom, whichever is smaller: h 30 gives y+4 to y+26.
        TacticalChrome.fill(g, x + w - 1, y + 4, x + w, y + Math.min(h - 4, 48),
                TacticalPalette.withAlpha(accent, 0x98));
        callback.cancel();
    }
}
