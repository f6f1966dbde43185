/*
 * Replaces the login terminal button's widget rendering while the UI is enabled. A HEAD injection
 * draws the button through TacticalChrome.drawSemanticButton and then cancels, so the original
 * drawing never runs. The style comes from the shadowed selected and caution flags plus keywords
 * in the button label.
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

@Mixin(targets = "cn.evtaro.quarantinelogin.TerminalButton", remap = false)
public abstract class LoginTerminalButtonMixin extends Button {
    @Shadow private boolean selected;
    @Shadow private boolean caution;

    /**
     * Exists only to satisfy Java's constructor rules for a Button subclass; Mixin does not merge
     * it into the target.
     */
    protected LoginTerminalButtonMixin(int x, int y, int w, int h, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, w, h, message, onPress, narration);
    }

    @Inject(method = "m_87963_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("HEAD"), cancellable = true)
    private void lnui$render(GuiGraphics g, int mx, int my, float pt, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        Font font = Minecraft.m_91087_().f_91062_;
        String label = m_6035_().getString();
        // A null label becomes empty text so the keyword checks cannot throw. The untrimmed label
        // is still what gets drawn.
        String text = label == null ? "" : label.trim();
        // Keyword matches only count when f_93623_ is true, while selected alone is enough to mark
        // the button primary.
        boolean primary = selected || (f_93623_ && (text.contains("登录") || text.contains("注册") || text.contains("保存") || text.contains("确认")));
        boolean danger = caution || (f_93623_ && (text.contains("断开") || text.contains("退出") || text.contains("重置")));
        // Danger wins over primary. For example, an active "退出登录" label contains both 登录 and 退出,
        // so it is drawn as danger only.
        TacticalChrome.drawSemanticButton(g, font, m_252754_(), m_252907_(), m_5711_(), m_93694_(), label, f_93623_, f_93622_, m_93696_(), primary && !danger, danger, false, false, f_93625_);
        ci.cancel();
    }
}
