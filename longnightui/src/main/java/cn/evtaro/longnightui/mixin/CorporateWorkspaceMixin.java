/*
 * Takes over two static drawing helpers of CorporateWorkspace when the tactical UI is on. Metric
 * cards become fixed-height outlined panels with an accent stripe, a scaled title and a large
 * number with an optional unit. Two specific header lines are redrawn at new positions and sizes.
 * Each handler cancels the original only after drawing a replacement, so a disabled UI, and header
 * text that is not matched, still reach the original code.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.dwcorporate.CorporateWorkspace;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 工作台的金融指标卡与页头排版。
 */
@Mixin(value = CorporateWorkspace.class, remap = false)
public abstract class CorporateWorkspaceMixin {
    @Inject(method = "metric(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIILjava/lang/String;Ljava/lang/String;I)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$executiveCorpMetricCard(
            GuiGraphics graphics,
            Font font,
            int x,
            int y,
            int width,
            String title,
            String value,
            int color,
            CallbackInfo callback) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        // A zero color falls back to a fixed accent; any other value has its top byte forced on,
        // so callers may pass plain RGB.
        int safeColor = color != 0 ? 0xFF000000 | color : -2705540;
        int bg = -1005776616;
        int border = 687865855;
        // The height is fixed here; the caller supplies only the width.
        int height = 65;

        TacticalChrome.outlineBox(graphics, x, y, width, height, bg, border, true);
        TacticalChrome.fill(graphics, x + 1, y + 4, x + 1 + 2, y + height - 4, safeColor);
        TacticalChrome.fill(graphics, x + width - 16, y + height - 2,
                x + width - 3, y + height - 1, TacticalPalette.withAlpha(safeColor, 0x90));

        if (title != null && !title.isBlank()) {
            TacticalChrome.drawScaledTextClipped(graphics, font, title,
                    x + 12, y + 11, width - 20, 0.88F, -7695454);
        }
        if (value != null && !value.isBlank()) {
            // Split a trailing unit (after the last space) from the number
            String source = value.trim();
            String number = source;
            String unit = "";
            // Because source is trimmed, a space can never be first or last, so any inner space
            // splits it: "12500 CR" gives 12500 and CR, and "1 2 3" gives "1 2" and 3.
            int space = source.lastIndexOf(' ');
            if (space > 0 && space < source.length() - 1) {
                number = source.substring(0, space).trim();
                unit = source.substring(space + 1).trim();
            }
            int unitWidth = unit.isEmpty() ? 0 : font.m_92895_(unit) + 8;
            // The number's clip width reserves the unit's width plus 8 px but never drops below
            // 24. The returned width then places the unit 5 px after the number and 6 px lower, at
            // a smaller scale.
            int consumed = TacticalChrome.drawScaledTextClipped(graphics, font,
                    TacticalChrome.formatComma(number), x + 12, y + 31,
                    Math.max(24, width - 20 - unitWidth), 1.62F, -856087);
            if (!unit.isEmpty()) {
                TacticalChrome.drawScaledText(graphics, font, unit,
                        x + 12 + consumed + 5, y + 37, 0.88F, -1915506);
            }
        }
        callback.cancel();
    }

    @Inject(method = "text(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;Ljava/lang/String;IIII)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$elevateWorkspaceHeaderTypography(GuiGraphics graphics, Font font,
            String text, int x, int y, int width, int color, CallbackInfo callback) {
        if (!LongNightTacticalUiMod.isEnabled() || text == null || text.isBlank()) return;
        // Only the two exact titles drawn at y 15 are caught; they gain a fixed English prefix and
        // move up to y 11. Text at y 32 containing " / " is enlarged to 1.5 scale at y 24.
        // Anything else falls through to the original helper.
        if (y == 15 && (text.equals("集团运营") || text.equals("总控工作台"))) {
            TacticalChrome.drawScaledTextClipped(graphics, font,
                    "CORPORATE WORKSPACE // " + text, x, 11, width, 0.78F,
                    -2705540);
            callback.cancel();
        } else if (y == 32 && text.contains(" / ")) {
            TacticalChrome.drawScaledTextClipped(graphics, font, text, x, 24, width, 1.50F,
                    -856087);
            callback.cancel();
        }
    }
}
