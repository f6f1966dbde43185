/*
 * Restyles the guide knowledge graph screen by redirecting every rectangle fill in its render
 * method. Specific palette colours become outlined TacticalChrome boxes. The first colour also
 * gets corner ticks and a gold accent bar, two colours share one style, and everything else is
 * drawn as the original fill.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "cn.evtaro.deadworldeconomy.GuideKnowledgeGraphScreen", remap = false)
public abstract class GuideKnowledgeGraphScreenMixin {
    @Redirect(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
              at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphics;m_280509_(IIIII)V"))
    private void lnui$s1GuideGraph(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        if (!LongNightTacticalUiMod.isEnabled()) { g.m_280509_(x1, y1, x2, y2, color); return; }
        // Width and height are derived from the corners because outlineBox and cornerTicks take a
        // size.
        int w = x2 - x1;
        int h = y2 - y1;
        if (color == 0xFF503A2E) {
            TacticalChrome.outlineBox(g, x1, y1, w, h, 0xFF0C1017, TacticalPalette.withAlpha(0xFFD6B77C, 0x78), true);
            TacticalChrome.cornerTicks(g, x1, y1, w, h, 10, 0xFFD6B77C);
            // A 2 px gold strip runs along the top, ending at a quarter of the width, capped at
            // 120. For example, w 200 ends at x1+50, while w 600 gives 150, which is capped to end
            // at x1+120.
            TacticalChrome.fill(g, x1 + 2, y1 + 1, x1 + Math.min(120, w / 4), y1 + 3, 0xFFD6B77C);
        } else if (color == 0xFFE9D8B5) {
            TacticalChrome.outlineBox(g, x1, y1, w, h, 0xFFF3EEE3, 0xFFD5CCB8, false);
        } else if (color == 0xFFD8C29A) {
            TacticalChrome.outlineBox(g, x1, y1, w, h, 0xFFE6DEC9, 0xFFC8BCA3, false);
        } else if (color == 0xFFDFCAA6 || color == 0xFFE2CBA3) {
            TacticalChrome.outlineBox(g, x1, y1, w, h, 0xFFEEE8DA, 0xFFD2C7B0, false);
        } else {
            g.m_280509_(x1, y1, x2, y2, color);
        }
    }
}
