/*
 * Redirects the JEI reference screen's render fills so that one overlay colour is drawn as a
 * darker translucent fill with a gold strip along its top. All other fills pass through.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "cn.evtaro.dwuicompat.JeiReferenceScreen", remap = false)
public abstract class JeiReferenceScreenMixin {
    @Redirect(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
              at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphics;m_280509_(IIIII)V"))
    private void lnui$s1JeiOverlay(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        if (!LongNightTacticalUiMod.isEnabled()) { g.m_280509_(x1, y1, x2, y2, color); return; }
        if (color == 0xEB0D1A25) {
            g.m_280509_(x1, y1, x2, y2, 0xE6080B10);
            // The strip is 2 px tall and spans a third of the width, capped at 120. For example, a
            // width of 300 gives 100, and a width of 600 gives 200, which is capped at 120.
            TacticalChrome.fill(g, x1, y1, x1 + Math.min(120, (x2 - x1) / 3), y1 + 2, 0xFFD6B77C);
        } else {
            g.m_280509_(x1, y1, x2, y2, color);
        }
    }
}
