/*
 * Restyles the market screen in two ways while the UI is enabled. A hook at the end of static
 * initialisation overwrites the screen's static colour constants with the tactical palette. A
 * render hook, placed right after the title is drawn, adds a mode badge and an optional fee badge
 * at fixed coordinates. It also adds two short vertical accent bars. The render hook reads the
 * shadowed state, view and governmentTerminal fields without changing them.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.MarketScreen;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import com.google.gson.JsonObject;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MarketScreen.class, remap = false)
public abstract class MarketScreenMixin {
    @Shadow @Mutable @Final private static int BORDER;
    @Shadow @Mutable @Final private static int PANEL_2;
    @Shadow @Mutable @Final private static int PANEL;
    @Shadow @Mutable @Final private static int MUTED;
    @Shadow @Mutable @Final private static int GOLD;
    @Shadow @Mutable @Final private static int GREEN;
    @Shadow @Mutable @Final private static int CYAN;
    @Shadow private JsonObject state;
    @Shadow private int view;
    @Shadow private boolean governmentTerminal;

    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void lnui$s1Palette(CallbackInfo ci) {
        // This check runs once, when the class initialises. Enabling or disabling the UI
        // afterwards neither applies nor restores these colours.
        if (!LongNightTacticalUiMod.isEnabled()) return;
        GREEN = 0xFF52B892;
        GOLD = 0xFFE2C58E;
        MUTED = 0xFF8A93A2;
        PANEL = 0xC811151E;
        PANEL_2 = 0xFF161B24;
        CYAN = 0xFF6EA8C4;
        BORDER = 0xFF394558;
    }

    @Inject(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
            at = @At(value = "INVOKE", target = "Lcn/evtaro/deadworldeconomy/TerminalUi;title(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;Ljava/lang/String;III)V", shift = At.Shift.AFTER))
    private void lnui$marketHeaderBadges(GuiGraphics g, int mouseX, int mouseY, float pt, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        Font font = Minecraft.m_91087_().f_91062_;
        // governmentTerminal overrides view, and any view other than 0 or 1 is labelled "我的上架".
        String modeLabel = governmentTerminal ? "联邦采购模式"
                : view == 0 ? "供应挂单" : view == 1 ? "收购委托" : "我的上架";
        // The badge is right-aligned to x 628 at y 18, with 12 px added to the text width. For
        // example, text 60 wide starts at 556.
        int x = 628 - (font.m_92895_(modeLabel) + 12);
        TacticalChrome.drawPillBadge(g, font, x, 18, modeLabel,
                0xCC121722, TacticalPalette.withAlpha(0xFFD6B77C, 0x85), 0xFFE2C58E);
        // Leaves an 8 px gap before the fee badge.
        x -= 8;
        // The fee badge is shown only when feePercent is present and not JSON null. getAsString
        // shows the value exactly as sent.
        if (state != null && state.has("feePercent") && !state.get("feePercent").isJsonNull()) {
            String feeLabel = "交易税 " + state.get("feePercent").getAsString() + "%";
            int fw = font.m_92895_(feeLabel) + 12;
            int fx = x - fw;
            // Skipped when it would start at or left of x 280.
            if (fx > 280) {
                TacticalChrome.drawPillBadge(g, font, fx, 18, feeLabel,
                        0xCC10141D, 0xFF394558, 0xFF6EA8C4);
            }
        }
        // Two 2 px bars span y 132 to 160, gold at x 13 and cyan at x 449. These are fixed
        // positions that do not follow the screen size.
        TacticalChrome.fill(g, 13, 132, 15, 160, 0xFFD6B77C);
        TacticalChrome.fill(g, 449, 132, 451, 160, 0xFF6EA8C4);
    }
}
