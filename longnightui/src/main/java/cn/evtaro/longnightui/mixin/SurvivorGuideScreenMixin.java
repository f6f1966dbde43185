/*
 * Intercepts every rectangle fill in SurvivorGuideScreen's render method. Five specific colours
 * are swapped for tactical boxes with borders, ticks or accent strips, and every other fill passes
 * through unchanged.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.SurvivorGuideScreen;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = SurvivorGuideScreen.class, remap = false)
public abstract class SurvivorGuideScreenMixin {

  /** Restyles the guide's known fill colours; any other fill is drawn unchanged. */
  @Redirect(
      method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
      at = @At(
          value = "INVOKE",
          target = "Lnet/minecraft/client/gui/GuiGraphics;m_280509_(IIIII)V"))
  private void lnui$s1FieldDossierChrome(
      GuiGraphics g, int x1, int y1, int x2, int y2, int c) {
    // When disabled the original fill is made with the same corners, so the redirect changes
    // nothing.
    if (!LongNightTacticalUiMod.isEnabled()) {
      g.m_280509_(x1, y1, x2, y2, c);
      return;
    }
    // TacticalChrome takes width and height, whereas the fill call takes two corners.
    int w = x2 - x1;
    int h = y2 - y1;
    if (c == -11_519_442) {
      TacticalChrome.outlineBox(g, x1, y1, w, h, 0xFF0C1017,
          TacticalPalette.withAlpha(0xFFD6B77C, 112), true);
      TacticalChrome.cornerTicks(g, x1, y1, w, h, 10, 0xFFD6B77C);
      // The top accent strip is min(110, w/4) wide, e.g. w=200 gives 50 px, and w=600 gives 110.
      TacticalChrome.fill(g, x1 + 2, y1 + 1, x1 + Math.min(110, w / 4), y1 + 3,
          0xFFD6B77C);
    } else if (c == -9_219_014) {
      TacticalChrome.outlineBox(g, x1, y1, w, h, 0xFF141A24, 0xFF2D3849, true);
    } else if (c == -4_809_615) {
      TacticalChrome.outlineBox(g, x1, y1, w, h, 0xFF8C7753,
          0xFFD6B77C, false);
    } else if (c == -2_045_279) {
      TacticalChrome.outlineBox(g, x1, y1, w, h, 0xFFF3EEE3, 0xFFD5CCB8, false);
      // A fixed 2×25 px gold bar at the top-left, whatever the box height.
      TacticalChrome.fill(g, x1 + 1, y1 + 1, x1 + 3, y1 + 26,
          0xFFD6B77C);
    } else if (c == -1_451_851) {
      TacticalChrome.outlineBox(g, x1, y1, w, h, 0xFFEEE8DB, 0xFFD5CCB8, false);
      // A translucent dark bar runs down the full left edge inside the top and bottom rows.
      TacticalChrome.fill(g, x1, y1 + 1, x1 + 3, y2 - 1, 0x24000000);
    } else {
      // Unmatched colours must still be drawn, or those parts of the guide would disappear.
      g.m_280509_(x1, y1, x2, y2, c);
    }
  }

}
