/*
 * Redraws the login screen's terminal buttons with TacticalChrome.drawTacticalButton while the
 * tactical UI is enabled. It cancels the widget's own render; when the UI is disabled it returns,
 * so the original drawing is kept.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "cn.evtaro.quarantinelogin.QuarantineLoginScreen$TerminalButton", remap = false)
public abstract class QuarantineLoginInnerBtnMixin extends Button {

    /**
     * This mirrors the target button's own final flag, which is read each frame to choose the
     * primary style.
     */
    @Shadow
    @Final
    private boolean primary;

    protected QuarantineLoginInnerBtnMixin(int x, int y, int w, int h, Component message, OnPress onPress, CreateNarration cn) {
        super(x, y, w, h, message, onPress, cn);
    }

    @Inject(method = "m_87963_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("HEAD"), cancellable = true)
    private void lnui$renderLoginBtn(GuiGraphics g, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // The label is read through getString on every frame, so a changed message shows without
        // rebuilding the button. The fixed false argument is never varied here.
        TacticalChrome.drawTacticalButton(g, mc.f_91062_, m_252754_(), m_252907_(), m_5711_(), m_93694_(),
                m_6035_().getString(), f_93623_, f_93622_, m_93696_(), primary, false, f_93625_);
        ci.cancel();
    }
}
