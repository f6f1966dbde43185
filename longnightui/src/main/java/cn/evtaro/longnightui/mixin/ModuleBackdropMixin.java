/*
 * While the UI is enabled, ModuleBackdrop.draw is cancelled at its start, so its own backdrop
 * never draws. The only replacement is a faint left crest watermark at 0.075 opacity. It appears
 * only on non-interactive backdrops whose style company passes TacticalPalette.isMegacorp.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.ModuleBackdrop;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ModuleBackdrop.class, remap = false)
public abstract class ModuleBackdropMixin {
    @Inject(method = "draw(Lnet/minecraft/client/gui/GuiGraphics;IIIIZLcn/evtaro/deadworldeconomy/ModuleBackdrop$Style;Z)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$preventLegacyProceduralOverwrite(GuiGraphics g, int left, int top, int width, int height, boolean interactive, ModuleBackdrop.Style style, boolean animate, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;

        // Interactive backdrops, a null style or a non-megacorp company get nothing drawn at all.
        if (!interactive && style != null && TacticalPalette.isMegacorp(style.company())) {
            TacticalChrome.drawLeftCrestWatermark(g, style.company(), left, top, width, height, 0.075f);
        }
        // Cancels even when nothing was drawn, so the original body never runs while the UI is
        // enabled.
        ci.cancel();
    }
}
