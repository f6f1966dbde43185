/*
 * Takes over button drawing on the title screen. At the head of the hooked render method it checks
 * the mod switch, the screen type, a minimum size, f_93624_ and a non-blank label. It then draws
 * an outlined box, an accent strip and centred text, and cancels the original call. Any failed
 * check returns without cancelling, so vanilla rendering proceeds.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AbstractButton.class, remap = false)
public abstract class TitleScreenTacticalButtonMixin extends AbstractWidget {
    protected TitleScreenTacticalButtonMixin(int x, int y, int width, int height, Component message) { super(x,y,width,height,message); }

    @Inject(method = "m_87963_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("HEAD"), cancellable = true)
    private void lnui$renderTitleButton(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        Minecraft minecraft = Minecraft.m_91087_();
        // Buttons narrower than 60, shorter than 18 or with f_93624_ false keep the vanilla look.
        if (!(minecraft.f_91080_ instanceof TitleScreen) || m_5711_() < 60 || m_93694_() < 18 || !f_93624_) return;
        String text = m_6035_().getString();
        if (text == null || text.isBlank()) return;
        int x = m_252754_(); int y = m_252907_(); int w = m_5711_(); int h = m_93694_();
        boolean inactive = !f_93623_;
        // A disabled button never counts as hovered.
        boolean hovered = m_198029_() && !inactive;
        // Multiplayer / enter buttons get the highlighted primary style
        boolean primary = text.contains("多人联机") || text.contains("进入");
        // The float field is clamped to 0..1 and scaled, so 0.5 gives round(127.5) = 128; zero
        // alpha cancels the call with nothing drawn.
        int alpha = Math.round(255f * Math.max(0f, Math.min(1f, f_93625_)));
        if (alpha <= 0) { ci.cancel(); return; }
        int fill = primary ? (hovered ? 0xf0382b16 : 0xeb231c11) : (hovered ? 0xf0192635 : 0xeb101720);
        int border = primary ? (hovered ? 0xffe2c58e : 0xffd6b77c) : (hovered ? 0xffd6b77c : 0xff2b3d50);
        int textColor = primary ? (hovered ? 0xffffffff : 0xfff8e6c0) : (hovered ? 0xffffffff : 0xfff2efe9);
        // Fill alpha is capped at the colour's own top byte, so a fill with top byte 0xeb stays at
        // 235 even when alpha is 255.
        TacticalChrome.outlineBox(graphics, x, y, w, h, TacticalPalette.withAlpha(fill, Math.min(alpha, (fill >>> 24) & 255)), TacticalPalette.withAlpha(border, alpha), !primary);
        if (primary) TacticalChrome.fill(graphics, x + 1, y + 1, x + 4, y + h - 1, TacticalPalette.withAlpha(0xffe2c58e, alpha));
        else if (hovered) TacticalChrome.fill(graphics, x + 1, y + 2, x + 3, y + h - 2, TacticalPalette.withAlpha(0xffd6b77c, alpha));
        // For w = 200 and an 80-pixel label, tx = x + 60; with h = 20, an 8-pixel line is centred
        // at ty = y + 6.
        Font font = minecraft.f_91062_; int tx = x + (w - font.m_92895_(text)) / 2; int ty = y + (h - 8) / 2;
        graphics.m_280056_(font, text, tx, ty, TacticalPalette.withAlpha(textColor, alpha), false);
        ci.cancel();
    }
}
