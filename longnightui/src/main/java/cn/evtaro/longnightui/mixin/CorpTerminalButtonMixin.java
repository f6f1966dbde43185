/*
 * Replaces the terminal button's render when the tactical UI is enabled, picking a style from the
 * button's label and two shadowed flags. Labels that trim to exactly 关闭, 刷新 or 返回 are drawn by
 * drawS1ToolButton. Every other label goes to drawSemanticButton, with danger and emphasis worked
 * out from caution, selected and keyword matches. Both paths cancel the original render, while a
 * disabled UI returns early and leaves it running.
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

/**
 * Restyles dw-corporate terminal buttons with the tactical chrome: tool buttons
 * (close / refresh / back) and semantic buttons with emphasis or caution styling.
 */
@Mixin(targets = "cn.evtaro.dwcorporate.TerminalButton", remap = false)
public abstract class CorpTerminalButtonMixin extends Button {
    /**
     * When true, this forces emphasis on its own, without the keyword list being checked.
     */
    @Shadow private boolean selected;
    @Shadow private boolean caution;

    protected CorpTerminalButtonMixin(int x, int y, int width, int height, Component message,
                                      OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message, onPress, narration);
    }

    @Inject(method = "m_87963_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("HEAD"), cancellable = true)
    private void lnui$render(GuiGraphics graphics, int mouseX, int mouseY,
                             float partialTick, CallbackInfo callback) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        Font font = Minecraft.m_91087_().f_91062_;
        String raw = m_6035_().getString();
        // Only the trimmed copy is used for matching; the untrimmed raw text is what the semantic
        // path draws.
        String text = raw == null ? "" : raw.trim();
        int x = m_252754_();
        int y = m_252907_();
        int w = m_5711_();
        int h = m_93694_();
        if (text.equals("关闭") || text.equals("刷新") || text.equals("返回")) {
            TacticalChrome.drawS1ToolButton(graphics, font, x, y, w, h, text, f_93623_, f_93622_);
            callback.cancel();
            return;
        }
        // && binds tighter than ||, so caution marks danger even when f_93623_ is false, while
        // keywords count only when it is true. Danger wins: a label such as 取消确认 sets both flags,
        // but emphasis && !danger then passes false.
        boolean danger = caution || f_93623_
                && (text.contains("辞职") || text.contains("解雇") || text.contains("踢出")
                || text.contains("驳回") || text.contains("取消") || text.contains("删除"));
        boolean emphasis = selected || f_93623_
                && (text.contains("确认") || text.contains("提交") || text.contains("发布")
                || text.contains("批准") || text.contains("接取") || text.contains("拨款")
                || text.contains("领取") || text.equals("发送"));
        TacticalChrome.drawSemanticButton(graphics, font, x, y, w, h, raw, f_93623_, f_93622_,
                m_93696_(), emphasis && !danger, danger, false, false, f_93625_);
        callback.cancel();
    }
}
