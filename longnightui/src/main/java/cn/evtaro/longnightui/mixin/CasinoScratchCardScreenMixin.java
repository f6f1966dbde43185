/*
 * Restyles the scratch card screen's frame by redirecting every rectangle fill in its render
 * method. Fills in the recognised frame colours become outlined tactical boxes. All other fills,
 * and every fill when the mod is disabled, go to the original call unchanged.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "com.kirri.casino.client.screen.ScratchCardScreen", remap = false)
public abstract class CasinoScratchCardScreenMixin {
    @Redirect(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphics;m_280509_(IIIII)V"))
    private void lnui$s1ScratchFrame(GuiGraphics g, int x1, int y1, int x2, int y2, int c) {
        if (!LongNightTacticalUiMod.isEnabled()) {
            g.m_280509_(x1, y1, x2, y2, c);
            return;
        }
        // Converts the corner coordinates to the origin-and-size form the chrome helpers expect.
        int w = x2 - x1;
        int h = y2 - y1;
        // Only the screen's known frame colours are restyled; other fills pass through
        if (c == -9759712 || c == -7593936) {
            TacticalChrome.outlineBox(g, x1, y1, w, h, -15855078, -2705540, true);
            TacticalChrome.cornerTicks(g, x1, y1, w, h, 7, -1915506);
        } else if (c == -2575030) {
            // The remaining known colour gets a plain outline with no corner ticks.
            TacticalChrome.outlineBox(g, x1, y1, w, h, -15525854, -1915506, false);
        } else {
            g.m_280509_(x1, y1, x2, y2, c);
        }
    }
}
