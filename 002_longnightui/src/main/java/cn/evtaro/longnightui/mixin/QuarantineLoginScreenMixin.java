/*
 * Turns the login card into a split panel, with a hero image on the left and the original form on
 * the right. After calculateLayout, the layout hook picks a hero width and shifts panelLeft and
 * contentLeft right. drawPanel then reads that width, stored in lnui$heroWidth, to draw one frame
 * around both halves. The layout hook must run before drawPanel. Until it does, the width stays 0
 * and drawPanel draws the plain narrow card. The background, corners and input frames are also
 * replaced when the UI is enabled.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;
import cn.evtaro.quarantinelogin.QuarantineLoginScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = QuarantineLoginScreen.class, remap = false)
public abstract class QuarantineLoginScreenMixin {

    @Shadow
    private int panelLeft;

    @Shadow
    private int panelTop;

    @Shadow
    private int panelWidth;

    @Shadow
    private int panelHeight;

    @Shadow
    private int contentLeft;

    @Shadow
    private int fieldWidth;

    @Shadow
    private int fieldHeight;

    /** 分镜英雄区宽度；0 表示未启用左侧渲染，让 drawPanel 走原窄卡。 */
    @Unique
    private int lnui$heroWidth = 0;

    @Inject(method = "calculateLayout()V", at = @At("TAIL"))
    private void lnui$shiftForSplitHero(CallbackInfo ci) {
        // The width is reset first, so a relayout with the UI off or too little room keeps no
        // stale hero width from the previous layout.
        lnui$heroWidth = 0;
        if (!LongNightTacticalUiMod.isEnabled()) {
            return;
        }
        Screen screen = (Screen) (Object) this;
        int gap = 210;
        // The split layout needs f_96543_ to be at least panelWidth + 210. Below that, the
        // original layout is kept and the width stays 0.
        if (screen.f_96543_ < panelWidth + gap) {
            return;
        }
        // The hero is 0.65 of the panel height, clamped to 176..220. For example, a height of 300
        // gives 195, 240 gives 156 (raised to 176), and 400 gives 260 (cut to 220).
        int heroW = Math.min(220, Math.max(176, (int) Math.round(panelHeight * 0.65)));
        int totalW = heroW + panelWidth;
        // This centres hero plus panel as one block. For example, with f_96543_ 800, panelWidth
        // 300 and heroW 195, totalW is 495 and newLeft is 152 + 195 = 347.
        int newLeft = (screen.f_96543_ - totalW) / 2 + heroW;
        int shift = newLeft - panelLeft;
        panelLeft += shift;
        // contentLeft moves by the same shift, so the form stays at the same place inside the
        // moved panel.
        contentLeft += shift;
        lnui$heroWidth = heroW;
    }

    @Inject(method = "drawBackground(Lnet/minecraft/client/gui/GuiGraphics;)V", at = @At("HEAD"), cancellable = true)
    private void lnui$drawCinemaBg(GuiGraphics g, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) {
            return;
        }
        Screen screen = (Screen) (Object) this;
        TacticalChrome.blitStretched(g, TacticalPalette.S1_LOGIN_BG, 0, 0, screen.f_96543_, screen.f_96544_, 1280, 720);
        ci.cancel();
    }

    @Inject(method = "drawPanel(Lnet/minecraft/client/gui/GuiGraphics;)V", at = @At("HEAD"), cancellable = true)
    private void lnui$drawSplitCinemaPanel(GuiGraphics g, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) {
            return;
        }
        final int heroW = lnui$heroWidth;
        // When heroW is 0, heroLeft equals panelLeft and totalW equals panelWidth, so every frame
        // line below wraps just the original card.
        final int heroLeft = panelLeft - heroW;
        final int top = panelTop;
        final int totalW = heroW + panelWidth;
        final int height = panelHeight;

        // Two offset translucent fills drawn before anything else act as shadow layers behind the
        // whole frame.
        TacticalChrome.fill(g, heroLeft + 6, top + 8, heroLeft + totalW + 6, top + height + 8, 0x7A000000);
        TacticalChrome.fill(g, heroLeft + 3, top + 4, heroLeft + totalW + 3, top + height + 4, 0x55000000);

        if (heroW > 0) {
            // The hero image sits one pixel inside the outer border. A faint accent line at
            // panelLeft then divides it from the form.
            TacticalChrome.blitStretched(g, TacticalPalette.S1_LOGIN_HERO, heroLeft + 1, top + 1,
                    heroW - 1, height - 2, 440, 680);
            TacticalChrome.fill(g, panelLeft, top + 1, panelLeft + 1, top + height - 1, 0x38D6B77C);
        }

        TacticalChrome.fill(g, panelLeft + (heroW > 0 ? 1 : 1), top + 1,
                panelLeft + panelWidth - 1, top + height - 1, 0xF00D1017);
        TacticalChrome.fill(g, heroLeft + 2, top + 1, heroLeft + totalW - 2, top + 2, 0x24FFFFFF);

        // The top edge uses the accent colour and the other three edges use a solid border colour.
        // After that, a 74-pixel accent bar is drawn at contentLeft and corner ticks go around the
        // combined box.
        TacticalChrome.fill(g, heroLeft + 1, top, heroLeft + totalW - 1, top + 1, TacticalPalette.withAlpha(0xFFD6B77C, 0x62));
        TacticalChrome.fill(g, heroLeft + 1, top + height - 1, heroLeft + totalW - 1, top + height, 0xFF394558);
        TacticalChrome.fill(g, heroLeft, top + 1, heroLeft + 1, top + height - 1, 0xFF394558);
        TacticalChrome.fill(g, heroLeft + totalW - 1, top + 1, heroLeft + totalW, top + height - 1, 0xFF394558);
        TacticalChrome.fill(g, contentLeft, top, contentLeft + 74, top + 2, 0xFFD6B77C);
        TacticalChrome.cornerTicks(g, heroLeft, top, totalW, height, 9, TacticalPalette.withAlpha(0xFFD6B77C, 0xD0));
        ci.cancel();
    }

    @Inject(method = "drawCorner(Lnet/minecraft/client/gui/GuiGraphics;IIII)V", at = @At("HEAD"), cancellable = true)
    private void lnui$drawCorner(GuiGraphics g, int x, int y, int dx, int dy, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) {
            return;
        }
        // Cancelling with no drawing removes the original corners, since cornerTicks in drawPanel
        // already marks them.
        ci.cancel();
    }

    @Inject(method = "drawInputFrame(Lnet/minecraft/client/gui/GuiGraphics;IZ)V", at = @At("HEAD"), cancellable = true)
    private void lnui$drawInputFrame(GuiGraphics g, int y, boolean focused, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) {
            return;
        }
        // The frame is 56 pixels narrower than fieldWidth, for example 250 gives 194. It also
        // starts one pixel higher and is two pixels taller than the field.
        int width = fieldWidth - 56;
        TacticalChrome.drawInputFrame(g, contentLeft, y - 1, width, fieldHeight + 2, focused, false);
        ci.cancel();
    }
}
