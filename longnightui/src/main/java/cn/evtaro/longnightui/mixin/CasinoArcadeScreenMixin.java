/*
 * Replaces plain rectangle fills in the arcade screen's render method with tactical-styled boxes
 * when the mod is enabled, and forwards the call unchanged otherwise. Because the redirect catches
 * every fill call in that method, any colour it does not recognise must go back to the original
 * fill so the screen's other drawing stays intact.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "com.kirri.casino.client.screen.ArcadeScreen", remap = false)
public abstract class CasinoArcadeScreenMixin {
    @Redirect(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphics;m_280509_(IIIII)V"))
    private void lnui$s1ArcadeFrame(GuiGraphics g, int x1, int y1, int x2, int y2, int c) {
        if (!LongNightTacticalUiMod.isEnabled()) {
            g.m_280509_(x1, y1, x2, y2, c);
            return;
        }
        // The fill call takes two corners while the chrome helpers take an origin plus size; e.g.
        // x1 = 10, x2 = 110 gives w = 100.
        int w = x2 - x1;
        int h = y2 - y1;
        // Only the screen's known frame colours are restyled; other fills pass through
        if (c == -10612968 || c == -2575030) {
            TacticalChrome.outlineBox(g, x1, y1, w, h, -15986665, -2705540, true);
            TacticalChrome.cornerTicks(g, x1, y1, w, h, 7, -1915506);
        } else if (c == -12974322 || c == -15594986) {
            // The second colour group gets an outline without the accent flag and no corner ticks.
            TacticalChrome.outlineBox(g, x1, y1, w, h, -16184302, -14142908, false);
        } else {
            g.m_280509_(x1, y1, x2, y2, c);
        }
    }
}
