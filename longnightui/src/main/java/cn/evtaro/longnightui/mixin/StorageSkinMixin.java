/*
 * Replaces StorageSkin.panel with a tactical outlined box and a short gold top strip while the mod
 * is enabled.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.dwuicompat.StorageSkin;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = StorageSkin.class, remap = false)
public abstract class StorageSkinMixin {

  @Inject(method = "panel(Lnet/minecraft/client/gui/GuiGraphics;IIIII)V", at = @At("HEAD"), cancellable = true)
  private static void lnui$storagePanel(
      GuiGraphics g, int x, int y, int w, int h, int c, CallbackInfo ci) {
    if (!LongNightTacticalUiMod.isEnabled()) return;
    // Any colour whose low 24 bits are 0x0C1925, at any alpha, selects the darker frame fill; all
    // other colours get the lighter one.
    int frame = c == 0xFF0C1925 || c == 0xF20C1925 || (c & 0x00FFFFFF) == 0x000C1925
        ? 0xFF0A0C10
        : 0xFF10131A;
    TacticalChrome.outlineBox(g, x, y, w, h, frame, 0xFF394558, true);
    // The strip is min(48, w/3) px wide and only drawn when w ≥ 48, e.g. w=90 gives 30 px.
    if (w >= 48) TacticalChrome.fill(g, x + 1, y + 1, x + Math.min(48, w / 3), y + 2, 0xFFD6B77C);
    ci.cancel();
  }

}
