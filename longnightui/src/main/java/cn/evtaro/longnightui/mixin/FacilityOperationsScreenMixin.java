/*
 * Restyles the facility operations screen while the tactical UI is enabled. Two constant rewrites
 * shrink the window size that m_7856_ lays out. Two redirects inside m_88315_ intercept its
 * rectangle fills and its text-line calls. Each fill is matched by its exact color value, so one
 * known color selects one replacement drawing. The main panel fill grows into a chassis, a
 * navigation strip, an asset card with telemetry for the currently selected row, and a footer
 * divider. Positions come from the shadowed layout fields as the screen last computed them, and
 * when the mod is disabled every hook passes the original value or call through unchanged.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.dwgovernment.FacilityOperationsScreen;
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
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = FacilityOperationsScreen.class, remap = false)
public abstract class FacilityOperationsScreenMixin {
    /**
     * Shadowed layout fields of the target screen, only read here, so overlay positions follow the
     * screen's own layout rather than the fill rectangle alone.
     */
    @Shadow private int left;
    @Shadow private int top;
    @Shadow private int width;
    @Shadow private int height;
    @Shadow private int listWidth;
    @Shadow private int bodyX;
    @Shadow private int bodyWidth;
    @Shadow private JsonObject data;
    /**
     * Shadow of the target's selected-row accessor; this body is never used, and calls run the
     * target's own implementation.
     */
    @Shadow private JsonObject row() { return new JsonObject(); }

    /**
     * Every int constant 820 in m_7856_ becomes 632 while enabled; otherwise the incoming value is
     * returned, so the target keeps its own number.
     */
    @ModifyConstant(method = "m_7856_()V", constant = @Constant(intValue = 820))
    private int lnui$compactExecutiveWidth(int width) {
        return LongNightTacticalUiMod.isEnabled() ? 632 : width;
    }

    /**
     * Same rewrite for the constant 440, which becomes 364 while enabled.
     */
    @ModifyConstant(method = "m_7856_()V", constant = @Constant(intValue = 440))
    private int lnui$compactExecutiveHeight(int height) {
        return LongNightTacticalUiMod.isEnabled() ? 364 : height;
    }

    /**
     * Redirects every fill call in m_88315_, and any color not matched below is forwarded
     * unchanged at the end.
     */
    @Redirect(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphics;m_280509_(IIIII)V"))
    private void lnui$upgradeFacilityChrome(GuiGraphics graphics, int x1, int y1, int x2, int y2, int color) {
        if (!LongNightTacticalUiMod.isEnabled()) { graphics.m_280509_(x1, y1, x2, y2, color); return; }
        // This color is only recolored, and the rectangle is kept as it is.
        if (color == -804252389) { graphics.m_280509_(x1, y1, x2, y2, -872085750); return; }
        // The main panel fill is replaced by the whole chassis, sized from this rectangle; for
        // example x1=100 and x2=732 give w=632.
        if (color == -15261139) {
            int w = x2 - x1;
            int h = y2 - y1;
            Font font = Minecraft.m_91087_().f_91062_;
            TacticalChrome.drawS1Chassis(graphics, TacticalPalette.S1_SECURITY_GOV_BG, x1, y1, w, h, 34, -2705540);
            TacticalChrome.drawScaledText(graphics, font, "FACILITY OPERATIONS // STRATEGIC COMMAND", x1 + 14, y1 + 6, 0.64F, -2705540);
            TacticalChrome.drawScaledText(graphics, font, "\u8bbe\u65bd\u8fd0\u8425\u7ec8\u7aef", x1 + 14, y1 + 15, 1.34F, -856087);

            // The navigation strip ends 7 px right of the list column but at most 4 px inside the
            // panel; left=100 and listWidth=150 give 257 unless x2-4 is smaller. It is skipped
            // unless it extends more than 4 px past x1.
            int navEnd = Math.min(x2 - 4, left + listWidth + 7);
            if (navEnd > x1 + 4) TacticalChrome.fill(graphics, x1 + 1, y1 + 35, navEnd, y2 - 1, -871822576);

            // The asset card starts at whichever is further right: 4 px past the strip or 6 px
            // before the body column. Its height works out to height-144 with a floor of 60, so
            // height=364 gives 220.
            int assetsX = Math.max(navEnd + 4, bodyX - 6);
            int assetsW = (x2 - 8) - assetsX;
            int assetsY = top + 72;
            int assetsH = Math.max(60, (top + height - 72) - assetsY);
            // The card needs at least 100x56. Telemetry also needs a non-empty selected row and at
            // least 270x96.
            if (assetsW >= 100 && assetsH >= 56) {
                TacticalChrome.drawDeckCard(graphics, assetsX, assetsY, assetsW, assetsH, -2705540);

                JsonObject selectedRow = row();
                if (selectedRow != null && !selectedRow.entrySet().isEmpty() && assetsW >= 270 && assetsH >= 96) {
                    // Telemetry width is half the card minus 10, capped at 168; assetsW=300 gives
                    // min(168,140)=140, placed 10 px from the card's right edge.
                    int telemetryW = Math.min(168, (assetsW / 2) - 10);
                    int telemetryH = 82;
                    int telemetryX = assetsX + assetsW - telemetryW - 10;
                    int telemetryY = assetsY + 10;

                    TacticalChrome.outlineBox(graphics, telemetryX, telemetryY, telemetryW, telemetryH, -938799596, 654311423, true);
                    TacticalChrome.fill(graphics, telemetryX + 1, telemetryY + 3, telemetryX + 3, telemetryY + telemetryH - 3, -2705540);

                    // Each field falls back when it is absent or JSON null: name to a literal,
                    // status to ONLINE, level to 0, health to 100. Status is upper-cased so the
                    // Latin keyword test below ignores case.
                    String rawName = selectedRow.has("name") && !selectedRow.get("name").isJsonNull() ? selectedRow.get("name").getAsString() : "战略设施";
                    String status = selectedRow.has("status") && !selectedRow.get("status").isJsonNull() ? selectedRow.get("status").getAsString().toUpperCase() : "ONLINE";
                    int level = selectedRow.has("level") && !selectedRow.get("level").isJsonNull() ? selectedRow.get("level").getAsInt() : 0;
                    int health = selectedRow.has("health") && !selectedRow.get("health").isJsonNull() ? selectedRow.get("health").getAsInt() : 100;

                    TacticalChrome.drawScaledText(graphics, font, "ACTIVE TELEMETRY", telemetryX + 10, telemetryY + 7, 0.68F, -7695454);
                    TacticalChrome.drawScaledTextClipped(graphics, font, rawName, telemetryX + 10, telemetryY + 17, telemetryW - 18, 1.05F, -856087);

                    // A status containing any of the three keywords counts as online; anything
                    // else, including unknown values, takes the other styling.
                    boolean online = status.contains("ONLINE") || status.contains("ACTIVE") || status.contains("运行");
                    String statusText = online ? "在线运行" : "维护待修";
                    int statusBg = online ? -871357924 : -870048752;
                    int statusFg = online ? -11356014 : -2055093;
                    // The returned value is used as the first badge's width, so the level badge
                    // starts 4 px after it.
                    int badgeX = TacticalChrome.drawPillBadge(graphics, font, telemetryX + 10, telemetryY + 33, statusText, statusBg, statusFg, statusFg);
                    TacticalChrome.drawPillBadge(graphics, font, telemetryX + 14 + badgeX, telemetryY + 33, "Lv." + level, -871163870, -13023912, -1915506);

                    TacticalChrome.drawScaledText(graphics, font, "\u8bbe\u65bd\u5b8c\u6574\u5ea6", telemetryX + 10, telemetryY + 53, 0.78F, -7695454);
                    // Health is clamped to 0..100 for both the label and the bar, so 130 shows
                    // 100% and -5 shows 0%.
                    String healthText = Math.max(0, Math.min(100, health)) + "%";
                    int healthW = font.m_92895_(healthText);
                    // Right-aligned by subtracting the measured text width from the box's inner
                    // right edge.
                    graphics.m_280056_(font, healthText, telemetryX + telemetryW - 10 - healthW, telemetryY + 52, online ? -11356014 : -2055093, false);
                    TacticalChrome.drawS1Progress(graphics, telemetryX + 10, telemetryY + 65, telemetryW - 20, 6, Math.max(0, Math.min(100, health)), 100L, online ? -11356014 : -2055093);
                }
            }

            int fx1 = assetsX;
            int fy1 = top + height - 24;
            int fx2 = x2 - 8;
            int fy2 = fy1 + 1;
            TacticalChrome.fill(graphics, fx1, fy1, fx2, fy2, 0x20FFFFFF);
            return;
        }
        // This fill gets an overlay plus a header band whose height is 42 px or the rectangle's
        // height, whichever is smaller.
        if (color == -13350567) { TacticalChrome.fill(graphics, x1, y1, x2, y2, 0x22FFFFFF); TacticalChrome.fill(graphics, x1, y1, x2, Math.min(y2, y1 + 42), TacticalPalette.withAlpha(-2705540, 0x98)); return; }
        graphics.m_280509_(x1, y1, x2, y2, color);
    }

    /**
     * Redirects the target's own line helper in m_88315_, so that chosen lines can be hidden,
     * restyled or recolored.
     */
    @Redirect(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At(value = "INVOKE", target = "Lcn/evtaro/dwgovernment/FacilityOperationsScreen;line(Lnet/minecraft/client/gui/GuiGraphics;Ljava/lang/String;IIII)V"))
    private void lnui$upgradeFacilityTextLines(FacilityOperationsScreen instance, GuiGraphics graphics, String text, int x, int y, int width, int color) {
        if (!LongNightTacticalUiMod.isEnabled()) { lnui$invokeOriginalLine(graphics, text, x, y, width, color); return; }
        Font font = Minecraft.m_91087_().f_91062_;
        // The line at top+12 containing this prefix is dropped; that prefix also begins the
        // caption the chassis draws.
        if (y == top + 12 && text != null && text.contains("\u8bbe\u65bd\u8fd0\u8425")) return;
        // The line at top+36 with this prefix gets an accent bar left of the body column and is
        // drawn scaled and clipped to at least 40 px.
        if (y == top + 36 && text != null && text.startsWith("\u7ec4\u7ec7")) {
            TacticalChrome.fill(graphics, bodyX - 4, y - 2, bodyX - 2, y + 10, -2705540);
            TacticalChrome.drawScaledTextClipped(graphics, font, text, bodyX + 4, y, Math.max(40, width - 8), 0.98F, -1915506);
            return;
        }
        // All other lines go through the original helper with a remapped color: two known colors
        // get their own replacements, and every other color becomes -856087.
        lnui$invokeOriginalLine(graphics, text, x, y, width, color == -1719938 ? -1915506 : color == -5984068 ? -7695454 : -856087);
    }

    /**
     * Shadow of the target's line helper, which the bridge below calls so the redirect can still
     * reach the original drawing.
     */
    @Shadow private void line(GuiGraphics graphics, String text, int x, int y, int width, int color) {}
    private void lnui$invokeOriginalLine(GuiGraphics graphics, String text, int x, int y, int width, int color) { this.line(graphics, text, x, y, width, color); }
}
