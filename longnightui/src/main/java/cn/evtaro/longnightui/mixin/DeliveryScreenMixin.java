/*
 * Restyles the delivery screen in two ways. It overwrites three shadowed color constants during
 * class initialization. It also draws a status badge and two accent bars straight after the header
 * title in each render pass, so they sit on top of it. The badge wording and color follow the
 * target's own bound() result.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.DeliveryScreen;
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

/** 我要配送外壳：只覆盖纯 UI 色与状态标注，不改业务数据或点击处理。 */
@Mixin(value = DeliveryScreen.class, remap = false)
public abstract class DeliveryScreenMixin {
    @Shadow @Mutable @Final private static int TEXT;
    @Shadow @Mutable @Final private static int MUTED;
    @Shadow @Mutable @Final private static int GOLD;
    @Shadow private JsonObject state;
    @Shadow boolean bound() {
        return false;
    }

    /**
     * Runs once, at the end of static initialization, so the enabled check happens at class load;
     * switching the UI later leaves these colors as they were set then.
     */
    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void lnui$s1DeliveryPalette(CallbackInfo callback) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        TEXT = -856087;
        MUTED = -7695454;
        GOLD = -1915506;
    }

    @Inject(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
            at = @At(value = "INVOKE",
                    target = "Lcn/evtaro/deadworldeconomy/TerminalUi;title(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;Ljava/lang/String;III)V",
                    shift = At.Shift.AFTER))
    private void lnui$deliveryHeaderAccents(GuiGraphics graphics, int mouseX, int mouseY,
                                            float partialTick, CallbackInfo callback) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        Font font = Minecraft.m_91087_().f_91062_;
        boolean bound = bound();
        String status = bound ? "货运链路已绑定" : "待绑定货柜";
        int color = bound ? -11356014 : -2055093;
        int fill = bound ? -871423460 : -870048752;
        int badgeWidth = font.m_92895_(status) + 12;
        // The badge is right-aligned to x 368 but never starts left of 210: a 100 px badge starts
        // at 268, while a 200 px one starts at 210 and then reaches past 368.
        int badgeLeft = Math.max(210, 368 - badgeWidth);
        TacticalChrome.drawPillBadge(graphics, font, badgeLeft, 19, status, fill,
                TacticalPalette.withAlpha(color, 0x90), color);

        // Two fixed 2 px vertical bars run from y 72 to 98, one at x 19 in the main accent and one
        // at x 331.
        TacticalChrome.fill(graphics, 19, 72, 21, 98, -2705540);
        TacticalChrome.fill(graphics, 331, 72, 333, 98, -9525052);
    }
}
