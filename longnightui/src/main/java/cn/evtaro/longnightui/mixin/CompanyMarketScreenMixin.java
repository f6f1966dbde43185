/*
 * Restyles the company market screen by overwriting its colour constants once the class is loaded,
 * and by adding header decorations right after each title draw. The palette swap happens only once
 * per class load, because it runs at the end of static initialisation. The header hook reads the
 * screen's JSON data to draw a treasury badge and a company-accent bar beside a fixed gold bar.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.CompanyMarketScreen;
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

/**
 * 集团市场界面：
 *   • clinit 之后把 GOLD/INK/MUTED/CYAN/PANEL/PANEL_2 配色常量改为 S1 色板；
 *   • 在 TerminalUi.title 之后绘制集团金库徽章与两侧装饰条。
 */
@Mixin(value = CompanyMarketScreen.class, remap = false)
public abstract class CompanyMarketScreenMixin {
    @Shadow @Final @Mutable static int GOLD;
    @Shadow @Final @Mutable static int INK;
    @Shadow @Final @Mutable static int MUTED;
    @Shadow @Final @Mutable static int CYAN;
    @Shadow @Final @Mutable static int PANEL;
    @Shadow @Final @Mutable static int PANEL_2;
    @Shadow JsonObject data;

    /**
     * The static final colour fields are rewritten at the end of the class initialiser, which runs
     * once. If the tactical UI is disabled at that moment, the original colours remain for the
     * rest of the session.
     */
    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void lnui$s1CorpMarketPalette(final CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        GOLD = -1915506;
        INK = -856087;
        MUTED = -7695454;
        CYAN = -9525052;
        PANEL = -938404578;
        PANEL_2 = -15328476;
    }

    /* 在 TerminalUi.title 之后绘制金库徽章与两侧装饰条。 */
    @Inject(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
            at = @At(value = "INVOKE",
                    target = "Lcn/evtaro/deadworldeconomy/TerminalUi;title(Lnet/minecraft/client/gui/GuiGraphics;"
                            + "Lnet/minecraft/client/gui/Font;Ljava/lang/String;III)V",
                    shift = At.Shift.AFTER))
    private void lnui$corpMarketHeaderTelemetry(final GuiGraphics g, final int mx, final int my,
            final float partial, final CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        final Font font = Minecraft.m_91087_().f_91062_;
        // The badge is drawn only when "treasury" is present and not JSON null. The value is read
        // as a long and comma-formatted before " CR" is appended.
        if (data != null && data.has("treasury") && !data.get("treasury").isJsonNull()) {
            final String treasury = "集团金库 "
                    + TacticalChrome.formatComma(Long.toString(data.get("treasury").getAsLong())) + " CR";
            final int tw = font.m_92895_(treasury) + 12;
            // The badge is right-aligned to x 580 but never placed left of 290. A 100 px badge
            // lands at 480, and a 320 px badge is held at 290.
            final int tx = Math.max(290, 580 - tw);
            TacticalChrome.drawPillBadge(g, font, tx, 18, treasury,
                    -871229662, TacticalPalette.withAlpha(-2705540, 0x85), -1915506);
        }
        // A missing or null "company" passes an empty id to the accent lookup. The bar at x 443
        // always uses a fixed colour.
        final String cid = data != null && data.has("company") && !data.get("company").isJsonNull()
                ? data.get("company").getAsString() : "";
        TacticalChrome.fill(g, 13, 135, 15, 165, TacticalChrome.resolveCompanyAccent(cid));
        TacticalChrome.fill(g, 443, 135, 445, 165, -2705540);
    }

}
