/*
 * Replaces EnterpriseDeskCanvas.draw when the tactical UI is enabled. Sources whose backdrop style
 * is missing or not owned by the canvas get the plain TerminalUi shell. Owned styles get the
 * company chassis, an inner outlined content panel and a left crest watermark.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.EnterpriseDeskCanvas;
import cn.evtaro.deadworldeconomy.ModuleBackdrop;
import cn.evtaro.deadworldeconomy.TerminalUi;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = EnterpriseDeskCanvas.class, remap = false)
public abstract class EnterpriseDeskCanvasMixin {
    @Inject(method = "draw(Lnet/minecraft/client/gui/GuiGraphics;IIIIILcn/evtaro/deadworldeconomy/ModuleBackdrop$Source;)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$s1EnterpriseDesk(GuiGraphics graphics, int x, int y, int width, int height,
                                              int headerBottomY, ModuleBackdrop.Source source, CallbackInfo callback) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        ModuleBackdrop.Style style = source == null ? null : source.moduleBackdrop();
        String company = style == null ? null : style.company();
        // Both branches cancel, so the original draw never runs while the UI is on; a null source
        // or null style also takes this fallback.
        if (style == null || !EnterpriseDeskCanvas.owns(style)) {
            TerminalUi.shell(graphics, x, y, width, height, headerBottomY);
            callback.cancel();
            return;
        }
        TacticalChrome.drawS1Chassis(graphics, TacticalPalette.resolveCompanyBg(company),
                x, y, width, height, headerBottomY, TacticalChrome.resolveCompanyAccent(company));
        int contentX = x + 10;
        int contentY = y + headerBottomY + 4;
        int contentWidth = width - 20;
        int contentHeight = height - headerBottomY - 18;
        // Insets leave 10 px on each side, 4 px under the header and 18 px cut from the bottom:
        // width 300, height 200 and header 40 give a 280 by 142 box at y+44. The box is skipped
        // when either side would be 24 px or less.
        if (contentWidth > 24 && contentHeight > 24) {
            TacticalChrome.outlineBox(graphics, contentX, contentY, contentWidth, contentHeight,
                    -1878323692,
                    587202559, true);
        }
        TacticalChrome.drawLeftCrestWatermark(graphics, company, x + 8, y + headerBottomY + 6,
                width - 16, height - headerBottomY - 14, 0.075F);
        callback.cancel();
    }
}
