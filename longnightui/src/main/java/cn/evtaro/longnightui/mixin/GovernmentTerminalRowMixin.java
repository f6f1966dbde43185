/*
 * Draws each commission row button of the government terminal as a card while enabled, taking over
 * its render at the head and cancelling the original. Content comes from the row JSON object
 * captured by the anonymous button: title, status, payable or reward, company and id. Each of
 * these is optional and is defaulted or skipped when absent or null. Badges run left to right on a
 * lower line, tracked by a cursor. A payable amount on the right reserves width that the title and
 * the badges must leave free.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import com.google.gson.JsonObject;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "cn.evtaro.dwgovernment.GovernmentTerminalScreen$3", remap = false)
public abstract class GovernmentTerminalRowMixin extends Button {
    // Captured locals of the anonymous row button, shadowed by their synthetic names
    @Shadow @Final int val$rowHeight;
    @Shadow @Final JsonObject val$row;
    protected GovernmentTerminalRowMixin(int i, int j, int k, int l, Component component, OnPress onPress, CreateNarration createNarration) { super(i, j, k, l, component, onPress, createNarration); }

    @Inject(method = "m_87963_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("HEAD"), cancellable = true)
    private void lnui$renderCommissionCard(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        Font font = Minecraft.m_91087_().f_91062_;
        // Height is at least the captured row height, so a shorter widget still gets a full-size
        // card.
        int x = m_252754_(), y = m_252907_(), w = m_5711_(), h = Math.max(val$rowHeight, m_93694_());
        boolean active = f_93622_ || m_93696_();
        // A row is important only when the key exists, is not JSON null and is true.
        boolean important = val$row != null && val$row.has("important") && !val$row.get("important").isJsonNull() && val$row.get("important").getAsBoolean();
        // Accent priority is important first, then active, then the default color.
        int accent = important ? -3646886 : active ? -1915506 : -2705540;
        TacticalChrome.outlineBox(graphics, x, y, w, h, active ? -736748247 : -1072885480, active ? TacticalPalette.withAlpha(accent, 0x95) : 0x26FFFFFF, true);
        TacticalChrome.fill(graphics, x + 1, y + 3, x + 3, y + h - 3, accent);
        String title = val$row != null && val$row.has("title") && !val$row.get("title").isJsonNull() ? val$row.get("title").getAsString() : m_6035_().getString();
        // The tag is added only once; a title that already starts with it stays unchanged.
        if (important && !title.startsWith("[重要]")) title = "[重要] " + title;
        // Status is upper-cased before matching and defaults to OPEN. An unknown value is shown as
        // its upper-cased text with neutral colors.
        String status = val$row != null && val$row.has("status") && !val$row.get("status").isJsonNull() ? val$row.get("status").getAsString().toUpperCase() : "OPEN";
        String statusLabel; int statusAccent, statusBg;
        if (status.equals("OPEN")) { statusLabel = "可接取"; statusAccent = -11356014; statusBg = -871423460; }
        else if (status.equals("ACCEPTED")) { statusLabel = "执行中"; statusAccent = -9525052; statusBg = -871424986; }
        else if (status.equals("SUBMITTED")) { statusLabel = "待审查"; statusAccent = -2055093; statusBg = -870048752; }
        else { statusLabel = status; statusAccent = -7695454; statusBg = -871098336; }
        // The payable field takes precedence over reward; a blank result means no amount is drawn.
        String payable = "";
        if (val$row != null) {
            if (val$row.has("payable") && !val$row.get("payable").isJsonNull()) payable = val$row.get("payable").getAsString();
            else if (val$row.has("reward") && !val$row.get("reward").isJsonNull()) payable = val$row.get("reward").getAsString();
        }
        payable = payable.isBlank() ? "" : TacticalChrome.formatComma(payable);
        int payableW = 0;
        // The amount is drawn only when w>=200. Its scaled width is rounded, so 40 px text at 1.24
        // gives 50. It is right-aligned 12 px from the edge, ahead of the " CR" suffix. payableW
        // adds the suffix width plus a 24 px margin.
        if (!payable.isBlank() && w >= 200) {
            int numberW = Math.round(font.m_92895_(payable) * 1.24F);
            int creditW = font.m_92895_(" CR");
            payableW = numberW + creditW + 24;
            int px = x + w - 12 - creditW - numberW, py = y + (h - 14) / 2;
            TacticalChrome.drawScaledText(graphics, font, payable, px, py, 1.24F, -1915506);
            graphics.m_280056_(font, " CR", px + numberW, py + 3, -7695454, false);
        }
        // Title width has a floor of 60 even when the reserve would leave less; w=200 with
        // payableW=100 gives 76.
        int titleMax = Math.max(60, w - 24 - payableW);
        TacticalChrome.drawScaledTextClipped(graphics, font, title, x + 12, y + 7, titleMax, 1.14F, important ? -1915506 : -856087);
        // The lower line sits h-18 below the top but never less than 22: h=30 gives y+22, and h=50
        // gives y+32.
        int lowerY = y + Math.max(22, h - 18), cursorX = x + 12;
        int sw = TacticalChrome.drawPillBadge(graphics, font, cursorX, lowerY, statusLabel, statusBg, TacticalPalette.withAlpha(statusAccent, 0x90), statusAccent); cursorX += sw + 6;
        String company = val$row != null && val$row.has("company") && !val$row.get("company").isJsonNull() ? val$row.get("company").getAsString() : "";
        // The company badge is drawn only if 60 px remain before the payable reserve. Its width
        // plus a 6 px gap advances the cursor.
        if (!company.isBlank() && cursorX + 60 < x + w - payableW) { int companyAccent = TacticalChrome.resolveCompanyAccent(company); cursorX += TacticalChrome.drawPillBadge(graphics, font, cursorX, lowerY, company, -871229663, TacticalPalette.withAlpha(companyAccent, 0x80), companyAccent) + 6; }
        String id = val$row != null && val$row.has("id") && !val$row.get("id").isJsonNull() ? val$row.get("id").getAsString() : "";
        // The id needs 40 px free before the reserve and is drawn last, so it is the first item
        // dropped when space runs out.
        if (!id.isBlank() && cursorX + 40 < x + w - payableW) TacticalChrome.drawScaledText(graphics, font, id, cursorX + 2, lowerY + 3, 0.84F, -7695454);
        ci.cancel();
    }
}
