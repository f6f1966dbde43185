/*
 * Adjusts the mobile terminal render while the UI is enabled. A redirect swaps one exact scrim
 * colour for a darker translucent fill and passes every other fill through. After the shell is
 * drawn, a second hook adds a small scaled caption, a badge naming the active tab and a gold
 * accent bar.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.MobileTerminalScreen;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MobileTerminalScreen.class, remap = false)
public abstract class MobileTerminalScreenMixin {
    @Shadow private int width;
    @Shadow private int activeTab;

    @Redirect(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
              at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphics;m_280509_(IIIII)V"))
    private void lnui$mobileScrim(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        if (!LongNightTacticalUiMod.isEnabled()) { g.m_280509_(x1, y1, x2, y2, color); return; }
        // Only this exact ARGB value is replaced.
        if (color == 0xDC060C0C) {
            g.m_280509_(x1, y1, x2, y2, 0xCC05070A);
        } else {
            g.m_280509_(x1, y1, x2, y2, color);
        }
    }

    @Inject(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
            at = @At(value = "INVOKE", target = "Lcn/evtaro/deadworldeconomy/TerminalUi;shell(Lnet/minecraft/client/gui/GuiGraphics;IIIII)V", shift = At.Shift.AFTER))
    private void lnui$mobileHeaderTelemetry(GuiGraphics g, int mouseX, int mouseY, float pt, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        Font font = Minecraft.m_91087_().f_91062_;

        // Drawn at 0.62 scale at a fixed position of 40,5.
        TacticalChrome.drawScaledText(g, font, "PERSONAL TERMINAL // SURVIVOR LINK", 40, 5, 0.62f, 0xFFD6B77C);

        // Any activeTab other than 0 or 1 falls back to "私人通讯".
        String tabName = activeTab == 0 ? "银行转账" : (activeTab == 1 ? "证券行情" : "私人通讯");
        int labelWidth = font.m_92895_(tabName) + 12;
        // Widths of 220 or less give -1, which hides the badge. Otherwise the badge starts at
        // width-64-labelWidth, but never left of 120. For example, width 400 with label 60 gives
        // 276, and width 230 gives 106, which is raised to 120.
        int rightX = width > 220 ? Math.max(120, width - 64 - labelWidth) : -1;
        if (rightX > 0) {
            TacticalChrome.drawPillBadge(g, font, rightX, 8, tabName,
                    0xCC121722, TacticalPalette.withAlpha(0xFFD6B77C, 0x85), 0xFFE2C58E);
        }
        // A fixed 2 px gold bar from y 59 to 85.
        TacticalChrome.fill(g, 9, 59, 11, 85, 0xFFD6B77C);
    }
}
