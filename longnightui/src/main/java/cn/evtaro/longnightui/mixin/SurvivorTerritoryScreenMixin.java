/*
 * Restyles SurvivorTerritoryScreen: it overwrites its static colour constants once at class
 * initialisation. After each title draw it adds a status capsule and a framed body panel, using
 * the screen's shadowed layout fields.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.dwsecurity.SurvivorTerritoryScreen;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SurvivorTerritoryScreen.class, remap = false)
public abstract class SurvivorTerritoryScreenMixin {

  @Shadow(remap = false) @Mutable @Final private static int SAND;
  @Shadow(remap = false) @Mutable @Final private static int INK;
  @Shadow(remap = false) @Mutable @Final private static int MUTED;
  @Shadow(remap = false) @Mutable @Final private static int ALERT;
  @Shadow(remap = false) private int x;
  @Shadow(remap = false) private int y;
  @Shadow(remap = false) private int w;
  @Shadow(remap = false) private int h;
  @Shadow(remap = false) private int bodyX;
  @Shadow(remap = false) private int bodyY;
  @Shadow(remap = false) private int bodyW;
  @Shadow(remap = false) private int bodyH;

  /** Replaces the screen's static colour palette. */
  @Inject(method = "<clinit>", at = @At("TAIL"))
  private static void lnui$s1TerritoryPalette(CallbackInfo ci) {
    // Checked only once, when the class initialises; toggling the mod later does not restore or
    // change the palette.
    if (!LongNightTacticalUiMod.isEnabled()) return;
    SAND = 0xFFE2C58E;
    INK = 0xFFF2EFE9;
    MUTED = 0xFF8A93A2;
    ALERT = 0xFFC85A5A;
  }

  /**
   * Right after the title is drawn, adds a status capsule and frames the body area.
   */
  @Inject(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At(value = "INVOKE", target = "Lcn/evtaro/deadworldeconomy/TerminalUi;title(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;Ljava/lang/String;III)V", shift = At.Shift.AFTER))
  private void lnui$territoryExecutiveLayout(GuiGraphics g, int mx, int my, float pt, CallbackInfo ci) {
    // Narrow screens under 300 px get no extra chrome.
    if (!LongNightTacticalUiMod.isEnabled() || w < 300) return;
    Font font = Minecraft.m_91087_().f_91062_;
    String chain = "领地链路在线";
    int capsuleW = font.m_92895_(chain) + 12;
    // Right-aligned with 122 px left at the right edge, but never left of x+180: w=400 with a
    // capsule 80 wide gives x+198.
    int capsuleX = Math.max(x + 180, x + w - 122 - capsuleW);
    TacticalChrome.drawPillBadge(g, font, capsuleX, y + 12, chain, 0xCC0F221C,
        TacticalPalette.withAlpha(0xFF52B892, 144), 0xFF52B892);
    // The frame pads the body by 8 px on the sides and 4 px above, clamped to stay at least 12 px
    // inside the screen and 70 px below its top.
    int bx = Math.max(x + 12, bodyX - 8);
    int by = Math.max(y + 70, bodyY - 4);
    int bw = Math.min(w - 24, bodyW + 16);
    // Height is the body height plus 6, capped at h−102 and never under 76.
    int bh = Math.max(76, Math.min(h - 102, bodyH + 6));
    TacticalChrome.outlineBox(g, bx, by, bw, bh, 0xB40D1118, 0x26FFFFFF, true);
    TacticalChrome.fill(g, bx + 1, by + 4, bx + 3, by + Math.min(bh - 4, 28), 0xFFD6B77C);
    // The sector tag is right-aligned 10 px from the frame edge using its width scaled by 0.66,
    // and only shown on frames 300 px or wider.
    if (bw >= 300) {
      String sector = "SECTOR // SURVIVOR GROUP";
      TacticalChrome.drawScaledText(g, font, sector,
          bx + bw - Math.round(font.m_92895_(sector) * .66F) - 10, by + 8, .66F,
          TacticalPalette.withAlpha(0xFFD6B77C, 200));
    }
  }

}
