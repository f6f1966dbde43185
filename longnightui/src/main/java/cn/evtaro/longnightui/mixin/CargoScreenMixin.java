/*
 * Adds tactical accents to the cargo screen's render pass right after its title is drawn: an owner
 * badge built from the shadowed state JSON and three short vertical accent strips. The injection
 * never cancels the original render, so these shapes layer over whatever the screen drew before
 * the title and sit under what it draws after. It does nothing unless the mod is enabled.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.CargoScreen;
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

@Mixin(value = CargoScreen.class, remap = false)
public abstract class CargoScreenMixin {
    /**
     * The target screen's own state object, read only here; it may be null or lack an owner entry.
     */
    @Shadow private JsonObject state;

    @Inject(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At(value = "INVOKE", target = "Lcn/evtaro/deadworldeconomy/TerminalUi;title(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;Ljava/lang/String;III)V", shift = At.Shift.AFTER))
    private void lnui$cargoExecutiveAccents(GuiGraphics g, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        Font font = Minecraft.m_91087_().f_91062_;
        // A null state, a missing key or a JSON null all fall back to an empty owner, which the
        // blank check below treats as unbound, as it does a whitespace-only owner.
        String owner = state != null && state.has("owner") && !state.get("owner").isJsonNull() ? state.get("owner").getAsString() : "";
        boolean owned = !owner.isBlank();
        String label = owned ? "归属：" + owner : "未绑定货柜";
        int accent = owned ? -11356014 : -2055093;
        int fill = owned ? -871423460 : -870048752;
        // Badge width is the label's text width plus 12 pixels of padding; e.g. a 100-pixel label
        // gives 112 and x = 308, while a 250-pixel label gives 262 and clamps to x = 220.
        int pillW = font.m_92895_(label) + 12;
        // Owner badge sits right-aligned but never left of x = 220
        TacticalChrome.drawPillBadge(g, font, Math.max(220, 420 - pillW), 18, label, fill, TacticalPalette.withAlpha(accent, 144), accent);
        // Fixed 2-pixel-wide strips at absolute coordinates, not scaled to the screen size.
        TacticalChrome.fill(g, 19, 72, 21, 98, -9525052);
        TacticalChrome.fill(g, 277, 72, 279, 98, -2705540);
        TacticalChrome.fill(g, 277, 198, 279, 224, -11356014);
    }
}
