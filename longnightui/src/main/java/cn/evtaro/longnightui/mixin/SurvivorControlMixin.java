/*
 * Takes over rendering of the Control buttons in SurvivorWorkspaceVisual with tactical styling.
 * Using the control's shadowed kind, selected flag, detail text and press deadline, it picks fill,
 * border and text colours in a fixed order of precedence. It then draws the box, a selection bar
 * and a label that is one-line, two-line or centered. Dark or light variants follow
 * CabinMusicSettings.phoneDark().
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.CabinMusicSettings;
import cn.evtaro.deadworldeconomy.ComputerScreen;
import cn.evtaro.deadworldeconomy.ComputerUi;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "cn.evtaro.deadworldeconomy.SurvivorWorkspaceVisual$Control", remap = false)
public abstract class SurvivorControlMixin extends Button {
  // Owning screen; the shadowed field is named "c" in the target class.
  @Shadow @Final private ComputerScreen c;
  /**
   * selected, kind and detail are read-only inputs that decide the style branch and the label
   * layout.
   */
  @Shadow @Final private boolean selected;
  @Shadow @Final private ComputerUi.Kind kind;
  @Shadow @Final private String detail;
  /**
   * Millisecond deadline: while System.currentTimeMillis() is below it, the pressed fill is shown.
   */
  @Shadow private long pressed;
  /**
   * Needed only so the class compiles as a Button subclass; the mixin's constructor is never used
   * to build objects.
   */
  protected SurvivorControlMixin(int x,int y,int w,int h,Component t,OnPress p,CreateNarration n){super(x,y,w,h,t,p,n);}

  /**
   * Runs at the head of the widget's draw method and cancels it when enabled, so this code draws
   * the whole control.
   */
  @Inject(method="m_87963_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at=@At("HEAD"), cancellable=true)
  private void lnui$renderTacticalControl(GuiGraphics g,int mx,int my,float pt,CallbackInfo ci){
    if(!LongNightTacticalUiMod.isEnabled())return;
    int x=m_252754_(), y=m_252907_(), w=m_5711_(), h=m_93694_();
    // hot needs the control to be enabled, so disabled controls never get hover styling.
    boolean enabled=f_93623_, hot=(f_93622_||m_93696_())&&enabled;
    boolean dim=CabinMusicSettings.phoneDark();
    // A disabled PRIMARY control is not treated as primary and falls through to the later
    // branches.
    boolean nav=kind==ComputerUi.Kind.NAV, primary=kind==ComputerUi.Kind.PRIMARY&&enabled;
    String lbl=m_6035_().getString();
    // Labels starting with delete/reject/withdraw/cancel verbs get the danger style.
    boolean danger=!primary&&enabled&&(lbl.startsWith("删")||lbl.startsWith("拒绝")||lbl.startsWith("撤单")||lbl.startsWith("取消"));
    // Precedence is primary, then danger, then selected or hot, then plain; danger can never apply
    // to a primary control.
    int fill,line,txt;
    if(primary){fill=hot?0xFFE2C58E:0xFFCBA96C;line=0xFFE2C58E;txt=0xFF0A0C10;}
    else if(danger){fill=hot?0xFF3D1D22:0xFF2B1518;line=hot?0xFFC85A5A:TacticalPalette.withAlpha(0xFFC85A5A,184);txt=hot?0xFFFFFFFF:0xFFF4D5D3;}
    else if(selected||hot){fill=dim?(selected?0xFF1A202C:0xFF181E2A):0xFFDCD8D0;line=hot?(dim?0xFFD6B77C:0xFFD45832):(dim?0xFF394558:0xFFC4BEB3);txt=enabled?(selected?(dim?0xFFE2C58E:0xFFD45832):(dim?0xFFFFFFFF:0xFF14161A)):(dim?0xFF5D6777:0xFF666C76);}
    else{fill=dim?0xFF10131A:0xFFF6F4EF;line=dim?0xFF232B38:0xFFC4BEB3;txt=enabled?(dim?0xFFF2EFE9:0xFF14161A):(dim?0xFF5D6777:0xFF666C76);}
    // The press flash overrides the fill of any branch but keeps its border and text colours.
    if(System.currentTimeMillis()<pressed)fill=dim?0xFF0D1016:0xFFE2DDD4;
    // NAV controls draw no box unless selected or hot, and use their fill as the border; the last
    // flag is true only for dim, non-NAV, non-primary controls.
    if(!nav||selected||hot)TacticalChrome.outlineBox(g,x,y,w,h,fill,nav?fill:line,dim&&!nav&&!primary);
    // The 2 px bar is inset by m = clamp(h/5, 2, 5): h=20 gives 4, h=40 gives 5, h=8 gives 2.
    if(selected&&(nav||kind==ComputerUi.Kind.ROW||kind==ComputerUi.Kind.CHOICE)){int m=Math.min(5,Math.max(2,h/5));TacticalChrome.fill(g,x+1,y+m,x+3,y+h-m,dim?0xFFD6B77C:0xFFD45832);}
    // Two lines are used only when detail is non-blank and the control is at least 26 px tall.
    boolean twoLine=detail!=null&&!detail.isBlank()&&h>=26;
    // Otherwise NAV, ROW and CHOICE are left-aligned at x+8; other kinds are centered. Those are
    // clipped to maxW = max(8, w−10), and an overlong label is cut to maxW−6 and given "…", e.g.
    // w=60 leaves 44 px plus the ellipsis.
    if(twoLine){c.text(g,lbl,x+8,y+5,Math.max(8,w-16),txt);c.text(g,detail,x+8,y+16,Math.max(8,w-16),dim?0xFF8A93A2:0xFF666C76);}
    else if(nav||kind==ComputerUi.Kind.ROW||kind==ComputerUi.Kind.CHOICE){c.text(g,lbl,x+8,y+(h-8)/2,Math.max(8,w-14),txt);} else {int maxW=Math.max(8,w-10);String clipped=c.font().m_92895_(lbl)<=maxW?lbl:c.font().m_92834_(lbl,Math.max(4,maxW-6))+"…";int tx=x+(w-c.font().m_92895_(clipped))/2;g.m_280056_(c.font(),clipped,tx,y+(h-8)/2,txt,false);}    ci.cancel();
  }
}
