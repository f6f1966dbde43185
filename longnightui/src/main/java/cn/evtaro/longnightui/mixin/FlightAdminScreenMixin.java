/*
 * Restyles the flight admin screen while the tactical UI is enabled by redirecting every fill call
 * in m_88315_ and choosing the replacement by fill color. One color is only recolored. One becomes
 * the chassis with a caption. One becomes an overlay with a left accent block. Two are list-row
 * boxes drawn as selected or unselected, and any other color falls through unchanged.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "cn.evtaro.dwsecurity.FlightAdminScreen23", remap = false)
public abstract class FlightAdminScreenMixin {
    @Redirect(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphics;m_280509_(IIIII)V"))
    private void lnui$s1FlightChrome(GuiGraphics graphics, int x1, int y1, int x2, int y2, int color) {
        if (!LongNightTacticalUiMod.isEnabled()) { graphics.m_280509_(x1, y1, x2, y2, color); return; }
        int w = x2 - x1, h = y2 - y1;
        if (color == -15722464) { graphics.m_280509_(x1, y1, x2, y2, -872085750); return; }
        if (color == -15195347) {
            TacticalChrome.drawS1Chassis(graphics, TacticalPalette.S1_SECURITY_GOV_BG, x1, y1, w, h, 34, -2705540);
            Font font = Minecraft.m_91087_().f_91062_;
            // The caption starts 196 px left of the panel's right edge and is drawn only when the
            // panel is at least 260 px wide.
            if (w >= 260) TacticalChrome.drawScaledText(graphics, font, "AIRSPACE CONTROL // FLIGHT DISPATCH", x1 + w - 196, y1 + 11, 0.66F, -2705540);
            return;
        }
        // The accent block is a quarter of the width, capped at 84; for example w=200 gives 50.
        if (color == -8791612) { TacticalChrome.fill(graphics, x1, y1, x2, y2, 0x26FFFFFF); TacticalChrome.fill(graphics, x1, y1, x1 + Math.min(84, w / 4), y2, -2705540); return; }
        if (color == -14141116 || color == -14601926) {
            boolean selected = color == -14141116;
            TacticalChrome.outlineBox(graphics, x1, y1, w, h, selected ? -770105299 : -1139928549, selected ? TacticalPalette.withAlpha(-2705540, 0x85) : 0x20FFFFFF, true);
            // The inner accent bar runs from y1+3 to y2-3, so it is drawn only on selected rows at
            // least 10 px tall.
            if (selected && h >= 10) TacticalChrome.fill(graphics, x1 + 1, y1 + 3, x1 + 3, y1 + h - 3, -2705540);
            return;
        }
        graphics.m_280509_(x1, y1, x2, y2, color);
    }
}
