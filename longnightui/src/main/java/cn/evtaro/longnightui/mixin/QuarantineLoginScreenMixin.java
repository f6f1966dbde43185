/*
 * Restyles the QuarantineLoginScreen into a split card while LongNightTacticalUiMod.isEnabled() is
 * true; when it is false, every hooked method runs its original code unchanged. The
 * calculateLayout hook decides whether there is room for a hero image. It records that width in
 * lnui$heroWidth and shifts panelLeft and contentLeft right, and lnui$drawSplitCinemaPanel later
 * reads the same fields to paint the hero pane and the form pane. Input frames are drawn
 * LNUI_INPUT_OVERFLOW narrower than fieldWidth, and the click hook tests that same rectangle, so a
 * click anywhere in a visible frame reaches the matching EditBox.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;
import cn.evtaro.quarantinelogin.QuarantineLoginScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = QuarantineLoginScreen.class, remap = false)
public abstract class QuarantineLoginScreenMixin {

    /**
     * Width of the hero pane left of panelLeft, or 0 when no hero is shown. It starts at 0, is
     * written only by the calculateLayout hook and is read by the panel drawing.
     */
    @Unique
    private int lnui$heroWidth = 0;

    /**
     * Shadowed fields share storage with the target screen, so the shifts made here to panelLeft
     * and contentLeft are the values the screen's own code reads afterwards.
     */
    @Shadow private int panelLeft;
    @Shadow private int panelTop;
    @Shadow private int panelWidth;
    @Shadow private int panelHeight;
    @Shadow private int contentLeft;
    @Shadow private int fieldWidth;
    @Shadow private int fieldHeight;
    @Shadow private int passwordY;
    @Shadow private int confirmY;
    @Shadow private boolean passwordVisible;
    @Shadow private EditBox passwordBox;
    @Shadow private EditBox confirmBox;

    /**
     * Width trimmed from the field width for both the drawn input frame and its click area.
     */
    @Unique
    private static final int LNUI_INPUT_OVERFLOW = 56;

    @Inject(method = "calculateLayout()V", at = @At("TAIL"))
    private void lnui$shiftForSplitHero(CallbackInfo ci) {
        // Resetting first means a later layout with less room, or with the mod disabled, drops the
        // hero instead of keeping an old width.
        this.lnui$heroWidth = 0;
        if (!LongNightTacticalUiMod.isEnabled()) return;

        Screen self = (Screen)(Object)this;
        // The hero is only attempted when self.f_96543_ is at least panelWidth plus 210; with
        // panelWidth 300 that is 510.
        int total = this.panelWidth + 210;
        if (self.f_96543_ < total) return;

        // Wide display: extend panel leftward to host the hero image, no wider than the room left
        // beside the panel, so the card never starts left of the screen.
        int heroW = Math.min(Math.min(220, self.f_96543_ - this.panelWidth), Math.max(176, (int) Math.round(this.panelHeight * 0.65)));
        int effectiveWidth = heroW + this.panelWidth;
        // Centres hero plus panel as one card and puts panelLeft just right of the hero: for
        // f_96543_ 800, panelWidth 300 and heroW 195, the card spans 495, starts at 152, and
        // targetLeft is 347.
        int targetLeft = (self.f_96543_ - effectiveWidth) / 2 + heroW;
        int delta = targetLeft - this.panelLeft;
        // contentLeft moves by the same delta, so the form keeps its offset inside the panel.
        this.panelLeft += delta;
        this.contentLeft += delta;

        this.lnui$heroWidth = heroW;
    }

    /**
     * After m_7856_ places the boxes, each EditBox is moved down by max(0, (fieldHeight - 8) / 2).
     * A fieldHeight of 20 gives 6, and any fieldHeight below 10 gives 0. Null checks skip boxes
     * that do not exist.
     */
    @Inject(method = "m_7856_()V", at = @At("TAIL"))
    private void lnui$centerPasswordInputs(CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;

        int boxOffset = Math.max(0, (this.fieldHeight - 8) / 2);
        if (this.passwordBox != null) this.passwordBox.m_253211_(this.passwordY + boxOffset);
        if (this.confirmBox != null) this.confirmBox.m_253211_(this.confirmY + boxOffset);
    }

    /**
     * Runs before the screen's own click handling and claims left clicks inside either drawn input
     * frame, which is wider than the EditBox itself. Other buttons, and clicks outside both
     * frames, fall through to the original handler.
     */
    @Inject(method = "m_6375_(DDI)Z", at = @At("HEAD"), cancellable = true)
    private void lnui$forwardFullInputFrameClick(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        if (button != 0) return;

        // Uses the same right edge as lnui$drawInputFrame, so the hit area matches what is drawn.
        int maxFrameRight = this.contentLeft + this.fieldWidth - LNUI_INPUT_OVERFLOW;
        if (mouseX < this.contentLeft || mouseX > maxFrameRight) return;

        Screen self = (Screen)(Object)this;
        // The row matches the frame drawn from passwordY - 1 with height fieldHeight + 2. The
        // password row is tested first and wins if the rows overlap.
        if (this.passwordBox != null
            && mouseY >= this.passwordY - 1
            && mouseY <= this.passwordY + this.fieldHeight + 1) {
            // Focus is set on the screen and on the box, and the other box is unfocused so only
            // one of them shows focus.
            self.m_7522_(this.passwordBox);
            this.passwordBox.m_93692_(true);
            if (this.confirmBox != null) this.confirmBox.m_93692_(false);
            // x is clamped into the box's own horizontal range, so a click in the frame past the
            // box's right end lands on its last column. y is replaced by the box's m_252907_ plus
            // 4 rather than the mouse row.
            double x = Math.max(this.passwordBox.m_252754_(),
                Math.min(mouseX, this.passwordBox.m_252754_() + this.passwordBox.m_5711_() - 1));
            this.passwordBox.m_6375_(x, this.passwordBox.m_252907_() + 4, button);
            // Setting the return value cancels the original handler, so the click is not handled
            // twice.
            cir.setReturnValue(true);
            return;
        }

        // Confirm row, handled the same way; it is reached only when the password row did not
        // match.
        if (this.confirmBox != null
            && mouseY >= this.confirmY - 1
            && mouseY <= this.confirmY + this.fieldHeight + 1) {
            self.m_7522_(this.confirmBox);
            this.confirmBox.m_93692_(true);
            if (this.passwordBox != null) this.passwordBox.m_93692_(false);
            double x = Math.max(this.confirmBox.m_252754_(),
                Math.min(mouseX, this.confirmBox.m_252754_() + this.confirmBox.m_5711_() - 1));
            this.confirmBox.m_6375_(x, this.confirmBox.m_252907_() + 4, button);
            cir.setReturnValue(true);
        }
    }

    /**
     * Replaces the original masking: null becomes an empty string, and each character becomes one
     * asterisk unless passwordVisible is set. So "abc" renders as "***" with Style.f_131099_, and
     * the original method never runs.
     */
    @Inject(method = "passwordSequence(Ljava/lang/String;)Lnet/minecraft/util/FormattedCharSequence;",
        at = @At("HEAD"), cancellable = true)
    private void lnui$compactPasswordMask(String value, CallbackInfoReturnable<FormattedCharSequence> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;

        String text = value == null ? "" : value;
        String visible = this.passwordVisible ? text : "*".repeat(text.length());
        cir.setReturnValue(FormattedCharSequence.m_13714_(visible, Style.f_131099_));
    }

    /**
     * Stretches S1_LOGIN_BG across the whole screen from 0,0 and cancels the original background.
     */
    @Inject(method = "drawBackground(Lnet/minecraft/client/gui/GuiGraphics;)V", at = @At("HEAD"), cancellable = true)
    private void lnui$drawCinemaBg(GuiGraphics graphics, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;

        Screen self = (Screen)(Object)this;
        TacticalChrome.blitStretched(graphics, TacticalPalette.S1_LOGIN_BG, 0, 0,
            self.f_96543_, self.f_96544_, 1280, 720);
        ci.cancel();
    }

    @Inject(method = "drawPanel(Lnet/minecraft/client/gui/GuiGraphics;)V", at = @At("HEAD"), cancellable = true)
    private void lnui$drawSplitCinemaPanel(GuiGraphics graphics, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;

        // When heroW is 0, leftBound equals panelLeft and totalWidth equals panelWidth, so the
        // same code draws a plain single-pane card.
        int heroW = this.lnui$heroWidth;
        int leftBound = this.panelLeft - heroW;
        int rightBound = this.panelLeft + this.panelWidth;
        int totalWidth = heroW + this.panelWidth;

        // Outer shadows as offset layers.
        TacticalChrome.fill(graphics, leftBound + 6, this.panelTop + 8, rightBound + 6, this.panelTop + this.panelHeight + 8, 0x7A000000);
        // The closer, lighter layer is drawn after the farther, darker one, so it sits on top near
        // the card edge.
        TacticalChrome.fill(graphics, leftBound + 3, this.panelTop + 4, rightBound + 3, this.panelTop + this.panelHeight + 4, 0x55000000);

        if (heroW > 0) {
            // The hero image is inset 1 pixel on the top, bottom and left, and stops 1 pixel short
            // of panelLeft, which leaves that column for the divider.
            TacticalChrome.blitStretched(graphics, TacticalPalette.S1_LOGIN_HERO, leftBound + 1, this.panelTop + 1,
                heroW - 1, this.panelHeight - 2, 440, 680);
            // Soft inner divider at the boundary between hero and form panes.
            TacticalChrome.fill(graphics, this.panelLeft, this.panelTop + 1,
                this.panelLeft + 1, this.panelTop + this.panelHeight - 1, 0x38D6B77C);
        }

        // Form panel backdrop (solid dark) on the right part of the card.
        TacticalChrome.fill(graphics, this.panelLeft + (heroW > 0 ? 1 : 1), this.panelTop + 1,
            rightBound - 1, this.panelTop + this.panelHeight - 1, 0xF00D1017);

        // Top accent strip and outline across the full card.
        TacticalChrome.fill(graphics, leftBound + 2, this.panelTop + 1,
            leftBound + totalWidth - 2, this.panelTop + 2, 0x24FFFFFF);
        // The top outline is translucent (alpha 0x62), while the bottom, left and right lines
        // below it are opaque. None of the four lines fill the card's corner pixels.
        TacticalChrome.fill(graphics, leftBound + 1, this.panelTop,
            leftBound + totalWidth - 1, this.panelTop + 1, TacticalPalette.withAlpha(0xFFD6B77C, 0x62));
        TacticalChrome.fill(graphics, leftBound + 1, this.panelTop + this.panelHeight - 1,
            leftBound + totalWidth - 1, this.panelTop + this.panelHeight, 0xFF394558);
        TacticalChrome.fill(graphics, leftBound, this.panelTop + 1,
            leftBound + 1, this.panelTop + this.panelHeight - 1, 0xFF394558);
        TacticalChrome.fill(graphics, leftBound + totalWidth - 1, this.panelTop + 1,
            leftBound + totalWidth, this.panelTop + this.panelHeight - 1, 0xFF394558);

        // Content accent bar and tactical corner ticks.
        TacticalChrome.fill(graphics, this.contentLeft, this.panelTop, this.contentLeft + 74, this.panelTop + 2, 0xFFD6B77C);
        // The corner ticks span the full card including the hero, while the accent bar above is
        // tied to contentLeft and is 74 pixels wide.
        TacticalChrome.cornerTicks(graphics, leftBound, this.panelTop, totalWidth, this.panelHeight, 9,
            TacticalPalette.withAlpha(0xFFD6B77C, 0xD0));
        // Cancelling skips the original panel drawing; together with lnui$drawCorner, this leaves
        // cornerTicks as the only corner marks.
        ci.cancel();
    }

    /**
     * Suppresses the original corner drawing entirely while enabled.
     */
    @Inject(method = "drawCorner(Lnet/minecraft/client/gui/GuiGraphics;IIII)V", at = @At("HEAD"), cancellable = true)
    private void lnui$drawCorner(GuiGraphics graphics, int x, int y, int w, int h, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        ci.cancel();
    }

    @Inject(method = "drawInputFrame(Lnet/minecraft/client/gui/GuiGraphics;IZ)V",
        at = @At("HEAD"), cancellable = true)
    private void lnui$drawInputFrame(GuiGraphics graphics, int y, boolean focused, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;

        // The frame is LNUI_INPUT_OVERFLOW narrower than fieldWidth and one pixel larger than the
        // field above and below. This is the rectangle lnui$forwardFullInputFrameClick tests.
        int maxFrameWidth = this.fieldWidth - LNUI_INPUT_OVERFLOW;
        TacticalChrome.drawInputFrame(graphics, this.contentLeft, y - 1, maxFrameWidth, this.fieldHeight + 2, focused, false);
        ci.cancel();
    }
}
