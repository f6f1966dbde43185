/*
 * Redraws the SecurePasswordChangeScreen as a tactical modal while
 * LongNightTacticalUiMod.isEnabled() is true. After m_7856_ builds the widgets, the mask hook
 * gives both password boxes an asterisk formatter. The render hook then cancels the original
 * m_88315_ and draws the whole modal itself from the shadowed oldPassword, newPassword, submit and
 * status fields. Because the original render never runs while enabled, only the widgets drawn here
 * appear on screen.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;
import cn.evtaro.quarantinelogin.SecurePasswordChangeScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SecurePasswordChangeScreen.class, remap = false)
public abstract class SecurePasswordChangeScreenMixin {

    @Shadow private EditBox oldPassword;
    @Shadow private EditBox newPassword;
    @Shadow private Button submit;
    @Shadow private String status;

    /**
     * Runs after every m_7856_, so each re-initialisation reinstalls the formatter on the newly
     * built boxes. Unlike the login screen there is no visibility toggle, and "abc" always shows
     * as "***".
     */
    @Inject(method = "m_7856_()V", at = @At("TAIL"))
    private void lnui$compactPasswordMask(CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;

        if (this.oldPassword != null) {
            this.oldPassword.m_94149_((text, offset) ->
                FormattedCharSequence.m_13714_("*".repeat(text.length()), Style.f_131099_));
        }
        if (this.newPassword != null) {
            this.newPassword.m_94149_((text, offset) ->
                FormattedCharSequence.m_13714_("*".repeat(text.length()), Style.f_131099_));
        }
    }

    @Inject(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
        at = @At("HEAD"), cancellable = true)
    private void lnui$renderS1PasswordModal(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;

        Screen self = (Screen) (Object) this;
        Font font = Minecraft.m_91087_().f_91062_;

        TacticalChrome.blitStretched(graphics, TacticalPalette.S1_LOGIN_BG, 0, 0,
            self.f_96543_, self.f_96544_, 1280, 720);
        // Darkens the stretched background with a mostly opaque near-black layer (alpha 0xB8)
        // before the modal is drawn.
        TacticalChrome.fill(graphics, 0, 0, self.f_96543_, self.f_96544_, 0xB805070A);

        int W = 332;
        int H = 250;
        // The modal is 332 by 250 and centred horizontally. y subtracts 122 rather than H / 2, so
        // with f_96544_ 480 the top is at 118 instead of 115, 3 pixels lower.
        int x = self.f_96543_ / 2 - W / 2;
        int y = self.f_96544_ / 2 - 122;

        TacticalChrome.drawS1Chassis(graphics, TacticalPalette.S1_SECURITY_GOV_BG, x, y, W, H,
            44, 0xFFD6B77C);

        TacticalChrome.drawScaledText(graphics, font, "SECURITY CREDENTIAL // PASSWORD ROTATION", x + 20, y + 8,
            0.68F, 0xFFD6B77C);
        TacticalChrome.drawScaledText(graphics, font, "修改安全口令", x + 20, y + 19, 1.4F, 0xFFF2EFE9);
        TacticalChrome.drawPillBadge(graphics, font, x + W - 82, y + 14, "加密通道",
            0xCC0F221C, TacticalPalette.withAlpha(0xFF52B892, 0x90), 0xFF52B892);

        // textX is 36 pixels right of the modal's left edge, since x is the centre minus 166. The
        // label rows at -72 and -30 are fixed offsets from the vertical centre, not derived from
        // the box positions.
        int textX = self.f_96543_ / 2 - 130;

        TacticalChrome.drawScaledText(graphics, font, "当前原口令", textX, self.f_96544_ / 2 - 72,
            0.88F, 0xFF8A93A2);
        TacticalChrome.drawScaledText(graphics, font, "设定新安全口令", textX, self.f_96544_ / 2 - 30,
            0.88F, 0xFF8A93A2);

        if (this.oldPassword != null) {
            // Each frame is drawn 2 pixels outside its box on every side and before the box
            // renders, so the box content sits on top. The focus and hover flags are read from the
            // box.
            TacticalChrome.drawInputFrame(graphics, this.oldPassword.m_252754_() - 2, this.oldPassword.m_252907_() - 2,
                this.oldPassword.m_5711_() + 4, this.oldPassword.m_93694_() + 4, this.oldPassword.m_93696_(), this.oldPassword.m_198029_());
            this.oldPassword.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
        if (this.newPassword != null) {
            TacticalChrome.drawInputFrame(graphics, this.newPassword.m_252754_() - 2, this.newPassword.m_252907_() - 2,
                this.newPassword.m_5711_() + 4, this.newPassword.m_93694_() + 4, this.newPassword.m_93696_(), this.newPassword.m_198029_());
            this.newPassword.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
        if (this.submit != null) {
            // The submit widget is not rendered itself; its position, label text, f_93623_ and
            // hover and focus flags are passed to drawSemanticButton instead.
            TacticalChrome.drawSemanticButton(graphics, font, this.submit.m_252754_(), this.submit.m_252907_(),
                this.submit.m_5711_(), this.submit.m_93694_(), this.submit.m_6035_().getString(),
                this.submit.f_93623_, this.submit.m_198029_(), this.submit.m_93696_(), true, false, false, false, 1.0F);
        }

        // A null or blank status shows the default hint in grey; any other status is shown in
        // amber, clipped to 260 pixels at 0.88 scale.
        TacticalChrome.drawScaledTextClipped(graphics, font,
            this.status == null || this.status.isBlank() ? "请妥善保管新口令，保存后立即生效。" : this.status,
            textX, self.f_96544_ / 2 + 72, 260, 0.88F,
            this.status == null || this.status.isBlank()
                ? 0xFF8A93A2
                : 0xFFE2C58E);
        // Cancelling stops the original render from drawing over the modal.
        ci.cancel();
    }
}
