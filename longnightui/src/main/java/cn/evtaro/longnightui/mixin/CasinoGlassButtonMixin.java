/*
 * Takes over drawing of the casino glass button when the mod is enabled: it cancels the widget
 * render at its start and paints either a compact tool button or a semantic button chosen from the
 * label text. Once it cancels, none of the original drawing runs, so the active, hovered, focused
 * and alpha states are passed from the inherited Button fields to the chrome helpers. When the mod
 * is disabled it returns without cancelling and the original render proceeds.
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
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.kirri.casino.client.screen.GlassButton", remap = false)
public abstract class CasinoGlassButtonMixin extends Button {
    /**
     * Present only so the mixin can extend Button and reach its inherited fields and getters; this
     * code never calls it.
     */
    protected CasinoGlassButtonMixin(int x, int y, int w, int h, Component msg, OnPress press, CreateNarration narration) { super(x, y, w, h, msg, press, narration); }

    @Inject(method = "m_87963_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("HEAD"), cancellable = true)
    private void lnui$s1CasinoGlassButton(GuiGraphics g, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        Font font = Minecraft.m_91087_().f_91062_;
        String raw = m_6035_().getString();
        // Label matching uses the trimmed text, but the semantic button below still draws the raw
        // label.
        String text = raw == null ? "" : raw.trim();
        int x = m_252754_(), y = m_252907_(), w = m_5711_(), h = m_93694_();
        // Close / back / exit buttons get the compact tool style
        if (text.equals("关闭") || text.equals("返回") || text.equals("退出") || text.equals("×")) {
            TacticalChrome.drawS1ToolButton(g, font, x, y, w, h, text, f_93623_, f_93622_);
            ci.cancel(); return;
        }
        // Keywords are matched as substrings so longer labels still qualify, and only active
        // buttons can be primary or danger; an inactive button gets neither style.
        boolean primary = f_93623_ && (text.contains("开始") || text.contains("下注") || text.contains("旋转") || text.contains("确认") || text.contains("发牌") || text.contains("开奖") || text.contains("SPIN") || text.contains("DEAL") || text.contains("BET"));
        boolean danger = f_93623_ && (text.contains("清空") || text.contains("弃牌") || text.contains("离开") || text.contains("取消") || text.contains("CLEAR") || text.contains("FOLD"));
        // When a label matches both keyword lists, danger wins because primary is masked off here.
        TacticalChrome.drawSemanticButton(g, font, x, y, w, h, raw, f_93623_, f_93622_, m_93696_(), primary && !danger, danger, false, false, f_93625_);
        ci.cancel();
    }
}
