/*
 * Replaces the terminal button's render with tactical styling by injecting at its head and
 * cancelling the original. The trimmed label picks the style: three exact labels become tool
 * buttons, labels starting with "> " become accent entries, tab-like labels become tabs, and the
 * rest become semantic buttons. A semantic button's tone comes from the shadowed selected and
 * caution flags, or from label keywords while f_93623_ is set. When disabled, the hook returns
 * without cancelling, so the original render runs.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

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

@Mixin(targets = "cn.evtaro.dwgovernment.TerminalButton", remap = false)
public abstract class GovTerminalButtonMixin extends Button {
    @Shadow private boolean selected;
    @Shadow private boolean caution;

    /**
     * Matches a Button constructor so the class compiles as a Button subclass.
     */
    protected GovTerminalButtonMixin(int i, int j, int k, int l, Component component, OnPress onPress, CreateNarration createNarration) {
        super(i, j, k, l, component, onPress, createNarration);
    }

    @Inject(method = "m_87963_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("HEAD"), cancellable = true)
    private void lnui$render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        Font font = Minecraft.m_91087_().f_91062_;
        int x = m_252754_(), y = m_252907_(), w = m_5711_(), h = m_93694_();
        String message = m_6035_().getString();
        // The null guard and trim make the exact-match tests below ignore surrounding spaces.
        String raw = message == null ? "" : message.trim();
        if (raw.equals("关闭") || raw.equals("刷新") || raw.equals("返回")) {
            TacticalChrome.drawS1ToolButton(graphics, font, x, y, w, h, raw, f_93623_, f_93622_);
            ci.cancel(); return;
        }
        if (raw.startsWith("> ")) {
            String label = raw.substring(2).trim();
            TacticalChrome.outlineBox(graphics, x, y, w, h, f_93622_ ? -602004172 : -770237143, TacticalPalette.withAlpha(-2705540, 0x90), true);
            TacticalChrome.fill(graphics, x + 1, y + 3, x + 3, y + h - 3, -2705540);
            // The usable text width is w-16 with a minimum of 8; w=100 allows 84 px, so a longer
            // label is cut to 78 px and "..." is appended.
            int maxTextW = Math.max(8, w - 16);
            String clipped = font.m_92895_(label) <= maxTextW ? label : font.m_92834_(label, Math.max(4, maxTextW - 6)) + "...";
            graphics.m_280056_(font, clipped, x + 9, y + (h - 8) / 2, -1915506, false);
            ci.cancel(); return;
        }
        // Tabs never get the caution or active tone. A button that matches both caution and active
        // keywords is drawn as caution only.
        boolean tab = raw.contains(" / ") || raw.equals("设施状态") || raw.equals("仓储");
        boolean caution = !tab && (this.caution || f_93623_ && (raw.contains("干扰") || raw.contains("撤回") || raw.contains("取消") || raw.contains("驳回") || raw.contains("停用")));
        boolean active = !tab && (this.selected || f_93623_ && (raw.contains("开始运营权认证") || raw.contains("确认") || raw.contains("提交") || raw.contains("接取") || raw.contains("批准") || raw.contains("发射") || raw.contains("呼叫")));
        // Tabs and semantic buttons receive the untrimmed message; the trimmed copy is used only
        // for matching.
        if (tab) TacticalChrome.drawS1Tab(graphics, font, x, y, w, h, message, f_93623_, f_93622_, this.selected, -2705540);
        else TacticalChrome.drawSemanticButton(graphics, font, x, y, w, h, message, f_93623_, f_93622_, this.m_93696_(), active && !caution, caution, false, false, f_93625_);
        ci.cancel();
    }
}
