/*
 * Restyles the government terminal screen in two places while the tactical UI is enabled. When the
 * init method finishes, it shrinks oversized widgets on the list and materials pages to the body
 * width, reaching each control's private widget field by reflection. During render, right after
 * the title is drawn, it adds header badges from right to left. The first is an active commission
 * count taken from rows(), and the second is a comma-formatted treasury figure when data holds a
 * non-null treasury value. Both hooks only read the shadowed screen state; only widget widths
 * change.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.dwgovernment.GovernmentTerminalScreen;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GovernmentTerminalScreen.class, remap = false)
public abstract class GovernmentTerminalScreenMixin {
    @org.spongepowered.asm.mixin.Shadow private JsonObject data;
    @org.spongepowered.asm.mixin.Shadow private String page;
    @org.spongepowered.asm.mixin.Shadow private List<Object> controls;
    @org.spongepowered.asm.mixin.Shadow private int width, bodyW, left, top;
    /**
     * Binds to the screen's own rows() method, whose result supplies the active commission count.
     */
    @org.spongepowered.asm.mixin.Shadow private JsonArray rows() { return new JsonArray(); }

    @Inject(method = "m_7856_()V", at = @At("TAIL"))
    private void lnui$refineGovCommissionWidth(CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        // Screens narrower than 460 px, or screens with no controls, keep their widgets as built.
        if ((this.width < 460) || controls == null || controls.isEmpty()) return;
        // 列表与物资页：通过反射读取每个控件的 widget 字段，把过宽的控件收窄到正文可用宽度
        if (page == null || page.equals("list") || page.equals("materials")) {
            // Width floor example: bodyW 400 gives 316, while bodyW 300 gives 216, which is raised
            // to the 260 floor.
            int maxW = Math.max(260, this.bodyW - 84);
            for (Object row : controls) {
                try {
                    // getDeclaredField only sees fields declared on the row's own class. A row
                    // without one throws, and the empty catch skips that row so the rest are still
                    // processed.
                    Field f = row.getClass().getDeclaredField("widget");
                    f.setAccessible(true);
                    // Only widgets wider than maxW change, and narrower ones are left alone.
                    if (f.get(row) instanceof AbstractWidget b && b.m_5711_() > maxW) b.m_93674_(maxW);
                } catch (Throwable ignored) {}
            }
        }
    }

    @Inject(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
            at = @At(value = "INVOKE", target = "Lcn/evtaro/deadworldeconomy/TerminalUi;title(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;Ljava/lang/String;III)V", shift = At.Shift.AFTER))
    private void lnui$drawFederalHeaderTelemetry(GuiGraphics g, int mouseX, int mouseY, float pt, CallbackInfo ci) {
        // Below 420 px wide, no badges are drawn at all.
        if (!LongNightTacticalUiMod.isEnabled() || this.width < 420) return;
        Font font = Minecraft.m_91087_().f_91062_;
        int y = top + 12;
        int right = left + width - 118;
        JsonArray mine = rows();
        // A null rows() result counts as 0.
        String line2 = "活跃委托 " + (mine == null ? 0 : mine.size()) + " 项";
        int lineWidth2 = font.m_92895_(line2) + 12;
        int x2 = right - lineWidth2;
        // Example: with left 100 and width 500, right is 482. A badge 80 wide starts at 402, which
        // is past 280, so it is drawn and x2 moves to 394. If the badge is skipped, the treasury
        // badge would start even further left and is skipped too.
        if (x2 > left + 180) {
            TacticalChrome.drawPillBadge(g, font, x2, y, line2,
                    0xCC121722, 0xFF394558, 0xFF6EA8C4);
            x2 -= 8;
        }
        // A missing or JSON-null treasury leaves only the commission badge.
        if (data == null || !data.has("treasury") || data.get("treasury").isJsonNull()) return;
        String line = "国库 " + TacticalChrome.formatComma(Long.toString(data.get("treasury").getAsLong())) + " CR";
        int lineWidth = font.m_92895_(line) + 12;
        int x = x2 - lineWidth;
        // Uses the same left+180 limit as the count badge.
        if (x <= left + 180) return;

        TacticalChrome.drawPillBadge(g, font, x, y, line,
                0xCC141720, TacticalPalette.withAlpha(0xFFD6B77C, 0x85), 0xFFE2C58E);
    }
}
