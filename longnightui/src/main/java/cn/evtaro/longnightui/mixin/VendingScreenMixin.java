/*
 * Adds accents to VendingScreen right after its TerminalUi.title call in the hooked render method.
 * When the mod is enabled, it draws a pill badge with the comma-formatted bank balance read from
 * the shadowed state JSON, then a fixed-position bar. Nothing is cancelled, so the rest of the
 * screen's drawing continues around these additions.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.VendingScreen;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import com.google.gson.JsonObject;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = VendingScreen.class, remap = false)
public abstract class VendingScreenMixin {
    @Shadow private JsonObject state;

    @Inject(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
            at = @At(value = "INVOKE",
                    target = "Lcn/evtaro/deadworldeconomy/TerminalUi;title(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;Ljava/lang/String;III)V",
                    shift = At.Shift.AFTER))
    private void lnui$vendingExecutiveAccents(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        Font font = Minecraft.m_91087_().f_91062_;
        // The badge is skipped when state is null, or when bank is missing or JSON null; the bar
        // below is drawn regardless.
        if (state != null && state.has("bank") && !state.get("bank").isJsonNull()) {
            String balance = "余额 " + TacticalChrome.formatComma(Long.toString(state.get("bank").getAsLong())) + " CR";
            // A label 100 pixels wide gives 412 - 112 = 300; one 250 wide gives 150, which is
            // raised to the 210 floor.
            int tagWidth = Math.max(210, 412 - (font.m_92895_(balance) + 12));
            TacticalChrome.drawPillBadge(graphics, font, tagWidth, 14, balance, 0xcc121722, TacticalPalette.withAlpha(0xffd6b77c, 0x85), 0xffe2c58e);
        }
        TacticalChrome.fill(graphics, 15, 65, 17, 94, 0xffd6b77c);
    }
}
