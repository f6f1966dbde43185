/*
 * Replaces the whole render of the password-change screen. It draws the login background under a
 * dark overlay, then a centred chassis panel with headings and a badge, labelled frames around the
 * two edit boxes, the submit button and a status line. Because the original render is cancelled,
 * nothing it would have drawn appears. The edit boxes are therefore rendered here explicitly,
 * while the submit button is drawn only through drawSemanticButton. Each widget is null-checked,
 * and only the ones present are drawn.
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

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SecurePasswordChangeScreen.class, remap = false)
public abstract class SecurePasswordChangeScreenMixin {

    @Shadow
    private EditBox oldPassword;

    @Shadow
    private EditBox newPassword;

    @Shadow
    private Button submit;

    @Shadow
    private String status;

    @Inject(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("HEAD"), cancellable = true)
    private void lnui$renderS1PasswordModal(GuiGraphics g, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) {
            return;
        }
        Screen screen = (Screen) (Object) this;
        Font font = Minecraft.m_91087_().f_91062_;
        TacticalChrome.blitStretched(g, TacticalPalette.S1_LOGIN_BG, 0, 0, screen.f_96543_, screen.f_96544_, 1280, 720);
        // The near-opaque fill darkens the full-screen background, so the panel text stays
        // readable.
        TacticalChrome.fill(g, 0, 0, screen.f_96543_, screen.f_96544_, 0xB805070A);

        int cx = screen.f_96543_ / 2;
        int cy = screen.f_96544_ / 2;
        int panelW = 332;
        int panelH = 250;
        int left = cx - panelW / 2;
        // The 250-pixel panel spans cy-122 to cy+128, so it sits 3 pixels below true vertical
        // centre. Horizontally it is centred.
        int top = cy - 122;
        TacticalChrome.drawS1Chassis(g, TacticalPalette.S1_SECURITY_GOV_BG, left, top, panelW, panelH, 44, 0xFFD6B77C);
        TacticalChrome.drawScaledText(g, font, "SECURITY CREDENTIAL // PASSWORD ROTATION", left + 20, top + 8, 0.68F, 0xFFD6B77C);
        TacticalChrome.drawScaledText(g, font, "修改安全口令", left + 20, top + 19, 1.4F, 0xFFF2EFE9);
        TacticalChrome.drawPillBadge(g, font, left + panelW - 82, top + 14, "加密通道",
                0xCC0F221C, TacticalPalette.withAlpha(0xFF52B892, 0x90), 0xFF52B892);

        // The field labels start 130 pixels left of centre, which lines up with the 260-pixel clip
        // width of the status line below.
        int fieldX = cx - 130;
        TacticalChrome.drawScaledText(g, font, "当前原口令", fieldX, cy - 72, 0.88F, 0xFF8A93A2);
        TacticalChrome.drawScaledText(g, font, "设定新安全口令", fieldX, cy - 30, 0.88F, 0xFF8A93A2);

        if (oldPassword != null) {
            // Each frame sits 2 pixels outside its edit box on every side, hence the +4 on width
            // and height. It is drawn before the box, so the box renders on top of it.
            TacticalChrome.drawInputFrame(g, oldPassword.m_252754_() - 2, oldPassword.m_252907_() - 2,
                    oldPassword.m_5711_() + 4, oldPassword.m_93694_() + 4, oldPassword.m_93696_(), oldPassword.m_198029_());
            oldPassword.m_88315_(g, mouseX, mouseY, partialTick);
        }
        if (newPassword != null) {
            TacticalChrome.drawInputFrame(g, newPassword.m_252754_() - 2, newPassword.m_252907_() - 2,
                    newPassword.m_5711_() + 4, newPassword.m_93694_() + 4, newPassword.m_93696_(), newPassword.m_198029_());
            newPassword.m_88315_(g, mouseX, mouseY, partialTick);
        }
        if (submit != null) {
            // The submit button is always drawn in the primary style at scale 1.0, whatever its
            // own state.
            TacticalChrome.drawSemanticButton(g, font, submit.m_252754_(), submit.m_252907_(), submit.m_5711_(),
                    submit.m_93694_(), submit.m_6035_().getString(), submit.f_93623_, submit.m_198029_(), submit.m_93696_(), true, false, false, false, 1.0F);
        }
        TacticalChrome.drawScaledTextClipped(g, font,
                status == null || status.isBlank() ? "请妥善保管新口令，保存后立即生效。" : status,
                fieldX, cy + 72, 260, 0.88F, status == null || status.isBlank() ? 0xFF8A93A2 : 0xFFE2C58E);
        ci.cancel();
    }
}
