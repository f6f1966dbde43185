/*
 * Restyles the guide illustration screen by redirecting every rectangle fill in its render method.
 * Four exact palette colours are swapped for TacticalChrome boxes, corner ticks or a darker fill.
 * Any other colour, or any fill while the UI is disabled, is passed through unchanged.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "cn.evtaro.deadworldeconomy.GuideIllustrationScreen", remap = false)
public abstract class GuideIllustrationScreenMixin {
    @Redirect(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
              at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphics;m_280509_(IIIII)V"))
    private void lnui$s1GuideIllust(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        if (!LongNightTacticalUiMod.isEnabled()) { g.m_280509_(x1, y1, x2, y2, color); return; }
        // The redirect receives corner coordinates, but outlineBox takes a size. For example,
        // 10,20 to 110,70 gives w 100 and h 50.
        int w = x2 - x1;
        int h = y2 - y1;
        // Matching is on the exact ARGB value, so a colour that differs by a single bit falls
        // through to the plain fill.
        if (color == 0xFF503A2E) {
            TacticalChrome.outlineBox(g, x1, y1, w, h, 0xFF0C1017, TacticalPalette.withAlpha(0xFFD6B77C, 0x75), true);
            TacticalChrome.cornerTicks(g, x1, y1, w, h, 9, 0xFFD6B77C);
        } else if (color == 0xFFE9D8B5) {
            TacticalChrome.outlineBox(g, x1, y1, w, h, 0xFFF2EDE2, 0xFFD5CCB8, false);
        } else if (color == 0xFFAA916A) {
            TacticalChrome.outlineBox(g, x1, y1, w, h, 0xFF141A24, 0xFFD6B77C, false);
        } else if (color == 0xFF272C28) {
            // fill takes corners like the original call, unlike outlineBox.
            TacticalChrome.fill(g, x1, y1, x2, y2, 0xFF0A0D13);
        } else {
            g.m_280509_(x1, y1, x2, y2, color);
        }
    }
}
