/*
 * Restyles the guide picture screen by redirecting its render fills. Only one exact colour is
 * replaced with a light outlined box that has gold 8 px corner ticks. Every other fill, and every
 * fill while the UI is disabled, goes through unchanged.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "cn.evtaro.deadworldeconomy.GuideKnowledgePictureScreen", remap = false)
public abstract class GuideKnowledgePictureScreenMixin {
    @Redirect(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
              at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphics;m_280509_(IIIII)V"))
    private void lnui$s1GuidePic(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        if (!LongNightTacticalUiMod.isEnabled()) { g.m_280509_(x1, y1, x2, y2, color); return; }
        if (color == 0xFFE9D8B5) {
            // Size is derived from the corner arguments, and only this branch needs it.
            int w = x2 - x1;
            int h = y2 - y1;
            TacticalChrome.outlineBox(g, x1, y1, w, h, 0xFFF3EEE3, 0xFFD6B77C, false);
            TacticalChrome.cornerTicks(g, x1, y1, w, h, 8, 0xFFD6B77C);
        } else {
            g.m_280509_(x1, y1, x2, y2, color);
        }
    }
}
