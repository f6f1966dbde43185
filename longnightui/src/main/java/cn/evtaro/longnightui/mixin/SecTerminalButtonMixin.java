/*
 * Restyles the security terminal buttons, choosing a look from the button's flags and its label
 * text. The three tool labels get a compact tool button. Every other label is checked for keywords
 * that mark it as dangerous or primary, then drawn with drawSemanticButton. With the UI disabled,
 * the original render runs.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "cn.evtaro.dwsecurity.TerminalButton", remap = false)
public abstract class SecTerminalButtonMixin extends Button {

    @Shadow
    private boolean selected;

    @Shadow
    private boolean caution;

    protected SecTerminalButtonMixin(int x, int y, int w, int h, Component message, OnPress onPress, CreateNarration cn) {
        super(x, y, w, h, message, onPress, cn);
    }

    @Inject(method = "m_87963_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("HEAD"), cancellable = true)
    private void lnui$render(GuiGraphics g, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        Font f = mc.f_91062_;
        String label = m_6035_().getString();
        // A null label becomes empty, and trimming lets labels padded with spaces still match the
        // exact tool-label checks.
        String S = label == null ? "" : label.trim();
        int x = m_252754_();
        int y = m_252907_();
        int w = m_5711_();
        int h = m_93694_();
        // Tool labels are drawn and returned early, so the keyword rules below never apply to
        // them.
        if (S.equals("关闭") || S.equals("刷新") || S.equals("返回")) {
            TacticalChrome.drawS1ToolButton(g, f, x, y, w, h, S, f_93623_, f_93622_);
            ci.cancel();
            return;
        }
        // The caution flag always marks danger. Keyword matches count only while f_93623_ is true,
        // and the same rule holds for primary.
        boolean danger = caution || (f_93623_ && (S.contains("取消") || S.contains("撤回") || S.contains("解约")
                || S.contains("拆除") || S.contains("驳回") || S.contains("停用")));
        boolean primary = selected || (f_93623_ && (S.contains("确认") || S.contains("签署") || S.contains("部署")
                || S.contains("呼叫") || S.contains("发射") || S.contains("登记") || S.contains("购买")));
        TacticalChrome.drawSemanticButton(g, f, x, y, w, h, label, f_93623_, f_93622_, m_93696_(),
                primary && !danger, danger, false, false, f_93625_);
        ci.cancel();
    }
}
