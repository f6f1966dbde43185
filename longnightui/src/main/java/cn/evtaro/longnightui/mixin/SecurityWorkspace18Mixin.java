/*
 * Restyles the static drawing helpers of SecurityWorkspace18 while the tactical UI is enabled.
 * Each handler runs at the head of one helper, draws its own chrome through TacticalChrome or
 * TerminalUi, then cancels, so the original body never runs. When the mod is disabled the handler
 * returns without cancelling and the original helper draws as usual. All handlers except backdrop
 * and watermark also fall through to the original while PhoneUi reports active. No state is kept
 * here; every handler works only from its arguments.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.PhoneUi;
import cn.evtaro.deadworldeconomy.TerminalUi;
import cn.evtaro.dwsecurity.SecurityWorkspace18;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SecurityWorkspace18.class, remap = false)
public abstract class SecurityWorkspace18Mixin {
  /**
   * Backdrop: a megacorp faction gets its company background, its company accent and a left crest
   * watermark. The watermark is inset 6 px on each side and starts 4 px below the header; at
   * opacity 0.075 with x=0, y=0, w=200, h=120, header=20 it covers (6,24) sized 188×88. Any other
   * faction gets the fixed government background and gold accent. This handler ignores PhoneUi.
   */
  @Inject(method = "backdrop(Lnet/minecraft/client/gui/GuiGraphics;Ljava/lang/String;IIIII)V", at = @At("HEAD"), cancellable = true)
  private static void lnui$secBackdrop(GuiGraphics g,String faction,int x,int y,int w,int h,int header,CallbackInfo ci){if(!LongNightTacticalUiMod.isEnabled())return;boolean mc=TacticalPalette.isMegacorp(faction);TacticalChrome.drawS1Chassis(g,mc?TacticalPalette.resolveCompanyBg(faction):TacticalPalette.S1_SECURITY_GOV_BG,x,y,w,h,header,mc?TacticalChrome.resolveCompanyAccent(faction):0xFFD6B77C);if(mc)TacticalChrome.drawLeftCrestWatermark(g,faction,x+6,y+header+4,w-12,h-header-8,0.075F);ci.cancel();}
  /**
   * Non-megacorp factions draw nothing, yet the original is still cancelled, so only megacorp
   * screens keep a watermark.
   */
  @Inject(method = "watermark(Lnet/minecraft/client/gui/GuiGraphics;Ljava/lang/String;IIII)V", at = @At("HEAD"), cancellable = true)
  private static void lnui$secLeftWatermark(GuiGraphics g,String faction,int x,int y,int w,int h,CallbackInfo ci){if(!LongNightTacticalUiMod.isEnabled())return;if(TacticalPalette.isMegacorp(faction))TacticalChrome.drawLeftCrestWatermark(g,faction,x,y,w,h,0.075F);ci.cancel();}
  /**
   * The eyebrow line at scale 0.68 is drawn only when y ≥ 8, at max(4, y−4), so it never goes
   * above row 4. The title itself is drawn 3 px lower at scale 1.38. A null font or a null or
   * blank string draws nothing but still cancels.
   */
  @Inject(method = "title(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;Ljava/lang/String;III)V", at = @At("HEAD"), cancellable = true)
  private static void lnui$secExecutiveTitle(GuiGraphics g,Font font,String s,int x,int y,int w,CallbackInfo ci){if(!LongNightTacticalUiMod.isEnabled()||PhoneUi.active())return;if(font!=null&&s!=null&&!s.isBlank()){if(y>=8)TacticalChrome.drawScaledTextClipped(g,font,TacticalChrome.resolveEyebrow(s),x,Math.max(4,y-4),w,0.68F,0xFFD6B77C);TacticalChrome.drawScaledTextClipped(g,font,s,x,y+3,w,1.38F,0xFFF2EFE9);}ci.cancel();}
  /**
   * Passes a fixed heading string to TerminalUi.sidebar in place of the original one; the back
   * screen argument is unused.
   */
  @Inject(method = "sidebar(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;Ljava/lang/String;IILnet/minecraft/client/gui/screens/Screen;)V", at = @At("HEAD"), cancellable = true)
  private static void lnui$secExecutiveSidebar(GuiGraphics g,Font font,String s,int x,int y,Screen back,CallbackInfo ci){if(!LongNightTacticalUiMod.isEnabled()||PhoneUi.active())return;TerminalUi.sidebar(g,font,s,x,y,"武装指挥");ci.cancel();}
  /**
   * The final false is a fixed flag passed to drawTerminalRow for every security row.
   */
  @Inject(method = "row(Lnet/minecraft/client/gui/GuiGraphics;IIIIZZ)V", at = @At("HEAD"), cancellable = true)
  private static void lnui$secRow(GuiGraphics g,int x,int y,int w,int h,boolean selected,boolean hover,CallbackInfo ci){if(!LongNightTacticalUiMod.isEnabled()||PhoneUi.active())return;TacticalChrome.drawTerminalRow(g,x,y,w,h,selected,hover,false);ci.cancel();}
  @Inject(method = "inputFrame(Lnet/minecraft/client/gui/GuiGraphics;IIIIZZ)V", at = @At("HEAD"), cancellable = true)
  private static void lnui$secInput(GuiGraphics g,int x,int y,int w,int h,boolean selected,boolean hover,CallbackInfo ci){if(!LongNightTacticalUiMod.isEnabled()||PhoneUi.active())return;TacticalChrome.drawInputFrame(g,x,y,w,h,selected,hover);ci.cancel();}
  /**
   * The accent and locked state are passed through unchanged to the S1 tab renderer.
   */
  @Inject(method = "tab(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIIILjava/lang/String;ZZZI)V", at = @At("HEAD"), cancellable = true)
  private static void lnui$secTab(GuiGraphics g,Font font,int x,int y,int w,int h,String s,boolean selected,boolean hover,boolean locked,int accent,CallbackInfo ci){if(!LongNightTacticalUiMod.isEnabled()||PhoneUi.active())return;TacticalChrome.drawS1Tab(g,font,x,y,w,h,s,selected,hover,locked,accent);ci.cancel();}
  /**
   * danger is forwarded so destructive segments keep a distinct style.
   */
  @Inject(method = "segment(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIIILjava/lang/String;ZZZ)V", at = @At("HEAD"), cancellable = true)
  private static void lnui$secSegment(GuiGraphics g,Font font,int x,int y,int w,int h,String s,boolean selected,boolean hover,boolean danger,CallbackInfo ci){if(!LongNightTacticalUiMod.isEnabled()||PhoneUi.active())return;TacticalChrome.drawS1Segment(g,font,x,y,w,h,s,selected,hover,danger);ci.cancel();}
  /**
   * Forwards every argument one-to-one to the shared terminal control renderer.
   */
  @Inject(method = "control(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIIILjava/lang/String;ZFZZZZZ)V", at = @At("HEAD"), cancellable = true)
  private static void lnui$secControl(GuiGraphics g,Font font,int x,int y,int w,int h,String s,boolean hover,float progress,boolean danger,boolean disabled,boolean accent,boolean compact,boolean muted,CallbackInfo ci){if(!LongNightTacticalUiMod.isEnabled()||PhoneUi.active())return;TerminalUi.control(g,font,x,y,w,h,s,hover,progress,danger,disabled,accent,compact,muted);ci.cancel();}
  /**
   * A simple button is mapped onto TerminalUi.control: clicked becomes progress 1 or 0, and
   * danger, disabled, compact and muted are always false.
   */
  @Inject(method = "button(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIIILjava/lang/String;ZZZ)V", at = @At("HEAD"), cancellable = true)
  private static void lnui$secButton(GuiGraphics g,Font font,int x,int y,int w,int h,String s,boolean hover,boolean clicked,boolean accent,CallbackInfo ci){if(!LongNightTacticalUiMod.isEnabled()||PhoneUi.active())return;TerminalUi.control(g,font,x,y,w,h,s,hover,clicked?1F:0F,false,false,accent,false,false);ci.cancel();}
  /**
   * Progress is max(p, click ? 1 : 0), so a click always shows full progress: p=0.4 with no click
   * gives 0.4, and with a click gives 1.
   */
  @Inject(method = "buttonState(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIIILjava/lang/String;ZZZFZZ)V", at = @At("HEAD"), cancellable = true)
  private static void lnui$secButtonState(GuiGraphics g,Font font,int x,int y,int w,int h,String s,boolean hover,boolean click,boolean accent,float p,boolean danger,boolean disabled,CallbackInfo ci){if(!LongNightTacticalUiMod.isEnabled()||PhoneUi.active())return;TerminalUi.control(g,font,x,y,w,h,s,hover,Math.max(p,click?1F:0F),danger,disabled,accent,false,false);ci.cancel();}
}
