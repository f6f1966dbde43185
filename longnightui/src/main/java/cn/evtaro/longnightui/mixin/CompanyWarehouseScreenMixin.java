/*
 * When the mod is enabled, restyles the warehouse container screen by working on the screen's own
 * fields through shadows. The constructor hook fixes the panel at 416 by 318 before init runs. The
 * init hook uses that size to fit scale and offset to the window and moves the stock buttons
 * according to their labels. The background render hook then draws the whole deck, from chassis
 * and slot frames to occupancy stats, access text and footer, and cancels the original background.
 * Page, flags, company data and status are read as the original screen set them.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.CompanyWarehouseScreen;
import cn.evtaro.deadworldeconomy.TerminalUi;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CompanyWarehouseScreen.class, remap = false)
public abstract class CompanyWarehouseScreenMixin extends AbstractContainerScreen<ChestMenu> {

    @Shadow @Final private JsonObject data;
    @Shadow @Final private boolean delivery;
    @Shadow @Final private boolean withdraw;
    @Shadow @Final private boolean personal;
    @Shadow @Final private int page;
    @Shadow @Final private int pages;
    @Shadow @Final private String company;
    @Shadow private float scale;
    @Shadow private float ox;
    @Shadow private float oy;
    @Shadow private String status;
    @Shadow @Final @Mutable private int W;
    @Shadow @Final @Mutable private int H;

    /**
     * This constructor exists only to satisfy the superclass constructor, because Mixin never runs
     * a mixin's own constructor.
     */
    protected CompanyWarehouseScreenMixin() {
        super(null, null, null);
    }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void lnui$normalizeWarehouseWidth(CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        this.W = 416;
        this.H = 318;
        // The inherited f_97726_ and f_97727_ get the same values so they agree with W and H.
        this.f_97726_ = this.W;
        this.f_97727_ = this.H;
    }

    @Inject(method = "m_7856_()V", at = @At("TAIL"))
    private void lnui$realignWarehouseScaleAndButtons(CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        var screen = (AbstractContainerScreen<?>) (Object) this;
        float baseScale = personal ? 1.24f : 1.22f;
        // Scale is capped at 1.22, or 1.24 for personal storage, and at the size that leaves a
        // 28-pixel margin, with 0.1 as the floor. For example, f_96543_ = 640 and f_96544_ = 360
        // give min(1.22, 612/416, 332/318) = 1.044.
        this.scale = Math.max(0.1f, Math.min(baseScale, Math.min((screen.f_96543_ - 28f) / this.W, (screen.f_96544_ - 28f) / this.H)));
        float panelW = this.W * this.scale;
        float panelH = this.H * this.scale;
        float centeredOx = (screen.f_96543_ - panelW) / 2f;
        // A centred panel starting left of 80 is pushed to 84 when at least 88 pixels are spare,
        // but never closer than 8 to the right edge. For example, width 580 with a 434 panel gives
        // 73, then min(84, 138) = 84.
        if (centeredOx < 80f && screen.f_96543_ - panelW >= 88f) centeredOx = Math.min(84f, screen.f_96543_ - panelW - 8f);
        this.ox = Math.max(8f, centeredOx);
        // Both offsets keep a minimum margin, 8 horizontally and 10 vertically, when the panel
        // overflows the window.
        this.oy = Math.max(10f, (screen.f_96544_ - panelH) / 2f);

        // Only widgets whose trimmed label matches one of the five strings below are moved and
        // resized. The close button is placed at W - 56, which is 360 with the fixed width.
        for (GuiEventListener child : screen.m_6702_()) {
            if (!(child instanceof AbstractWidget button)) continue;
            String label = button.m_6035_().getString().trim();
            if (label.equals("贸易仓")) { button.m_252865_(12); button.m_253211_(36); button.m_93674_(82); }
            else if (label.equals("配送仓")) { button.m_252865_(100); button.m_253211_(36); button.m_93674_(82); }
            else if (label.equals("关闭")) { button.m_252865_(W - 56); button.m_253211_(11); button.m_93674_(44); }
            else if (label.equals("上一页")) { button.m_252865_(200); button.m_253211_(255); button.m_93674_(94); }
            else if (label.equals("下一页")) { button.m_252865_(300); button.m_253211_(255); button.m_93674_(94); }
        }
    }

    @Inject(method = "m_7286_(Lnet/minecraft/client/gui/GuiGraphics;FII)V", at = @At("HEAD"), cancellable = true)
    private void lnui$renderS1WarehouseDeck(GuiGraphics g, float pt, int mx, int my, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        var screen = (AbstractContainerScreen<?>) (Object) this;
        Font f = Minecraft.m_91087_().f_91062_;
        // The company background, accent and crest watermark are used only for non-personal
        // megacorp storage. Everything else gets the shelter background and a fixed gold accent.
        boolean megacorp = !personal && TacticalPalette.isMegacorp(company);
        ResourceLocation bg = megacorp
                ? TacticalPalette.resolveCompanyBg(company)
                : TacticalPalette.S1_CORP_SHELTER_BG;
        int accent = megacorp ? TacticalChrome.resolveCompanyAccent(company) : 0xFFD6B77C;
        TacticalChrome.drawS1Chassis(g, bg, 0, 0, W, H, 60, accent);
        if (megacorp) TacticalChrome.drawLeftCrestWatermark(g, company, 8, 64, W - 16, H - 96, 0.075f);

        TerminalUi.title(g, f, personal ? "个人仓储" : "集团仓储", 14, 10, W - 170);
        String modeText = delivery ? "配送仓 · 在线" : "贸易仓 · 在线";
        int modeAccent = delivery ? 0xFF52B892 : 0xFFE2C58E;
        int modeBorder = delivery ? 0xCC0F221C : 0xCC1E1A10;
        // The badge is the text width plus 12 of padding, placed so that it ends at W - 64.
        int modeW = f.m_92895_(modeText) + 12;
        TacticalChrome.drawPillBadge(g, f, W - 64 - modeW, 14, modeText, modeBorder, TacticalPalette.withAlpha(modeAccent, 144), modeAccent);

        // otherW is the width between the two 11-pixel margins, which is 394 with W = 416.
        int leftX = 11, leftW = 171, leftY = 61, otherW = W - leftX * 2;
        TacticalChrome.drawDeckCard(g, leftX, leftY, leftW, 116, delivery ? 0xFF52B892 : 0xFFD6B77C);
        TacticalChrome.drawDeckCard(g, leftX, 181, leftW, 104, 0xFF6EA8C4);
        TacticalChrome.drawScaledText(g, f, "玩家背包", leftX + 7, 188, 0.88f, 0xFF8A93A2);
        TacticalChrome.fill(g, leftX + 5, 257, leftX + leftW - 5, 258, 0x1CFFFFFF);

        ChestMenu menu = (ChestMenu) screen.m_6262_();
        int occupied = 0, itemCount = 0;
        // Every slot gets a frame, but only the first 54 count toward occupancy and the stored
        // item total.
        for (int index = 0; index < menu.f_38839_.size(); index++) {
            Slot slot = menu.f_38839_.get(index);
            int sx = slot.f_40220_, sy = slot.f_40221_;
            boolean occupiedSlot = !slot.m_7993_().m_41619_();
            if (index < 54 && occupiedSlot) { occupied++; itemCount += slot.m_7993_().m_41613_(); }
            // Each slot gets an 18-pixel border, a 16-pixel well and a 1-pixel top highlight,
            // drawn darker when the slot is empty.
            TacticalChrome.fill(g, sx - 1, sy - 1, sx + 17, sy + 17,
                    occupiedSlot ? 0xFF334054 : 0xFF232C3B);
            TacticalChrome.fill(g, sx, sy, sx + 16, sy + 16,
                    occupiedSlot ? 0xE6111622 : 0xCC0A0D14);
            TacticalChrome.fill(g, sx, sy, sx + 16, sy + 1, 0x14FFFFFF);
        }

        // rightW = 394 - 190 + 11 = 215, so the right card ends at 405 and keeps the same 11-pixel
        // margin as the left.
        int rightX = 190, rightW = otherW - rightX + leftX, rightY = 61, rightH = 224;
        TacticalChrome.drawDeckCard(g, rightX, rightY, rightW, rightH, accent);
        int ix = rightX + 10, iw = rightW - 20;
        TacticalChrome.drawScaledTextClipped(g, f, personal ? "STORAGE LEDGER // PERSONAL" : "STORAGE LEDGER // CORPORATE", ix, rightY + 7, iw, 0.66f, 0xFFD6B77C);
        String name = lnui$str(data, "name");
        if (name.isBlank()) name = personal ? "个人账户" : company;
        String typeText = delivery ? "配送仓" : "贸易仓";
        int typeW = f.m_92895_(typeText) + 10;
        TacticalChrome.drawScaledTextClipped(g, f, name, ix, rightY + 18, Math.max(40, iw - typeW - 6), 1.12f, 0xFFF2EFE9);
        TacticalChrome.drawPillBadge(g, f, ix + iw - typeW, rightY + 17, typeText,
                delivery ? 0xCC0F221C : 0xCC1E1A10, TacticalPalette.withAlpha(modeAccent, 0x85), modeAccent);
        TacticalChrome.fill(g, ix, rightY + 36, ix + iw, rightY + 37, 0x20FFFFFF);

        // Percent uses integer division and rounds down, so 27 occupied gives 50 and 53 gives 98.
        int freeSlots = Math.max(0, 54 - occupied), percent = occupied * 100 / 54;
        TacticalChrome.drawScaledText(g, f, "本页仓位占用", ix, rightY + 43, 0.82f, 0xFF8A93A2);
        String occupancy = occupied + " / 54 格 (" + percent + "%)";
        int oc = freeSlots == 0 ? 0xFFE0A44B : 0xFFF2EFE9;
        // Right-aligns the text by scaling its width with the same 0.84 factor used to draw it.
        TacticalChrome.drawScaledText(g, f, occupancy, ix + iw - Math.round(f.m_92895_(occupancy) * 0.84f), rightY + 43, 0.84f, oc);
        // The bar and the count turn amber only when the page has no free slot.
        TacticalChrome.drawS1Progress(g, ix, rightY + 55, iw, 6, occupied, 54L, freeSlots == 0 ? 0xFFE0A44B : modeAccent);

        // With iw = 195, each of the two stat boxes is (195 - 6) / 2 = 94 wide.
        int boxGap = 6, boxW = (iw - boxGap) / 2, boxY = rightY + 68, boxH = 36;
        TacticalChrome.outlineBox(g, ix, boxY, boxW, boxH, 0xB00B0F17, 0x24FFFFFF, true);
        TacticalChrome.fill(g, ix + 1, boxY + 4, ix + 3, boxY + boxH - 4, 0xFF6EA8C4);
        if (personal) {
            TacticalChrome.drawScaledText(g, f, "总容量", ix + 8, boxY + 5, 0.76f, 0xFF8A93A2);
            // Personal storage shows total capacity at 54 per page, for example 162 for three
            // pages.
            TacticalChrome.drawScaledText(g, f, (pages * 54) + " 格", ix + 8, boxY + 17, 1.12f, 0xFFF2EFE9);
        } else {
            TacticalChrome.drawScaledText(g, f, "当前页码", ix + 8, boxY + 5, 0.76f, 0xFF8A93A2);
            // page is shown one-based and pages is floored at 1, so a zero page count reads 1 / 1.
            TacticalChrome.drawScaledText(g, f, (page + 1) + " / " + Math.max(1, pages) + " 页", ix + 8, boxY + 17, 1.12f, 0xFFF2EFE9);
        }
        int rightStatX = ix + boxW + boxGap;
        TacticalChrome.outlineBox(g, rightStatX, boxY, boxW, boxH, 0xB00B0F17, 0x24FFFFFF, true);
        TacticalChrome.fill(g, rightStatX + 1, boxY + 4, rightStatX + 3, boxY + boxH - 4, freeSlots > 0 ? 0xFF52B892 : 0xFFE0A44B);
        TacticalChrome.drawScaledText(g, f, "剩余空位", rightStatX + 8, boxY + 5, 0.76f, 0xFF8A93A2);
        TacticalChrome.drawScaledText(g, f, freeSlots + " 格", rightStatX + 8, boxY + 17, 1.12f, freeSlots > 0 ? 0xFF52B892 : 0xFFE0A44B);

        // A single-page view gets a taller box so the extra hint line fits under the text.
        int permY = boxY + boxH + 8, permH = pages > 1 ? 74 : 92;
        TacticalChrome.outlineBox(g, ix, permY, iw, permH, 0x9C0A0E15, 0x1EFFFFFF, false);
        String permTitle = personal ? "独立仓位 · 仅绑定账号本人可用" : "集团共用 · 总容量 " + (pages * 54) + " 格";
        TacticalChrome.drawScaledTextClipped(g, f, permTitle, ix + 8, permY + 8, iw - 16, 0.86f, 0xFFE2C58E);
        // Personal storage has its own text, and the corporate text depends on whether withdraw is
        // set.
        String permBody = personal
                ? "可存入、取出和整理货物。配送仓与交易仓分别独立保管，互不干扰。"
                : withdraw ? "可存入、取出和整理货物。物资归属集团共同持有。" : "可存入物资；取出与整理操作受集团职级权限限制。";
        // At most three wrapped lines, 11 pixels apart, are drawn, and any further lines are
        // dropped.
        lnui$drawWrapped(g, f, permBody, ix + 8, permY + 23, iw - 16, 11, 3, 0xFF8A93A2);
        if (pages <= 1) {
            TacticalChrome.fill(g, ix + 8, permY + permH - 22, ix + iw - 8, permY + permH - 21, 0x18FFFFFF);
            String hint = itemCount > 0 ? "已存 " + itemCount + " 件 · 切页时手上物品退回背包" : "切换仓页时，手上物品自动退回背包";
            TacticalChrome.drawScaledTextClipped(g, f, hint, ix + 8, permY + permH - 14, iw - 16, 0.76f, 0xFF8A93A2);
        } else {
            TacticalChrome.drawScaledTextClipped(g, f, "切换仓页时，手上物品退回背包", ix + 8, permY + permH - 12, iw - 16, 0.74f, 0xFF8A93A2);
        }

        // A non-blank status replaces the default controls hint.
        String footer = status != null && !status.isBlank() ? status : "Shift 快捷转移 · 右键拆分 · 拖动分配";
        TerminalUi.footer(g, f, 12, H - 28, W - 24, footer);
        // Cancelling skips the original background so only this deck is drawn.
        ci.cancel();
    }

    /**
     * Draws three deck cards over the company warehouse background: two stacked cards on the left and
     * a ledger card to their right with a header and rule. They are drawn immediately after the
     * enterprise desk canvas in the background pass, so they sit above the canvas and below whatever
     * that method draws next. Each card is drawn only if the screen's W and H leave enough room.
     */
    @Inject(method = "m_7286_(Lnet/minecraft/client/gui/GuiGraphics;FII)V", at = @At(
            value = "INVOKE",
            target = "Lcn/evtaro/deadworldeconomy/EnterpriseDeskCanvas;draw(Lnet/minecraft/client/gui/GuiGraphics;IIIIILcn/evtaro/deadworldeconomy/ModuleBackdrop$Source;)V",
            shift = At.Shift.AFTER))
    private void lnui$drawWarehouseSlotDecks(final GuiGraphics g, final float partial, final int mouseX,
            final int mouseY, final CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        // The left column is at most 184 wide with a 12 px margin each side. Nothing is drawn when
        // it would be narrower than 140 (W below 164) or when H is below 260.
        final int dossierW = Math.min(184, W - 24);
        if (dossierW < 140 || H < 260) return;
        TacticalChrome.drawDeckCard(g, 11, 66, dossierW, 108, -2705540);
        // The second left card is capped at 98 tall and shrinks to H-186 on shorter screens, for
        // example 74 when H is 260.
        TacticalChrome.drawDeckCard(g, 11, 176, dossierW, Math.min(98, H - 186), -9525052);
        final int ledgerX = 11 + dossierW + 8;
        // The ledger fills the space right of the left column with a 12 px right margin. W 400
        // gives ledgerX 203 and ledgerW 185. Below 120 only the ledger is skipped, and the left
        // cards remain drawn.
        final int ledgerW = W - ledgerX - 12;
        if (ledgerW < 120) return;
        TacticalChrome.drawDeckCard(g, ledgerX, 66, ledgerW, H - 82, -1915506);
        TacticalChrome.drawScaledText(g, Minecraft.m_91087_().f_91062_, "STORAGE LEDGER // 54 SLOTS", ledgerX + 10, 72, 0.72F, -2705540);
        TacticalChrome.fill(g, ledgerX + 10, 82, ledgerX + ledgerW - 10, 83, 0x1EFFFFFF);
    }

    /**
     * Returns an empty string for null data, a missing key, a JSON null, or any value that
     * getAsString rejects.
     */
    @Unique private static String lnui$str(JsonObject data, String key) {
        try { return data != null && data.has(key) && !data.get(key).isJsonNull() ? data.get(key).getAsString() : ""; }
        catch (Throwable ignored) { return ""; }
    }

    /**
     * Draws nothing for a null font, null or blank text, or a width of 8 or less. Otherwise it
     * wraps the text to w and draws up to maxLines lines, lineH apart.
     */
    @Unique private static void lnui$drawWrapped(GuiGraphics g, Font f, String text, int x, int y, int w, int lineH, int maxLines, int color) {
        if (f == null || text == null || text.isBlank() || w <= 8) return;
        List<FormattedCharSequence> lines = f.m_92923_(Component.m_237113_(text), w);
        for (int i = 0, n = Math.min(maxLines, lines.size()); i < n; i++) g.m_280649_(f, lines.get(i), x, y + i * lineH, color, false);
    }
}
