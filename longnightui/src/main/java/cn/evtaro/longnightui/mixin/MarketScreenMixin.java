/*
 * Reworks the market terminal screen into a tactical-styled view when
 * LongNightTacticalUiMod.isEnabled() is true, adding a paged cargo picker to the player's own
 * publish form. lnui$entries parses the state snapshot's cargoItems array, or its older
 * single-cargo fields, into MarketCargoEntry records. It caches them per state object and
 * reconciles the remembered selection, page and share draft. The buildPublish, drawDetails, render
 * and click hooks all read that list and the selected slot, so the tile geometry constants must
 * stay identical across drawing, hover and click code. Publishing is intercepted to send
 * list_cargo or create_buyback with the chosen slot, token, price and share count.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.MarketScreen;
import cn.evtaro.deadworldeconomy.PhoneAudio;
import cn.evtaro.deadworldeconomy.ThemeButton;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.MarketCargoEntry;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Non-remapped mixin whose shadow members bind to MarketScreen by their declared names; the shadow
 * method bodies here are placeholders, and the target's own code runs instead.
 */
@Mixin(value = MarketScreen.class, remap = false)
public abstract class MarketScreenMixin {
    @Shadow @Mutable @Final private static int GREEN;
    @Shadow @Mutable @Final private static int GOLD;
    @Shadow @Mutable @Final private static int MUTED;
    @Shadow @Mutable @Final private static int PANEL;
    @Shadow @Mutable @Final private static int PANEL_2;
    @Shadow @Mutable @Final private static int CYAN;
    @Shadow @Mutable @Final private static int BORDER;

    /**
     * Instance state read from the target: state is the latest JSON snapshot, view picks the
     * header mode label, and the flags decide whether the publish picker is active and whether
     * clicks are accepted.
     */
    @Shadow private JsonObject state;
    @Shadow private int view;
    @Shadow private boolean governmentTerminal;
    @Shadow private boolean newOrder;
    @Shadow private boolean pending;
    @Shadow private boolean snapshotValid;
    @Shadow private boolean compact;
    @Shadow private String status;
    @Shadow private EditBox priceBox;
    @Shadow private EditBox quantityBox;

    @Shadow private boolean mine() { return false; }
    @Shadow private boolean buyback() { return false; }
    @Shadow private long price() { return 0L; }
    @Shadow private void action(String action, String qty, String token, long price) {}
    @Shadow private ItemStack item(String snbt) { return ItemStack.f_41583_; }
    @Shadow private EditBox field(int x, String hint, String value) { return null; }
    @Shadow private ThemeButton button(int x, int y, int w, int h, String label, boolean primary, Runnable action) { return null; }
    @Shadow private double lx(double physicalX) { return physicalX; }
    @Shadow private double ly(double physicalY) { return physicalY; }

    /**
     * Picker state kept across widget rebuilds: the selected slot and token identify the chosen
     * cargo, cargoPage is zero-based, and sharesDraft is at least 1 once synced.
     */
    @Unique private int lnui$selectedSlot = -1;
    @Unique private String lnui$selectedToken = "";
    @Unique private int lnui$cargoPage = 0;
    @Unique private int lnui$sharesDraft = 1;
    /**
     * lnui$cachedEntriesState is compared by reference with state, so any new snapshot object
     * forces a re-parse even when its contents are equal.
     */
    @Unique private List<MarketCargoEntry> lnui$cachedEntries = List.of();
    @Unique private JsonObject lnui$cachedEntriesState = null;

    /**
     * Picker geometry shared by the drawing, tooltip and click code: tiles step 39 px across
     * (36+3) and 23 px down (21+2), six per row and two rows per page.
     */
    @Unique
    private static final int LN_PICKER_X = 460;

    @Unique
    private static final int LN_PICKER_Y = 198;

    @Unique
    private static final int LN_TILE_W = 36;

    @Unique
    private static final int LN_TILE_H = 21;

    @Unique
    private static final int LN_TILE_GX = 3;

    @Unique
    private static final int LN_TILE_GY = 2;

    @Unique
    private static final int LN_PER_PAGE = 12;

    /**
     * Runs once after MarketScreen's static initializer, so isEnabled only counts at class-load
     * time; toggling it later neither applies nor restores these colours.
     */
    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void lnui$s1MarketPalette(CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) {
            return;
        }
        GREEN = -11356014;
        GOLD = -1915506;
        MUTED = -7695454;
        PANEL = -938404578;
        PANEL_2 = -15328476;
        CYAN = -9525052;
        BORDER = -13023912;
    }

    /**
     * True only for the player's own new-order publish form in the non-compact layout; every
     * picker hook returns early otherwise and leaves the target's behaviour untouched.
     */
    @Unique
    private boolean lnui$isPlayerPublishMode() {
        return LongNightTacticalUiMod.isEnabled()
                && !this.governmentTerminal
                && this.mine()
                && this.newOrder
                && !this.compact;
    }

    /**
     * Returns the cargo list for the current snapshot and rebuilds it only when state is a
     * different object from the one last parsed; a null state clears the cache. Rows without a
     * non-negative slot or a non-blank snbt are dropped. maxShares is floored at 1, so a row with
     * maxShares 0 still offers one share. Selection is reconciled only on a rebuild, never on a
     * cache hit.
     */
    @Unique
    private List<MarketCargoEntry> lnui$entries() {
        if (this.state == null) {
            this.lnui$cachedEntries = List.of();
            this.lnui$cachedEntriesState = null;
            return this.lnui$cachedEntries;
        }
        if (this.lnui$cachedEntriesState == this.state) {
            return this.lnui$cachedEntries;
        }
        List<MarketCargoEntry> out = new ArrayList<>();
        if (this.state.has("cargoItems") && this.state.get("cargoItems").isJsonArray()) {
            for (JsonElement element : this.state.getAsJsonArray("cargoItems")) {
                if (element == null || !element.isJsonObject()) {
                    continue;
                }
                JsonObject row = element.getAsJsonObject();
                int slot = lnui$jInt(row, "slot", -1);
                String snbt = lnui$jStr(row, "snbt");
                String token = lnui$jStr(row, "token");
                String name = lnui$jStr(row, "name");
                int count = lnui$jInt(row, "count", 1);
                int maxShares = Math.max(1, lnui$jInt(row, "maxShares", 1));
                if (slot < 0 || snbt.isBlank()) {
                    continue;
                }
                out.add(new MarketCargoEntry(slot, name, count, snbt, token, maxShares, this.item(snbt)));
            }
        }
        // Fall back to the single-cargo fields of older snapshots
        if (out.isEmpty()) {
            int slot = lnui$jInt(this.state, "cargoSlot", -1);
            String snbt = lnui$jStr(this.state, "cargoSnbt");
            String token = lnui$jStr(this.state, "cargoToken");
            String name = lnui$jStr(this.state, "cargoItem");
            if (slot >= 0 && !snbt.isBlank()) {
                // The legacy fields give a single entry: its count comes from the parsed sample
                // stack (1 when m_41619_ reports true), and its maxShares is fixed at 1.
                ItemStack sample = this.item(snbt);
                int count = sample.m_41619_() ? 1 : sample.m_41613_();
                out.add(new MarketCargoEntry(slot, name, count, snbt, token, 1, sample));
            }
        }
        // Caching and syncing happen together, so the selection fields always match the most
        // recently parsed list.
        this.lnui$cachedEntries = out;
        this.lnui$cachedEntriesState = this.state;
        this.lnui$syncSelection(out);
        return out;
    }

    /**
     * Keeps the remembered selection valid for a fresh list. It tries an exact slot-and-token
     * match first, then a token-only match, and otherwise takes the first entry; an empty list
     * resets everything to defaults. Page and draft are then clamped: with 13 entries pageCount is
     * (13+11)/12 = 2, so a stored page 5 becomes 1, and a draft of 8 against maxShares 3 becomes
     * 3.
     */
    @Unique
    private void lnui$syncSelection(List<MarketCargoEntry> entries) {
        if (entries.isEmpty()) {
            this.lnui$selectedSlot = -1;
            this.lnui$selectedToken = "";
            this.lnui$cargoPage = 0;
            this.lnui$sharesDraft = 1;
            return;
        }
        MarketCargoEntry selected = null;
        for (MarketCargoEntry entry : entries) {
            if (entry.slot == this.lnui$selectedSlot && entry.token.equals(this.lnui$selectedToken)) {
                selected = entry;
                break;
            }
        }
        // The token-only fallback is skipped for a blank token, so entries with empty tokens never
        // match on token alone.
        if (selected == null && !this.lnui$selectedToken.isBlank()) {
            for (MarketCargoEntry entry : entries) {
                if (entry.token.equals(this.lnui$selectedToken)) {
                    selected = entry;
                    break;
                }
            }
        }
        if (selected == null) {
            selected = entries.get(0);
        }
        this.lnui$selectedSlot = selected.slot;
        this.lnui$selectedToken = selected.token;
        int pageCount = Math.max(1, (entries.size() + LN_PER_PAGE - 1) / LN_PER_PAGE);
        this.lnui$cargoPage = Math.max(0, Math.min(this.lnui$cargoPage, pageCount - 1));
        this.lnui$sharesDraft = Math.max(1, Math.min(this.lnui$sharesDraft, selected.maxShares));
    }

    /**
     * Resolves the chosen entry by slot alone. It calls lnui$entries first, so a changed snapshot
     * is re-parsed and synced before the lookup, and it returns null only when the list is empty.
     */
    @Unique
    private MarketCargoEntry lnui$currentChoice() {
        List<MarketCargoEntry> entries = this.lnui$entries();
        for (MarketCargoEntry entry : entries) {
            if (entry.slot == this.lnui$selectedSlot) {
                return entry;
            }
        }
        return entries.isEmpty() ? null : entries.get(0);
    }

    /**
     * Reads the share count from the quantityBox text when that text is non-blank. Unparsable text
     * or a value outside 1..maxShares yields -1; with maxShares 4, both "0" and "abc" give -1.
     * Blank text or a missing box falls back to sharesDraft clamped into 1..maxShares. Callers
     * treat anything below 1 as invalid.
     */
    @Unique
    private int lnui$parseShares(int maxShares) {
        if (this.quantityBox != null) {
            String raw = this.quantityBox.m_94155_().trim();
            if (!raw.isEmpty()) {
                try {
                    int value = Integer.parseInt(raw);
                    if (value < 1 || value > maxShares) {
                        return -1;
                    }
                    return value;
                } catch (NumberFormatException ignored) {
                    return -1;
                }
            }
        }
        return Math.max(1, Math.min(this.lnui$sharesDraft, maxShares));
    }

    /**
     * Clamps into 1..max(1, maxShares) and mirrors the result into quantityBox, so minus at 1
     * stays 1 and plus at maxShares stays at maxShares.
     */
    @Unique
    private void lnui$setShares(int value, int maxShares) {
        int next = Math.max(1, Math.min(value, Math.max(1, maxShares)));
        this.lnui$sharesDraft = next;
        if (this.quantityBox != null) {
            this.quantityBox.m_94144_(Integer.toString(next));
        }
    }

    /**
     * Runs after the target has built its publish widgets. It moves priceBox and, in sell mode
     * only, adds the share box with minus, plus and all buttons; it then repositions and gates the
     * submit button.
     */
    @Inject(method = "buildPublish()V", at = @At("TAIL"))
    private void lnui$enhancePublishControls(CallbackInfo ci) {
        if (!lnui$isPlayerPublishMode()) {
            return;
        }
        // Forces a parse and selection sync before reading the choice, so maxShares reflects the
        // current snapshot.
        this.lnui$entries();
        MarketCargoEntry choice = this.lnui$currentChoice();
        int maxShares = choice != null ? choice.maxShares : 1;
        if (this.priceBox != null) {
            this.priceBox.m_253211_(269);
            this.priceBox.m_93674_(232);
        }
        if (!this.buyback()) {
            this.lnui$sharesDraft = Math.max(1, Math.min(this.lnui$sharesDraft, maxShares));
            int qty = 311;
            // Replaces quantityBox with a new field seeded from the clamped draft, then moves it
            // to the picker column with width 88 and m_94199_(4).
            this.quantityBox = this.field(qty, "份数", Integer.toString(this.lnui$sharesDraft));
            if (this.quantityBox != null) {
                this.quantityBox.m_252865_(LN_PICKER_X);
                this.quantityBox.m_93674_(88);
                this.quantityBox.m_94199_(4);
            }
            // The step buttons re-read the cap from the current choice at click time because the
            // selection can change after the build. When the box holds an invalid value, they step
            // from sharesDraft instead.
            this.button(554, qty, 26, 20, "-", false, () -> {
                MarketCargoEntry current = this.lnui$currentChoice();
                int cap = current != null ? current.maxShares : 1;
                int value = this.lnui$parseShares(cap);
                if (value <= 0) {
                    value = this.lnui$sharesDraft;
                }
                this.lnui$setShares(value - 1, cap);
            });
            this.button(584, qty, 26, 20, "+", false, () -> {
                MarketCargoEntry current = this.lnui$currentChoice();
                int cap = current != null ? current.maxShares : 1;
                int value = this.lnui$parseShares(cap);
                if (value <= 0) {
                    value = this.lnui$sharesDraft;
                }
                this.lnui$setShares(value + 1, cap);
            });
            // This label bakes in maxShares at build time. The tile click handler rewrites any
            // widget whose label starts with this prefix whenever the selection changes.
            this.button(614, qty, 78, 20, "全部(" + maxShares + ")", false, () -> {
                MarketCargoEntry current = this.lnui$currentChoice();
                int cap = current != null ? current.maxShares : 1;
                this.lnui$setShares(cap, cap);
            });
        }
        // Finds the submit button by its visible label and moves it below the added controls (y
        // 341 when selling, 316 for buyback). It sets f_93623_ only when cargoOnline is true and a
        // choice exists. Changing either label text would leave the button unmoved and ungated.
        for (GuiEventListener child : ((Screen) (Object) this).m_6702_()) {
            if (!(child instanceof AbstractWidget widget)) {
                continue;
            }
            String label = widget.m_6035_().getString().trim();
            if (label.equals("发布卖出订单") || label.equals("发布收购委托")) {
                int submitY = this.buyback() ? 316 : 341;
                widget.m_253211_(submitY);
                widget.f_93623_ = this.state != null && this.state.has("cargoOnline") && !this.state.get("cargoOnline").isJsonNull()
                        && this.state.get("cargoOnline").getAsBoolean() && choice != null;
            }
        }
    }

    /**
     * At the head of lambda$buildPublish$23, in the player publish mode that shows the picker,
     * this hook always cancels, so the target body never runs. It validates the price, cargo and
     * shares itself, reports problems through status, and sends the action.
     */
    @Inject(method = "lambda$buildPublish$23()V", at = @At("HEAD"), cancellable = true)
    private void lnui$publishSelectedCargo(CallbackInfo ci) {
        if (!lnui$isPlayerPublishMode()) {
            return;
        }
        long price = this.price();
        if (price <= 0L) {
            this.status = "价格必须大于零。";
            ci.cancel();
            return;
        }
        MarketCargoEntry cargo = this.lnui$currentChoice();
        if (cargo == null || cargo.slot < 0) {
            this.status = "交易仓中没有可上架的物品，请先存入交易仓后刷新。";
            ci.cancel();
            return;
        }
        // Buyback sends only the slot. Selling sends "slot:shares" for more than one share, so
        // slot 5 with 3 shares sends "5:3", while a single share sends just "5".
        if (this.buyback()) {
            this.action("create_buyback", Integer.toString(cargo.slot), cargo.token, price);
        } else {
            int shares = this.lnui$parseShares(cargo.maxShares);
            if (shares < 1 || shares > cargo.maxShares) {
                this.status = "上架份数须为 1 ~ " + cargo.maxShares + " 之间的整数。";
                ci.cancel();
                return;
            }
            this.action("list_cargo", shares > 1 ? cargo.slot + ":" + shares : Integer.toString(cargo.slot), cargo.token, price);
        }
        ci.cancel();
    }

    /**
     * Replaces drawDetails entirely in publish mode; the call is cancelled at the end. It draws a
     * title and count badge, a card for the selected cargo, the paged tile grid, price and share
     * labels with a running total, and up to three wrapped hint lines.
     */
    @Inject(method = "drawDetails(Lnet/minecraft/client/gui/GuiGraphics;)V", at = @At("HEAD"), cancellable = true)
    private void lnui$drawPlayerPublishCargoPicker(GuiGraphics g, CallbackInfo ci) {
        if (!lnui$isPlayerPublishMode()) {
            return;
        }
        Font font = Minecraft.m_91087_().f_91062_;
        List<MarketCargoEntry> entries = this.lnui$entries();
        MarketCargoEntry choice = this.lnui$currentChoice();
        int x = LN_PICKER_X;
        int y = 137;
        String title = this.buyback() ? "发布收购委托" : "发布卖出订单";
        TacticalChrome.drawScaledText(g, font, title, x, y, 1.06f, -1915506);
        String countText = entries.isEmpty() ? "交易仓空" : "可选 " + entries.size() + " 项";
        // The count badge is right-aligned to the 232-px column, with a width of the text width
        // plus 10.
        int badgeW = font.m_92895_(countText) + 10;
        TacticalChrome.drawPillBadge(g, font, x + 232 - badgeW, y - 2, countText,
                -871295456, -13023912, entries.isEmpty() ? -7695454 : -9525052);
        TacticalChrome.outlineBox(g, x, y + 16, 232, 34, -871690473,
                TacticalPalette.withAlpha(-2705540, 112), true);
        TacticalChrome.outlineBox(g, x + 5, y + 20, 26, 26, -435746546, -13418412, false);
        if (choice != null) {
            ItemStack stack = this.item(choice.snbt);
            if (!stack.m_41619_()) {
                g.m_280480_(stack, x + 10, y + 25);
            }
            // Falls back to the snapshot's name when the sample stack parses empty; slot numbers
            // in the meta line are shown one-based.
            String label = stack.m_41619_() ? choice.name : stack.m_41786_().getString();
            TacticalChrome.drawScaledTextClipped(g, font, label, x + 37, y + 21, 188, 0.96f, -856087);
            String meta = this.buyback() ? "每份 " + choice.count + " 件 · 槽位 #" + (choice.slot + 1)
                    : "每份 " + choice.count + " 件 · 仓内可上架 " + choice.maxShares + " 份";
            TacticalChrome.drawScaledTextClipped(g, font, meta, x + 37, y + 35, 188, 0.84f, -11356014);
        } else {
            TacticalChrome.drawScaledTextClipped(g, font, "交易仓暂无可选物品", x + 37, y + 23, 188, 0.92f, -7695454);
            TacticalChrome.drawScaledTextClipped(g, font, "请将物品放入交易仓后点击刷新", x + 37, y + 36, 188, 0.78f, -7695454);
        }
        int py = y + 54;
        // Uses the same ceiling division as lnui$syncSelection. The pager appears only with more
        // than one page, and its width is scaled by 0.78 before right-aligning.
        int pageCount = Math.max(1, (entries.size() + LN_PER_PAGE - 1) / LN_PER_PAGE);
        TacticalChrome.drawScaledText(g, font, "从交易仓选择物品（点击切换）", x, py, 0.76f, -7695454);
        if (pageCount > 1) {
            String pager = "< " + (this.lnui$cargoPage + 1) + "/" + pageCount + " >";
            int pw = Math.round(font.m_92895_(pager) * 0.78f);
            TacticalChrome.drawScaledText(g, font, pager, x + 232 - pw, py, 0.78f, -1915506);
        }
        int start = this.lnui$cargoPage * LN_PER_PAGE;
        // Tiles are laid out in two rows of six
        for (int i = 0; i < LN_PER_PAGE; i++) {
            // Worked position: index 7 gives col 1 and row 1, so tx = 460 + 39 = 499 and ty = 198
            // + 23 = 221. Positions past the end of the list still draw empty outlines, so the
            // grid keeps its shape.
            int col = i % 6;
            int row = i / 6;
            int tx = LN_PICKER_X + col * (LN_TILE_W + LN_TILE_GX);
            int ty = LN_PICKER_Y + row * (LN_TILE_H + LN_TILE_GY);
            int entryIndex = start + i;
            if (entryIndex < entries.size()) {
                MarketCargoEntry cargo = entries.get(entryIndex);
                // The highlight compares slots only, matching lnui$currentChoice.
                boolean active = choice != null && cargo.slot == choice.slot;
                TacticalChrome.outlineBox(g, tx, ty, LN_TILE_W, LN_TILE_H,
                        active ? -534961100 : -1207169000,
                        active ? -1915506 : -13945529,
                        active);
                ItemStack sample = this.item(cargo.snbt);
                if (!sample.m_41619_()) {
                    g.m_280480_(sample, tx + 2, ty + 3);
                }
                // A tile shows ×maxShares when more than one share is available, otherwise the
                // stack count when it is above 1, otherwise nothing.
                String shareLabel = cargo.maxShares > 1 ? "×" + cargo.maxShares : (cargo.count > 1 ? String.valueOf(cargo.count) : "");
                if (!shareLabel.isEmpty()) {
                    TacticalChrome.drawScaledText(g, font, shareLabel,
                            tx + LN_TILE_W - Math.round(font.m_92895_(shareLabel) * 0.68f) - 2, ty + 13, 0.68f,
                            cargo.maxShares > 1 ? -1915506 : -7695454);
                }
            } else {
                TacticalChrome.outlineBox(g, tx, ty, LN_TILE_W, LN_TILE_H,
                        1426590480,
                        385875967,
                        false);
            }
        }
        TacticalChrome.drawScaledText(g, font, "每份价格 / CR", x, 250, 0.84f, -7695454);
        if (!this.buyback()) {
            int qtyY = 313;
            int maxShares = choice != null ? choice.maxShares : 1;
            TacticalChrome.drawScaledText(g, font, "上架份数（最多 " + maxShares + " 份）", x, qtyY - 17, 0.84f, -7695454);
            // The total is price times the parsed shares, so 250 × 4 = 1000 before formatComma. It
            // is hidden while the price is not positive or the box text is invalid.
            long price = this.price();
            int shares = this.lnui$parseShares(maxShares);
            if (price > 0L && shares > 0) {
                long gross = price * shares;
                String summary = "合计 " + TacticalChrome.formatComma(Long.toString(gross)) + " CR";
                int sw = Math.round(font.m_92895_(summary) * 0.78f);
                TacticalChrome.drawScaledText(g, font, summary, x + 232 - sw, qtyY - 17, 0.78f, -1915506);
            }
        }
        int hintY = this.buyback() ? 352 : 374;
        List<FormattedCharSequence> lines = font.m_92923_(Component.m_237113_(this.buyback()
                ? "样品保留在交易仓，成交后从你的银行扣款，货品进入你的交易仓。"
                : "物品从交易仓移入订单；同价同物品自动合并份数；下架按仓位退回交易仓。"), 232);
        // Hint text is wrapped to the 232-px column and capped at three lines spaced 11 px apart.
        for (int i = 0; i < Math.min(3, lines.size()); ++i) {
            g.m_280649_(font, lines.get(i), x, hintY + i * 11, -7695454, false);
        }
        // Cancelling skips the target's own detail drawing.
        ci.cancel();
    }

    /**
     * After the full render, shows the item tooltip for a hovered tile or for the selected-cargo
     * card. Mouse coordinates go through lx/ly for hit tests against the layout constants, but the
     * tooltip is drawn at the raw mouse position.
     */
    @Inject(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("TAIL"))
    private void lnui$drawCargoPickerTooltip(GuiGraphics g, int mouseX, int mouseY, float partialTick,
                                               CallbackInfo ci) {
        if (!lnui$isPlayerPublishMode()) {
            return;
        }
        double layoutX = this.lx(mouseX);
        double layoutY = this.ly(mouseY);
        List<MarketCargoEntry> entries = this.lnui$entries();
        int page = this.lnui$cargoPage;
        int start = page * LN_PER_PAGE;
        Font font = Minecraft.m_91087_().f_91062_;
        // Only tiles that hold an entry are tested, and the first hit returns, so the card check
        // is skipped.
        for (int i = 0; i < LN_PER_PAGE && start + i < entries.size(); ++i) {
            int col = i % 6;
            int row = i / 6;
            int tx = LN_PICKER_X + col * (LN_TILE_W + LN_TILE_GX);
            int ty = LN_PICKER_Y + row * (LN_TILE_H + LN_TILE_GY);
            if (layoutX >= tx && layoutX < tx + LN_TILE_W && layoutY >= ty && layoutY < ty + LN_TILE_H) {
                MarketCargoEntry cargo = entries.get(start + i);
                ItemStack sample = this.item(cargo.snbt);
                if (!sample.m_41619_()) {
                    g.m_280153_(font, sample, mouseX, mouseY);
                }
                return;
            }
        }
        // Hovering the selected-cargo card
        if (layoutX >= 460.0 && layoutX < 692.0 && layoutY >= 153.0 && layoutY < 187.0) {
            MarketCargoEntry choice = this.lnui$currentChoice();
            if (choice != null) {
                ItemStack sample = this.item(choice.snbt);
                if (!sample.m_41619_()) {
                    g.m_280153_(font, sample, mouseX, mouseY);
                }
            }
        }
    }

    /**
     * Handles left clicks on the picker before the target sees them, and setting true on cir
     * consumes the click. Clicks are ignored while a request is pending, when the snapshot is
     * invalid, outside publish mode, or when there is no cargo.
     */
    @Inject(method = "m_6375_(DDI)Z", at = @At("HEAD"), cancellable = true)
    private void lnui$clickCargoPickerTile(double mouseX, double mouseY, int button,
                                            CallbackInfoReturnable<Boolean> cir) {
        if (button != 0 || this.pending || !this.snapshotValid || !lnui$isPlayerPublishMode()) {
            return;
        }
        double layoutX = this.lx(mouseX);
        double layoutY = this.ly(mouseY);
        List<MarketCargoEntry> entries = this.lnui$entries();
        if (entries.isEmpty()) {
            return;
        }
        int pageCount = Math.max(1, (entries.size() + LN_PER_PAGE - 1) / LN_PER_PAGE);
        // Pager: left half goes back, right half goes forward; it ends where the tile rows begin.
        if (pageCount > 1 && layoutY >= 187.0 && layoutY < LN_PICKER_Y && layoutX >= 630.0 && layoutX <= 694.0) {
            if (layoutX < 662.0) {
                this.lnui$cargoPage = (this.lnui$cargoPage - 1 + pageCount) % pageCount;
            } else {
                this.lnui$cargoPage = (this.lnui$cargoPage + 1) % pageCount;
            }
            PhoneAudio.tap();
            cir.setReturnValue(true);
            return;
        }
        int start = this.lnui$cargoPage * LN_PER_PAGE;
        for (int i = 0; i < LN_PER_PAGE && start + i < entries.size(); ++i) {
            int col = i % 6;
            int row = i / 6;
            int tx = LN_PICKER_X + col * (LN_TILE_W + LN_TILE_GX);
            int ty = LN_PICKER_Y + row * (LN_TILE_H + LN_TILE_GY);
            // Selecting a tile resets the share draft and box to 1, relabels the all button with
            // the new maxShares, and clears status.
            if (layoutX >= tx && layoutX < tx + LN_TILE_W && layoutY >= ty && layoutY < ty + LN_TILE_H) {
                MarketCargoEntry cargo = entries.get(start + i);
                this.lnui$selectedSlot = cargo.slot;
                this.lnui$selectedToken = cargo.token;
                this.lnui$sharesDraft = 1;
                if (this.quantityBox != null) {
                    this.quantityBox.m_94144_("1");
                }
                for (GuiEventListener child : ((Screen) (Object) this).m_6702_()) {
                    if (!(child instanceof AbstractWidget widget)) {
                        continue;
                    }
                    if (widget.m_6035_().getString().startsWith("全部(")) {
                        widget.m_93666_(Component.m_237113_("全部(" + cargo.maxShares + ")"));
                    }
                }
                this.status = "";
                PhoneAudio.tap();
                cir.setReturnValue(true);
                return;
            }
        }
    }

    /**
     * Runs right after the target's TerminalUi.title call in render. It draws a mode badge
     * right-aligned to x 628, then a fee badge from feePercent to its left, then two short
     * vertical accent bars.
     */
    @Inject(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
            at = @At(value = "INVOKE",
                    target = "Lcn/evtaro/deadworldeconomy/TerminalUi;title(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;Ljava/lang/String;III)V",
                    shift = At.Shift.AFTER))
    private void lnui$marketHeaderBadges(GuiGraphics g, int mouseX, int mouseY, float partialTick,
                                         CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) {
            return;
        }
        Font font = Minecraft.m_91087_().f_91062_;
        int rightEdge = 628;
        int badgeY = 18;
        String modeLabel = this.governmentTerminal ? "联邦采购模式"
                : this.view == 0 ? "供应挂单" : this.view == 1 ? "收购委托" : "我的上架";
        int mw = font.m_92895_(modeLabel) + 12;
        int x = rightEdge - mw;
        TacticalChrome.drawPillBadge(g, font, x, badgeY, modeLabel, -871229662,
                TacticalPalette.withAlpha(-2705540, 133), -1915506);
        x -= 8;
        if (this.state != null && this.state.has("feePercent") && !this.state.get("feePercent").isJsonNull()) {
            String fee = "交易税 " + this.state.get("feePercent").getAsString() + "%";
            int fw = font.m_92895_(fee) + 12;
            int fx = x - fw;
            // The fee badge is skipped when its left edge would land at or left of x 280; a fee
            // string long enough to push fx to 270 is not drawn.
            if (fx > 280) {
                TacticalChrome.drawPillBadge(g, font, fx, badgeY, fee, -871361507, -13023912, -9525052);
            }
        }
        TacticalChrome.fill(g, 13, 132, 15, 160, -2705540);
        TacticalChrome.fill(g, 449, 132, 451, 160, -9525052);
    }

    /**
     * Null-tolerant string read: a missing key, a JSON null or a value that throws on getAsString
     * all yield an empty string instead of an exception.
     */
    @Unique
    private static String lnui$jStr(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        try {
            return o.get(key).getAsString();
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * Integer counterpart of lnui$jStr that returns the fallback instead; a "slot" of "abc" gives
     * -1 in lnui$entries, which drops that row.
     */
    @Unique
    private static int lnui$jInt(JsonObject o, String key, int fallback) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return fallback;
        }
        try {
            return o.get(key).getAsInt();
        } catch (Throwable ignored) {
            return fallback;
        }
    }
}
