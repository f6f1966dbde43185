/*
 * Replaces the security workbench's territory page with a card-based layout when the tactical UI
 * is enabled and the panel is at least 240 wide. At the head of territories() it looks up the
 * workbench's and screen's private members by reflection once, reads the screen's tab, and builds
 * either the core-deployment view or a facility view, which is a roster or a maintenance deck.
 * Each build step adds its widgets to the shadowed controls list right away. It then queues a
 * drawing lambda that captures the computed coordinates, and moves cursor past the space it used.
 * Buttons act on the screen either by setting its selected or page field inside change, or by
 * sending a service request. The branch defense panel is read through a dynamic proxy that records
 * its content calls as blocks, so they can be laid out here.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.TerminalTheme;
import cn.evtaro.deadworldeconomy.TerminalUi;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;
import cn.evtaro.longnightui.TerritoryDeckModel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Targets the workbench by name with remap off, so every shadowed and reflected member must match
 * the runtime names exactly. If one is missing, the reflection path throws and the injected
 * handler gives way to the original layout.
 */
@Mixin(targets = "cn.evtaro.dwsecurity.SecurityWorkbench", remap = false)
public abstract class SecurityWorkbenchTerritoryMixin {
    /**
     * Cached handle for the workbench's private field "s", the screen object that every
     * lnui$screen* handle is invoked on. It is filled lazily by lnui$s() and not by lnui$initRefl.
     */
    @Unique
    private static volatile Field lnui$sField;
    /**
     * Handle for the workbench's eight-argument key factory: position, width, label, action and
     * three style flags. lnui$addButton uses it to create every button in these views.
     */
    @Unique
    private static volatile Method lnui$keyMethod;
    /**
     * Constructor of the nested Control class that wraps a widget before it goes into controls.
     */
    @Unique
    private static volatile Constructor<?> lnui$controlCtor;
    /**
     * Screen fields for the current tab name, the roster page index and the selected territory id.
     * They are read on every rebuild and written back when the page is clamped or the selection is
     * reset.
     */
    @Unique
    private static volatile Field lnui$screenTab;
    @Unique
    private static volatile Field lnui$screenPage;
    @Unique
    private static volatile Field lnui$screenSelected;
    /**
     * Screen accessors for string, boolean and numeric state by key. The lnui$sStr, lnui$sFlag and
     * lnui$sNum wrappers turn null or odd results into defaults.
     */
    @Unique
    private static volatile Method lnui$screenStr;
    @Unique
    private static volatile Method lnui$screenFlag;
    @Unique
    private static volatile Method lnui$screenNum;
    /**
     * Screen helpers that format a credit amount and compute a service fee from a base amount.
     */
    @Unique
    private static volatile Method lnui$screenFormatted;
    @Unique
    private static volatile Method lnui$screenServiceFee;
    /**
     * Screen helpers for the list of own territories, the territory that is currently resolved, a
     * territory's display name, and the upgrade cost difference.
     */
    @Unique
    private static volatile Method lnui$screenOwnTerritories;
    @Unique
    private static volatile Method lnui$screenTerritory;
    @Unique
    private static volatile Method lnui$screenTerritoryName;
    @Unique
    private static volatile Method lnui$screenUpgradeDiff;
    /**
     * Pair used by lnui$sendReq: request builds a request object from an action and arguments, and
     * send dispatches it.
     */
    @Unique
    private static volatile Method lnui$screenRequest;
    @Unique
    private static volatile Method lnui$screenSend;
    /**
     * Chain used to read the defense panel. The screen yields a panel, render draws it into a
     * Content, and that Content interface is implemented here by a proxy.
     */
    @Unique
    private static volatile Method lnui$screenDefensePanel;
    @Unique
    private static volatile Method lnui$defenseRender;
    @Unique
    private static volatile Class<?> lnui$defenseContentIface;
    /**
     * Static percent(int, int) of the core health policy, invoked with a null receiver.
     */
    @Unique
    private static volatile Method lnui$coreHealthPercent;
    /**
     * Set only as the last step of lnui$initRefl, after every handle above is assigned. When a
     * reader sees true, all handles are present. If any lookup throws, the flag stays false and
     * the next rebuild retries the whole resolution.
     */
    @Unique
    private static volatile boolean lnui$reflReady;

    /**
     * Font shared with the workbench; used for text widths, wrapping and drawing inside the queued
     * lambdas.
     */
    @Shadow
    @Final
    private Font font;
    /**
     * Deferred draw callbacks. Each lambda added here runs later with a GuiGraphics, so it must
     * capture final copies of the layout values and not read mutable locals.
     */
    @Shadow
    @Final
    private List<Consumer<GuiGraphics>> drawings;
    /**
     * Widget wrappers built by lnui$addButton are appended here in layout order.
     */
    @Shadow
    @Final
    private List<Object> controls;
    /**
     * Panel origin in screen space. Button positions are passed as offsets and converted to
     * absolute coordinates only in lnui$addButton.
     */
    @Shadow
    private int bx;
    @Shadow
    private int by;
    /**
     * Panel width. It decides whether views run in one or two columns and how wide the cards are.
     */
    @Shadow
    private int bw;
    @Shadow
    private int bh;
    /**
     * Running vertical layout position relative to the panel. Each view starts at its current
     * value and leaves it below its last card plus an 8-pixel gap.
     */
    @Shadow
    private int cursor;

    @Shadow
    private void rebuild() {
    }

    /**
     * Runs an action that mutates screen state. Every selection and page button here wraps its
     * field write in this call instead of writing directly.
     */
    @Shadow
    private void change(Runnable action) {
    }

    /**
     * Workbench helper that reads a string member from a territory object. Used for ids, kind,
     * radius, tier text and coordinates.
     */
    @Shadow
    private String str(JsonObject object, String key) {
        return "";
    }

    /**
     * Workbench helper that reads a boolean member. The active check only consults it when the key
     * exists.
     */
    @Shadow
    private boolean yes(JsonObject object, String key) {
        return false;
    }

    /**
     * Returns the workbench's screen object from its private field "s". The lookup is resolved on
     * first use and cached in a static for all instances.
     */
    @Unique
    private Object lnui$s() throws Exception {
        if (lnui$sField == null) {
            Field field = this.getClass().getDeclaredField("s");
            field.setAccessible(true);
            lnui$sField = field;
        }
        return lnui$sField.get(this);
    }

    /**
     * Resolves every reflective handle from the runtime classes of the workbench and its screen.
     * The nested and sibling classes are loaded through those classes' loaders without
     * initialisation. The early return makes the lookups run once per successful resolution.
     */
    @Unique
    private static void lnui$initRefl(Class<?> benchCls, Class<?> screenCls) throws Exception {
        if (lnui$reflReady) {
            return;
        }
        lnui$keyMethod = benchCls.getDeclaredMethod(
                "key",
                int.class,
                int.class,
                int.class,
                String.class,
                Runnable.class,
                boolean.class,
                boolean.class,
                boolean.class);
        lnui$keyMethod.setAccessible(true);

        // Control is a nested class, hence the $ name. Its constructor takes the widget, the
        // relative y and two further ints supplied by lnui$addButton.
        lnui$controlCtor = Class.forName(
                "cn.evtaro.dwsecurity.SecurityWorkbench$Control",
                false,
                benchCls.getClassLoader())
                .getDeclaredConstructor(AbstractWidget.class, int.class, int.class, int.class);
        lnui$controlCtor.setAccessible(true);

        lnui$screenTab = screenCls.getDeclaredField("tab");
        lnui$screenTab.setAccessible(true);
        lnui$screenPage = screenCls.getDeclaredField("page");
        lnui$screenPage.setAccessible(true);
        lnui$screenSelected = screenCls.getDeclaredField("selected");
        lnui$screenSelected.setAccessible(true);
        lnui$screenStr = screenCls.getDeclaredMethod("str", String.class);
        lnui$screenStr.setAccessible(true);
        lnui$screenFlag = screenCls.getDeclaredMethod("flag", String.class);
        lnui$screenFlag.setAccessible(true);
        lnui$screenNum = screenCls.getDeclaredMethod("num", String.class);
        lnui$screenNum.setAccessible(true);
        lnui$screenFormatted = screenCls.getDeclaredMethod("formatted", long.class);
        lnui$screenFormatted.setAccessible(true);
        lnui$screenServiceFee = screenCls.getDeclaredMethod("serviceFee", long.class);
        lnui$screenServiceFee.setAccessible(true);
        lnui$screenOwnTerritories = screenCls.getDeclaredMethod("ownTerritories");
        lnui$screenOwnTerritories.setAccessible(true);
        lnui$screenTerritory = screenCls.getDeclaredMethod("territory");
        lnui$screenTerritory.setAccessible(true);
        lnui$screenTerritoryName = screenCls.getDeclaredMethod("territoryName", JsonObject.class);
        lnui$screenTerritoryName.setAccessible(true);
        lnui$screenUpgradeDiff = screenCls.getDeclaredMethod("territoryUpgradeDifference", JsonObject.class);
        lnui$screenUpgradeDiff.setAccessible(true);

        // The Request type is needed only so send can be looked up with its exact parameter list.
        Class<?> requestCls = Class.forName(
                "cn.evtaro.dwsecurity.SecurityService$Request",
                false,
                screenCls.getClassLoader());
        // Parameter order is action, two string arguments, two ints, a long and a trailing string.
        // lnui$sendReq fills only the first three.
        lnui$screenRequest = screenCls.getDeclaredMethod(
                "request",
                String.class,
                String.class,
                String.class,
                int.class,
                int.class,
                long.class,
                String.class);
        lnui$screenRequest.setAccessible(true);
        lnui$screenSend = screenCls.getDeclaredMethod("send", requestCls, boolean.class);
        lnui$screenSend.setAccessible(true);

        lnui$screenDefensePanel = screenCls.getDeclaredMethod("branchDefensePanel");
        lnui$screenDefensePanel.setAccessible(true);

        // BranchDefensePanel and its Content interface are loaded so that render(Content) can be
        // found. The interface is also kept for building the proxy.
        Class<?> panelCls = Class.forName(
                "cn.evtaro.dwsecurity.BranchDefensePanel",
                false,
                screenCls.getClassLoader());
        lnui$defenseContentIface = Class.forName(
                "cn.evtaro.dwsecurity.BranchDefensePanel$Content",
                false,
                screenCls.getClassLoader());
        lnui$defenseRender = panelCls.getDeclaredMethod("render", lnui$defenseContentIface);
        lnui$defenseRender.setAccessible(true);

        lnui$coreHealthPercent = Class.forName(
                "cn.evtaro.dwsecurity.CoreHealthPolicy",
                false,
                screenCls.getClassLoader())
                .getDeclaredMethod("percent", int.class, int.class);
        lnui$coreHealthPercent.setAccessible(true);
        lnui$reflReady = true;
    }

    /**
     * Creates a button through the workbench's key factory and registers it as a control. Width is
     * floored at 24. For example, a request for width 10 at offset (12, 80) yields a 24-wide
     * widget at (bx+12, by+80).
     */
    @Unique
    private void lnui$addButton(
            int x,
            int y,
            int width,
            String label,
            Runnable action,
            boolean active,
            boolean primary,
            boolean danger) throws Exception {
        AbstractWidget widget = (AbstractWidget) lnui$keyMethod.invoke(
                this,
                bx + x,
                by + y,
                Math.max(24, width),
                label,
                action,
                active,
                primary,
                danger);
        // The wrapper receives the offset y, not the absolute by + y, along with the fixed values
        // 0 and 23.
        Object control = lnui$controlCtor.newInstance(widget, y, 0, 23);
        controls.add(control);
    }

    /**
     * Builds a request with zeroed numeric fields and an empty trailing string, then sends it with
     * the flag set to true. Any failure during reflection or sending is swallowed, so a click that
     * fails does nothing visible.
     */
    @Unique
    private void lnui$sendReq(String action, String arg, String arg2) {
        try {
            // The screen is fetched again for each call, so both calls act on the same object.
            Object request = lnui$screenRequest.invoke(lnui$s(), action, arg, arg2, 0, 0, 0L, "");
            lnui$screenSend.invoke(lnui$s(), request, true);
        } catch (Throwable ignored) {
        }
    }

    /**
     * A null string from the screen becomes "". This lets callers test isEmpty() instead of
     * checking for null.
     */
    @Unique
    private String lnui$sStr(String key) throws Exception {
        Object value = lnui$screenStr.invoke(lnui$s(), key);
        return value == null ? "" : value.toString();
    }

    /**
     * Only a real Boolean.TRUE counts, so a null or non-boolean value reads as false.
     */
    @Unique
    private boolean lnui$sFlag(String key) throws Exception {
        return Boolean.TRUE.equals(lnui$screenFlag.invoke(lnui$s(), key));
    }

    /**
     * Any Number is narrowed with intValue(), and everything else, including null, becomes 0. A
     * missing "rank" therefore fails the rank >= 3 check.
     */
    @Unique
    private int lnui$sNum(String key) throws Exception {
        Object value = lnui$screenNum.invoke(lnui$s(), key);
        return value instanceof Number n ? n.intValue() : 0;
    }

    /**
     * Falls back to the plain decimal form when the screen's formatter returns null. For example,
     * 3000 becomes "3000".
     */
    @Unique
    private String lnui$sFmt(long amount) throws Exception {
        Object value = lnui$screenFormatted.invoke(lnui$s(), amount);
        return value == null ? Long.toString(amount) : value.toString();
    }

    /**
     * Reads an int member and uses the fallback when the object is null, the key is absent, the
     * value is JSON null, or Gson cannot convert it. For example, "tier": "abc" makes getAsInt
     * throw, which returns the fallback of 1.
     */
    @Unique
    private static int lnui$jInt(JsonObject object, String key, int fallback) {
        if (object == null || !object.has(key)) {
            return fallback;
        }
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return fallback;
        }
        try {
            return element.getAsInt();
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    /**
     * Same rules as lnui$jInt, but for long values such as the daily fee. A missing "dailyFee"
     * yields 0.
     */
    @Unique
    private static long lnui$jLong(JsonObject object, String key, long fallback) {
        if (object == null || !object.has(key)) {
            return fallback;
        }
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return fallback;
        }
        try {
            return element.getAsLong();
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    /**
     * Wraps text to the given pixel width with the font's line splitter. Blank text or a width of
     * 8 or less gives an empty list, so any height computed as lines.size() * spacing adds
     * nothing.
     */
    @Unique
    private List<FormattedCharSequence> lnui$wrap(String text, int width) {
        if (text == null || text.isBlank() || width <= 8) {
            return List.of();
        }
        return this.font.m_92923_(Component.m_237113_(text), width);
    }

    /**
     * Draws the lines without shadow. Line i sits at y + i * spacing, so three lines with spacing
     * 11 from y=50 land at 50, 61 and 72.
     */
    @Unique
    private void lnui$drawLines(
            GuiGraphics graphics,
            List<FormattedCharSequence> lines,
            int x,
            int y,
            int spacing,
            int color) {
        for (int i = 0; i < lines.size(); i++) {
            graphics.m_280649_(this.font, lines.get(i), x, y + i * spacing, color, false);
        }
    }

    /**
     * Runs before the original territories body. Cancelling it means only the layout built here is
     * used for this pass.
     */
    @Inject(method = "territories()V", at = @At("HEAD"), cancellable = true)
    private void lnui$rebuildExecutiveTerritoryUi(CallbackInfo callback) {
        // A disabled mod or a panel narrower than 240 returns without cancelling, so the original
        // layout runs unchanged.
        if (!LongNightTacticalUiMod.isEnabled() || this.bw < 240) {
            return;
        }
        try {
            // Reflection is resolved from live runtime classes, which needs an existing workbench
            // and screen instance before the first lookup.
            lnui$initRefl(this.getClass(), lnui$s().getClass());
            // String.valueOf keeps a null tab as the text "null". That matches neither label, so
            // it routes to the facility roster view.
            String tab = String.valueOf(lnui$screenTab.get(lnui$s()));
            // The 核心部署 tab shows the deployment view. 巡逻维护 selects the maintenance deck, and every
            // other tab value shows the roster.
            if ("核心部署".equals(tab)) {
                lnui$buildCoreDeployView();
            } else {
                lnui$buildFacilityDeckView("巡逻维护".equals(tab));
            }
            // Cancel is reached only when the chosen view finished without throwing.
            callback.cancel();
        } catch (Throwable ignored) {
            // Any reflection failure falls back to the original territories layout.
        }
    }

    /**
     * Builds the beacon purchase card and the deployment protocol card. All state is read from
     * screen flags first. The layout then computes every y offset and adds buttons in one pass,
     * and a single lambda draws both cards with the captured offsets.
     */
    @Unique
    private void lnui$buildCoreDeployView() throws Exception {
        // An empty order id means no pending order. The same id is sent as the third argument of
        // claim, retry and cancel requests.
        final String coreOrder = lnui$sStr("coreOrder");
        final boolean hasOrder = !coreOrder.isEmpty();
        final boolean canCore = lnui$sFlag("canManageCore");
        final boolean claimed = lnui$sFlag("coreOrderClaimed");
        final boolean busy = lnui$sFlag("coreDeployBusy");
        final boolean held = lnui$sFlag("coreDeployHeld");
        final String deployStatusRaw = lnui$sStr("coreDeployStatus");
        // The fee label is computed from a base amount of 3000 through the screen's serviceFee and
        // then formatted.
        final String feeStr = lnui$sFmt(((Number) lnui$screenServiceFee.invoke(lnui$s(), 3000L)).longValue());
        // Two columns need a width of at least 380; below that the protocol card is stacked under
        // the deployment card.
        final boolean twoColumn = this.bw >= 380;
        final int gap = 10;
        // The left card takes 56% of the width after the gap. At bw=500 that is 490*56/100 = 274,
        // which leaves rightX=284, rightW=216 and inner=250.
        final int leftW = twoColumn ? (this.bw - gap) * 56 / 100 : this.bw;
        final int rightX = twoColumn ? leftW + gap : 0;
        final int rightW = twoColumn ? this.bw - rightX : this.bw;
        // top stays fixed for this view while y moves downward. The y0 to y4 snapshots record
        // where the draw lambda puts each row.
        final int top = this.cursor;
        final int inner = leftW - 24;

        final List<FormattedCharSequence> introLines = lnui$wrap(
                "高管以上可用集团公账预付首日维护费，领取信标后手持右键部署。",
                inner);
        // The status box is built only when the screen reports a deploy status. Its text is
        // wrapped 16 pixels narrower to leave room for the accent bar and indent.
        final List<FormattedCharSequence> statusLines = deployStatusRaw.isEmpty()
                ? List.of()
                : lnui$wrap(deployStatusRaw, inner - 16);

        // Row offsets from top: eyebrow at +10, title at +20, badges at +38, intro text at +58,
        // then the status box after 11 pixels per intro line plus 8.
        int y = top + 10;
        final int y0 = y;
        y += 10;
        final int y1 = y;
        y += 18;
        final int y2 = y;
        y += 20;
        final int y3 = y;
        y += introLines.size() * 11 + 8;
        final int y4 = y;
        // The status box height is 11 per line plus 12 of padding. For example, 2 lines give 34,
        // and the buttons then move down 42 including the gap.
        final int statusH = statusLines.isEmpty() ? 0 : statusLines.size() * 11 + 12;
        if (!statusLines.isEmpty()) {
            y += statusH + 8;
        }
        final int btnY = y;
        final int btnW = inner;
        // With inner=250, halfW is (250-6)/2 = 122, which is wide enough for side-by-side buttons.
        // At bw=400, inner is 194 and halfW is 94, so the buttons stack.
        final int halfW = (btnW - 6) / 2;
        // Buying is enabled only when the user can manage cores and no order exists. Claiming
        // needs an order and no deployment in progress.
        final String goodsLabel = hasOrder ? "已有待部署订单" : "购买信标 · " + feeStr + " CR";
        final String claimLabel = claimed ? "补领信标（旧凭证失效）" : "领取已购信标";

        if (halfW >= 110) {
            lnui$addButton(
                    12,
                    btnY,
                    halfW,
                    goodsLabel,
                    () -> lnui$sendReq("territory_core_buy", "", ""),
                    canCore && !hasOrder,
                    true,
                    false);
            lnui$addButton(
                    12 + halfW + 6,
                    btnY,
                    btnW - halfW - 6,
                    claimLabel,
                    () -> lnui$sendReq("territory_core_claim", "", coreOrder),
                    canCore && hasOrder && !busy,
                    false,
                    false);
            // A side-by-side row advances 29 pixels, while each stacked button advances 28.
            y += 29;
        } else {
            lnui$addButton(
                    12,
                    btnY,
                    btnW,
                    goodsLabel,
                    () -> lnui$sendReq("territory_core_buy", "", ""),
                    canCore && !hasOrder,
                    true,
                    false);
            y += 28;
            lnui$addButton(
                    12,
                    y,
                    btnW,
                    claimLabel,
                    () -> lnui$sendReq("territory_core_claim", "", coreOrder),
                    canCore && hasOrder && !busy,
                    false,
                    false);
            y += 28;
        }
        // The retry and cancel controls appear only while a deployment is busy. Retry is offered
        // only when the deployment is also held, and both require canManageCore.
        if (busy) {
            // The paired layout needs both held and the same 110-pixel half width as the purchase
            // row. Otherwise the buttons are stacked at full width.
            if (held && halfW >= 110) {
                lnui$addButton(
                        12,
                        y,
                        halfW,
                        "核对场地后重试",
                        () -> lnui$sendReq("territory_core_retry", "", coreOrder),
                        canCore,
                        false,
                        false);
                lnui$addButton(
                        12 + halfW + 6,
                        y,
                        btnW - halfW - 6,
                        "取消部署并恢复",
                        () -> lnui$sendReq("territory_core_cancel", "", coreOrder),
                        canCore,
                        false,
                        true);
                y += 29;
            } else {
                if (held) {
                    lnui$addButton(
                            12,
                            y,
                            btnW,
                            "核对场地后重试",
                            () -> lnui$sendReq("territory_core_retry", "", coreOrder),
                            canCore,
                            false,
                            false);
                    y += 28;
                }
                lnui$addButton(
                        12,
                        y,
                        btnW,
                        "取消部署并恢复清理施工",
                        () -> lnui$sendReq("territory_core_cancel", "", coreOrder),
                        canCore,
                        false,
                        true);
                y += 28;
            }
        }

        // leftH covers everything from top to the last button row plus 8 pixels of bottom padding.
        final int leftH = y - top + 8;
        // In one-column mode the protocol card sits below the deployment card.
        final int proto = twoColumn ? top : top + leftH + 10;

        final String[] sections = {
            "选址与落点：投放区域及周边通道需保持平整、避开他人领地保护区。",
            "施工保护：若部署施工失败，系统将自动恢复原貌，已购信标可随时补领，不重复扣费。",
            "建后移交：设施建成后转为日常维护物品，后续需由普通成员持已购信标执行运维。",
        };
        final int protoW = rightW - 24;
        // Protocol points start 38 pixels into the card, below its eyebrow and title. Each point
        // advances by 11 per wrapped line plus 10.
        int pointY = proto + 38;
        final int[] protoPointYs = new int[sections.length];
        final List<List<FormattedCharSequence>> protoLineLists = new ArrayList<>();
        for (int i = 0; i < sections.length; i++) {
            protoPointYs[i] = pointY;
            // Text is wrapped 14 pixels narrower than the card interior to leave room for the
            // bullet mark drawn at rightX + 12.
            final List<FormattedCharSequence> lines = lnui$wrap(sections[i], protoW - 14);
            protoLineLists.add(lines);
            pointY += lines.size() * 11 + 10;
        }
        // In two columns the protocol card is at least as tall as the deployment card. Stacked, it
        // only needs its own content height plus 6.
        final int protoH = Math.max(twoColumn ? leftH : 0, pointY - proto + 6);
        // In two columns both cards are drawn at cardH, so they end at the same line. In one
        // column the deployment card keeps its own height.
        final int cardH = twoColumn ? Math.max(leftH, protoH) : leftH;

        // Final copies let the lambda capture the row positions, because y keeps changing
        // afterwards.
        final int fy0 = y0;
        final int fy1 = y1;
        final int fy2 = y2;
        final int fy3 = y3;
        final int fy4 = y4;
        final int fProto = proto;
        final int fStatusH = statusH;
        // Runs at draw time and only paints. No controls are created inside the lambda.
        this.drawings.add(graphics -> {
            TacticalChrome.drawDeckCard(graphics, 0, top, leftW, cardH, -2705540);
            TacticalChrome.drawScaledTextClipped(
                    graphics,
                    this.font,
                    "CORE DEPLOYMENT // BEACON",
                    12,
                    fy0,
                    inner,
                    0.68F,
                    -2705540);
            TacticalChrome.drawScaledTextClipped(
                    graphics,
                    this.font,
                    "领地投放信标",
                    12,
                    fy1,
                    inner,
                    1.24F,
                    -856087);

            // This local bx is a horizontal badge cursor that hides the panel origin field. Each
            // badge advances it by the width that drawPillBadge returns plus 5.
            int bx = 12;
            bx += TacticalChrome.drawPillBadge(
                    graphics,
                    this.font,
                    bx,
                    fy2,
                    "初始半径 64 格",
                    -871295198,
                    -13023912,
                    -9525052);
            bx += 5;
            bx += TacticalChrome.drawPillBadge(
                    graphics,
                    this.font,
                    bx,
                    fy2,
                    "1级护卫",
                    -871295198,
                    -13023912,
                    -856087);
            bx += 5;
            // The third badge is drawn only if 72 pixels still fit before leftW - 10, so narrow
            // columns show two badges.
            if (bx + 72 <= leftW - 10) {
                TacticalChrome.drawPillBadge(
                        graphics,
                        this.font,
                        bx,
                        fy2,
                        "公账预付",
                        -870639858,
                        TacticalPalette.withAlpha(-2705540, 128),
                        -1915506);
            }

            lnui$drawLines(graphics, introLines, 12, fy3, 11, -856087);

            // The status box is tinted by the held flag: the held state gets a different fill,
            // outline and text colour, and a 2-pixel accent bar down its left edge.
            if (fStatusH > 0) {
                final int accent = held ? -2055093 : -9525052;
                TacticalChrome.outlineBox(
                        graphics,
                        12,
                        fy4,
                        inner,
                        fStatusH,
                        held ? -1071638515 : -1207036383,
                        TacticalPalette.withAlpha(accent, 136),
                        false);
                TacticalChrome.fill(graphics, 13, fy4 + 3, 15, fy4 + fStatusH - 3, accent);
                lnui$drawLines(
                        graphics,
                        statusLines,
                        20,
                        fy4 + 6,
                        11,
                        held ? -1915506 : -856087);
            }

            TacticalChrome.drawDeckCard(graphics, rightX, fProto, rightW, protoH, -9525052);
            TacticalChrome.drawScaledTextClipped(
                    graphics,
                    this.font,
                    "DEPLOYMENT PROTOCOL",
                    rightX + 12,
                    fProto + 10,
                    protoW,
                    0.68F,
                    -9525052);
            TacticalChrome.drawScaledTextClipped(
                    graphics,
                    this.font,
                    "部署须知",
                    rightX + 12,
                    fProto + 20,
                    protoW,
                    1.15F,
                    -856087);

            for (int i = 0; i < protoLineLists.size(); i++) {
                int py = protoPointYs[i];
                // The first bullet gets its own colour, the second another, and every later one
                // shares the third.
                final int dot = i == 0 ? -2705540 : i == 1 ? -11356014 : -9525052;
                TacticalChrome.fill(graphics, rightX + 12, py + 2, rightX + 15, py + 8, dot);
                lnui$drawLines(graphics, protoLineLists.get(i), rightX + 22, py, 11, -7695454);
            }
        });
        // Two columns end at the common card height. When stacked, the view ends below the
        // protocol card.
        this.cursor = twoColumn ? top + cardH + 8 : proto + protoH + 8;
    }

    /**
     * Builds the roster view or, when maintenanceView is true, the maintenance deck for the
     * selected territory. Both first clamp the page and repair the selection on the screen, then
     * read the territory that the screen resolves.
     */
    @Unique
    private void lnui$buildFacilityDeckView(boolean maintenanceView) throws Exception {
        final List<JsonObject> territories = (List<JsonObject>) lnui$screenOwnTerritories.invoke(lnui$s());
        int page = lnui$screenPage.getInt(lnui$s());
        // The highest page index for 5 items per page. For 11 territories, (11-1)/5 = 2 gives
        // pages 0 to 2. For an empty list, -1/5 truncates to 0.
        int pageCount = Math.max(0, (territories.size() - 1) / 5);
        // The page is clamped and written back to the screen, so a page left out of range after
        // the list shrinks is corrected before the screen resolves anything else.
        page = Math.max(0, Math.min(page, pageCount));
        lnui$screenPage.setInt(lnui$s(), page);

        // A null selection becomes the text "null". That matches no id, so it is reset below.
        String selected = String.valueOf(lnui$screenSelected.get(lnui$s()));
        boolean selectedFound = false;
        for (JsonObject territory : territories) {
            if (selected.equals(str(territory, "id"))) {
                selectedFound = true;
                break;
            }
        }
        // If the selected id is missing from the list, the selection falls back to the first
        // territory's id, or to "" when there are none. The screen's territory() then resolves
        // from this value.
        if (!selectedFound) {
            selected = territories.isEmpty() ? "" : str(territories.get(0), "id");
            lnui$screenSelected.set(lnui$s(), selected);
        }

        // The detailed card is built from what the screen resolves, read after the selection
        // repair above.
        final JsonObject territory = (JsonObject) lnui$screenTerritory.invoke(lnui$s());
        // With nothing resolved, an empty-state card 96 high is drawn and the cursor advances 104,
        // which is the card plus an 8-pixel gap.
        if (territory == null) {
            final int top = this.cursor;
            this.drawings.add(g -> {
                TacticalChrome.drawDeckCard(g, 0, top, this.bw, 96, -2705540);
                TerminalUi.empty(
                        g,
                        this.font,
                        12,
                        top + 6,
                        this.bw - 24,
                        84,
                        "shield",
                        "暂无已登记领地设施",
                        "请在「核心部署」购买领取投放信标后前往现场右键部署");
            });
            this.cursor = top + 104;
            return;
        }
        // The chip selector appears only in the maintenance view and only when more than one
        // territory exists. With a single territory the deck shows it directly.
        if (maintenanceView && territories.size() > 1) {
            final int top = this.cursor;
            final int currentPage = page;
            final int first = currentPage * 5;
            final int last = Math.min(territories.size(), first + 5);
            // Here rows is the page count, the ceiling of size/5. For example, 11 territories give
            // (11+4)/5 = 3.
            final int rows = (territories.size() + 4) / 5;
            final boolean paging = rows > 1;
            // Leave room for the pager buttons on the right when there is more than one page.
            final int currentRight = this.bw - (paging ? 82 : 8);
            int px = 8;
            int py = top + 24;
            for (int i = first; i < last; i++) {
                final JsonObject item = territories.get(i);
                final String id = str(item, "id");
                final String name = String.valueOf(lnui$screenTerritoryName.invoke(lnui$s(), item));
                final boolean isSelected = id.equals(selected);
                // Chip width is the name width plus 18, clamped to between 66 and 138. A 30-pixel
                // name gives 66, and a 200-pixel name gives 138.
                final int width = Math.min(138, Math.max(66, this.font.m_92895_(name) + 18));
                // Chips flow left to right and wrap to a new row 27 lower when they would pass the
                // right limit. The first chip in a row is never wrapped, even if it overflows.
                if (px + width > currentRight && px > 8) {
                    px = 8;
                    py += 27;
                }
                final int fpy = py;
                // The id is captured per chip, so each click sets its own id through change.
                // Errors in the field write are swallowed.
                lnui$addButton(px, fpy, width, name, () -> this.change(() -> {
                    try {
                        lnui$screenSelected.set(lnui$s(), id);
                    } catch (Throwable ignored) {
                    }
                }), true, isSelected, false);
                px += width + 6;
            }
            // Pager buttons sit in the first chip row at the right edge. Each one is enabled only
            // when its target page differs from the current page.
            if (paging) {
                final int sourcePage = currentPage;
                final int prev = Math.max(0, sourcePage - 1);
                // prev and next are worked out at build time from the current page and clamped to
                // 0..rows-1, so each click moves exactly one page.
                final int next = Math.min(rows - 1, sourcePage + 1);
                lnui$addButton(
                        this.bw - 76,
                        top + 24,
                        34,
                        "<",
                        () -> this.change(() -> {
                            try {
                                lnui$screenPage.setInt(lnui$s(), prev);
                            } catch (Throwable ignored) {
                            }
                        }),
                        sourcePage > 0,
                        false,
                        false);
                lnui$addButton(
                        this.bw - 38,
                        top + 24,
                        34,
                        ">",
                        () -> this.change(() -> {
                            try {
                                lnui$screenPage.setInt(lnui$s(), next);
                            } catch (Throwable ignored) {
                            }
                        }),
                        sourcePage + 1 < rows,
                        false,
                        false);
            }
            // The selector card runs from top to the last chip row plus 30, which covers the chip
            // height and padding.
            final int selectorH = py - top + 30;
            final int totalCount = territories.size();
            final int displayPage = currentPage + 1;
            this.drawings.add(g -> {
                TacticalChrome.drawDeckCard(g, 0, top, this.bw, selectorH, -9525052);
                TacticalChrome.drawScaledText(
                        g,
                        this.font,
                        "FACILITY SELECTOR // 已登记 " + totalCount + " 座",
                        10,
                        top + 8,
                        0.72F,
                        -9525052);
                if (rows > 1) {
                    String pageText = "第 " + displayPage + " / " + rows + " 页";
                    int textWidth = Math.round(this.font.m_92895_(pageText) * 0.76F);
                    TacticalChrome.drawScaledText(
                            g,
                            this.font,
                            pageText,
                            this.bw - textWidth - 10,
                            top + 8,
                            0.76F,
                            -7695454);
                }
            });
            // The selector pushes the cursor down, so the detail deck below starts under it.
            this.cursor = top + selectorH + 8;
        }

        // Only the kind "CAPITAL" counts as capital. Capitals get no tier controls and no defense
        // column.
        final boolean capital = "CAPITAL".equals(str(territory, "kind"));
        // A territory without an "active" key counts as active. When the key exists, the
        // workbench's yes helper decides.
        final boolean active = !territory.has("active") || yes(territory, "active");
        final String name = String.valueOf(lnui$screenTerritoryName.invoke(lnui$s(), territory));
        final int tier = lnui$jInt(territory, "tier", 1);
        final int coreHealth = lnui$jInt(territory, "coreHealth", 0);
        final int coreMaxHealth = lnui$jInt(territory, "coreMaxHealth", 100);
        // Percent comes from the static health policy. The raw health and maximum are shown
        // separately and also guarded again when the progress bar is drawn.
        final int percent = ((Number) lnui$coreHealthPercent.invoke(null, coreHealth, coreMaxHealth)).intValue();
        // Coordinates are shown only when a coreX key exists. coreY and coreZ are read without
        // their own check.
        final String coords = territory.has("coreX")
                ? "X " + str(territory, "coreX") + " · Y " + str(territory, "coreY") + " · Z " + str(territory, "coreZ")
                : "以主城登记点为准";
        final String radius = "半径 " + str(territory, "radius") + " 格";
        final String tierText = capital ? "主城不配置巡逻" : tier + "级护卫";
        final long daily = lnui$jLong(territory, "dailyFee", 0L);
        final String feeText = lnui$sFmt(daily) + " CR / 24h";

        // top is captured before either layout branch, so roster and maintenance both start from
        // the cursor left by the selector, if one was drawn.
        final int top = this.cursor;
        if (!maintenanceView) {
            // The roster uses two columns from a width of 360 up. The left column is 38% of the
            // width, clamped to 152..206. For example, bw=400 gives 152, and bw=600 gives 228,
            // which is clamped to 206.
            final boolean twoColumn = this.bw >= 360;
            final int gap = 10;
            final int leftW = twoColumn ? Math.max(152, Math.min(206, this.bw * 38 / 100)) : this.bw;
            final int rightX = twoColumn ? leftW + gap : 0;
            final int rightW = twoColumn ? this.bw - rightX : this.bw;
            final int first = page * 5;
            final int last = Math.min(territories.size(), first + 5);
            // rows is at least 1, so an empty list still counts as one page and the pager stays
            // hidden.
            final int rows = Math.max(1, (territories.size() + 4) / 5);
            int py = top + 34;
            for (int i = first; i < last; i++) {
                final JsonObject item = territories.get(i);
                final String id = str(item, "id");
                final String itemName = String.valueOf(lnui$screenTerritoryName.invoke(lnui$s(), item));
                final String meta = "R" + str(item, "radius") + " · T" + str(item, "tier");
                final boolean isSelected = id.equals(selected);
                // Each roster button shows the name followed by R radius and T tier. The selected
                // territory is drawn in the primary style.
                lnui$addButton(
                        10,
                        py,
                        leftW - 20,
                        itemName + "  [" + meta + "]",
                        () -> this.change(() -> {
                            try {
                                lnui$screenSelected.set(lnui$s(), id);
                            } catch (Throwable ignored) {
                            }
                        }),
                        true,
                        isSelected,
                        false);
                py += 27;
            }
            // The pager splits the remaining width into a previous and a next button 6 pixels
            // apart. It appears only when there is more than one page.
            if (rows > 1) {
                py += 4;
                final int btnW = (leftW - 26) / 2;
                final int prev = Math.max(0, page - 1);
                final int next = Math.min(rows - 1, page + 1);
                lnui$addButton(
                        10,
                        py,
                        btnW,
                        "上一页",
                        () -> this.change(() -> {
                            try {
                                lnui$screenPage.setInt(lnui$s(), prev);
                            } catch (Throwable ignored) {
                            }
                        }),
                        page > 0,
                        false,
                        false);
                lnui$addButton(
                        10 + btnW + 6,
                        py,
                        leftW - 20 - btnW - 6,
                        "下一页",
                        () -> this.change(() -> {
                            try {
                                lnui$screenPage.setInt(lnui$s(), next);
                            } catch (Throwable ignored) {
                            }
                        }),
                        page + 1 < rows,
                        false,
                        false);
                py += 28;
            }
            // The roster card is at least 182 high. The telemetry card beside it is at least 186
            // high, and in two columns it grows to match the roster.
            final int rosterH = Math.max(182, py - top + 8);
            final int rightY = twoColumn ? top : top + rosterH + 10;
            final int rightMinH = Math.max(twoColumn ? rosterH : 0, 186);
            // In two columns the roster card takes the taller of the two heights, so both cards
            // end on the same line.
            final int cardH = twoColumn ? Math.max(rosterH, rightMinH) : rosterH;
            final int totalCount = territories.size();
            this.drawings.add(g -> {
                TacticalChrome.drawDeckCard(g, 0, top, leftW, cardH, -9525052);
                TacticalChrome.drawScaledText(
                        g,
                        this.font,
                        "TERRITORY ROSTER",
                        10,
                        top + 8,
                        0.66F,
                        -9525052);
                TacticalChrome.drawScaledText(g, this.font, "已登记设施 (" + totalCount + ")", 10, top + 18, 0.96F, -856087);
                lnui$drawTelemetryCard(
                        g,
                        rightX,
                        rightY,
                        rightW,
                        rightMinH,
                        name,
                        active,
                        capital,
                        coreHealth,
                        coreMaxHealth,
                        percent,
                        coords,
                        radius,
                        tierText,
                        feeText,
                        "回收分基地需本集团高管及以上到现场回收核心。");
            });
            // Two columns end below the taller card. When stacked, the view ends below the
            // telemetry card placed under the roster.
            this.cursor = twoColumn ? top + Math.max(rosterH, rightMinH) + 8 : rightY + rightMinH + 8;
            return;
        }

        // The maintenance deck splits into columns only for branch bases at widths of 360 or more.
        // A capital always gets a single full-width card.
        final boolean twoColumn = this.bw >= 360 && !capital;
        final int gap = 10;
        // The telemetry column takes 48% of the width after the gap. For example, bw=400 gives
        // 390*48/100 = 187.
        final int leftW = twoColumn ? (this.bw - gap) * 48 / 100 : this.bw;
        final int rightX = twoColumn ? leftW + gap : 0;
        final int rightW = twoColumn ? this.bw - rightX : this.bw;
        // Buttons start at top+158, below the telemetry tiles, which end at top+146 (row2 at
        // top+110 plus a height of 36).
        final int y0 = top + 158;
        final int buttonW = leftW - 20;
        // 178 is the deck height when no tier buttons are added, which is the case for a capital.
        int bottom = top + 178;
        if (!capital) {
            // Tier changes need rank 3 or more and an active facility. Upgrade also needs tier
            // below 4, and downgrade tier above 1.
            final boolean canAct = lnui$sNum("rank") >= 3 && active;
            // The upgrade cost comes from the screen's difference calculation for this territory
            // and is skipped at tier 4. Both requests send the repaired selection id as the third
            // argument.
            final String upgradeLabel = tier >= 4 ? "巡逻已达4级" : "升级 · 补付 " + lnui$sFmt(((Number) lnui$screenUpgradeDiff.invoke(lnui$s(), territory)).longValue()) + " CR";
            final String downgradeLabel = "降级 · 已付不退";
            final String currentSelected = selected;
            final int halfButton = (buttonW - 6) / 2;
            // Side-by-side buttons need a half width of at least 92. Otherwise they stack 28
            // apart, and the bottom moves from y0+54 to y0+82.
            if (halfButton >= 92) {
                lnui$addButton(10, y0, halfButton, upgradeLabel, () -> lnui$sendReq("territory_upgrade", "", currentSelected), canAct && tier < 4, true, false);
                lnui$addButton(10 + halfButton + 6, y0, buttonW - halfButton - 6, downgradeLabel, () -> lnui$sendReq("territory_downgrade", "", currentSelected), canAct && tier > 1, false, true);
                bottom = y0 + 54;
            } else {
                lnui$addButton(10, y0, buttonW, upgradeLabel, () -> lnui$sendReq("territory_upgrade", "", currentSelected), canAct && tier < 4, true, false);
                lnui$addButton(10, y0 + 28, buttonW, downgradeLabel, () -> lnui$sendReq("territory_downgrade", "", currentSelected), canAct && tier > 1, false, true);
                bottom = y0 + 82;
            }
        }
        // telemetryH is the left card's height. Stacked layouts place the defense column 10 below
        // it.
        final int telemetryH = bottom - top;
        final int rightY = twoColumn ? top : top + telemetryH + 10;

        if (!capital) {
            // The defense blocks are captured once here during build. Their buttons and wrapped
            // text are laid out below the column's 34-pixel header.
            final List<TerritoryDeckModel.DefenseBlock> blocks = lnui$collectDefenseBlocks();
            final int dx = rightX + 10;
            final int dw = rightW - 20;
            int dy = rightY + 34;
            final List<TerritoryDeckModel.DefenseCardLayout> cards = new ArrayList<>();
            for (int bi = 0; bi < blocks.size(); bi++) {
                final TerritoryDeckModel.DefenseBlock block = blocks.get(bi);
                // A leading "固定防御" block is rendered as a rule box with its buttons below the text.
                if (bi == 0 && "固定防御".equals(block.heading)) {
                    final int cardTop = dy;
                    final List<List<FormattedCharSequence>> lineGroups = new ArrayList<>();
                    final List<Integer> colorGroups = new ArrayList<>();
                    // Lines in the rule box are wrapped 14 narrower than the column and take 10
                    // pixels per line plus 4 per group.
                    for (int li = 0; li < block.texts.size(); li++) {
                        final List<FormattedCharSequence> lines = lnui$wrap(block.texts.get(li), dw - 14);
                        lineGroups.add(lines);
                        colorGroups.add(block.colors.get(li));
                        dy += lines.size() * 10 + 4;
                    }
                    // The rule box is at least 24 high. Its buttons start just below the box, not
                    // inside the text area.
                    int cardH = Math.max(24, dy - cardTop + 8);
                    // This local by is a button cursor that hides the panel origin field. Each
                    // button takes 26 pixels.
                    int by = cardTop + cardH;
                    if (!block.buttons.isEmpty()) {
                        for (TerritoryDeckModel.DefenseBtn button : block.buttons) {
                            lnui$addButton(
                                    dx + 6,
                                    by,
                                    dw - 12,
                                    button.label,
                                    button.action,
                                    button.active,
                                    button.label.contains("确认"),
                                    button.label.contains("取消") || button.label.contains("拆除"));
                            by += 26;
                        }
                        // When buttons exist, the card height is stretched to include them plus 4,
                        // so the next card starts below the last button.
                        cardH = by - cardTop + 4;
                    }
                    cards.add(new TerritoryDeckModel.DefenseCardLayout(block.heading, cardTop, cardH, lineGroups, colorGroups, true));
                    // Every card is followed by an 8-pixel gap before the next block.
                    dy = cardTop + cardH + 8;
                } else {
                    final int cardTop = dy;
                    int y = cardTop + 8;
                    // A non-blank heading reserves 15 pixels above the text, and the draw loop
                    // uses the same offset.
                    if (block.heading != null && !block.heading.isBlank()) {
                        y += 15;
                    }
                    final List<List<FormattedCharSequence>> lineGroups = new ArrayList<>();
                    final List<Integer> colorGroups = new ArrayList<>();
                    for (int li = 0; li < block.texts.size(); li++) {
                        final List<FormattedCharSequence> lines = lnui$wrap(block.texts.get(li), dw - 16);
                        lineGroups.add(lines);
                        colorGroups.add(block.colors.get(li));
                        y += lines.size() * 10 + 4;
                    }
                    // Labels containing 拆除 or 取消 are styled as danger. Labels containing 购置 or 确认
                    // get the primary style, but only if they are not already danger.
                    if (!block.buttons.isEmpty()) {
                        y += 2;
                        for (TerritoryDeckModel.DefenseBtn button : block.buttons) {
                            final boolean red = button.label.contains("拆除") || button.label.contains("取消");
                            final boolean yellow = !red && (button.label.contains("购置") || button.label.contains("确认"));
                            lnui$addButton(dx + 8, y, dw - 16, button.label, button.action, button.active, yellow, red);
                            y += 26;
                        }
                    }
                    // A normal block card is at least 36 high and adds 6 below its content.
                    final int cardH = Math.max(36, y - cardTop + 6);
                    cards.add(new TerritoryDeckModel.DefenseCardLayout(block.heading, cardTop, cardH, lineGroups, colorGroups, false));
                    dy = cardTop + cardH + 8;
                }
            }
            // The defense card is at least as tall as the telemetry card in two columns, or at
            // least 120 when stacked, and otherwise fits its blocks plus 4.
            final int detailH = Math.max(twoColumn ? telemetryH : 120, dy - rightY + 4);
            // In two columns the telemetry card is stretched to the defense card's height, and its
            // footnote is pinned 14 above that bottom.
            final int cardH = twoColumn ? Math.max(telemetryH, detailH) : telemetryH;
            this.drawings.add(g -> {
                lnui$drawTelemetryCard(
                        g,
                        0,
                        top,
                        leftW,
                        cardH,
                        name,
                        active,
                        capital,
                        coreHealth,
                        coreMaxHealth,
                        percent,
                        coords,
                        radius,
                        tierText,
                        feeText,
                        "升级补日费差额，降级不退；下次按新日费结算。");
                TacticalChrome.drawScaledTextClipped(
                        g,
                        this.font,
                        "回收分基地需高管及以上到现场回收核心",
                        10,
                        top + cardH - 14,
                        leftW - 20,
                        0.74F,
                        -7695454);
                TacticalChrome.drawDeckCard(g, rightX, rightY, rightW, detailH, -1915506);
                TacticalChrome.drawScaledTextClipped(
                        g,
                        this.font,
                        "FIXED DEFENSE // TURRETS",
                        dx,
                        rightY + 8,
                        dw,
                        0.66F,
                        -2705540);
                TacticalChrome.drawScaledTextClipped(
                        g,
                        this.font,
                        "固定防御装备",
                        dx,
                        rightY + 18,
                        dw,
                        1.12F,
                        -856087);
                // Rule boxes use a two-tone text scheme, accent or muted. Normal cards add a
                // third, default tone and a heading.
                for (TerritoryDeckModel.DefenseCardLayout card : cards) {
                    if (card.isRuleBox) {
                        TacticalChrome.outlineBox(
                                g,
                                dx,
                                card.top,
                                dw,
                                card.height,
                                -1878389226,
                                520093695,
                                false);
                        int ty = card.top + 6;
                        for (int ci = 0; ci < card.lines.size(); ci++) {
                            final int tone = card.colors.get(ci);
                            final int color = tone == TerminalTheme.ACCENT
                                    ? -1915506
                                    : -7695454;
                            lnui$drawLines(g, card.lines.get(ci), dx + 7, ty, 10, color);
                            ty += card.lines.get(ci).size() * 10 + 4;
                        }
                        continue;
                    }
                    TacticalChrome.outlineBox(
                            g,
                            dx,
                            card.top,
                            dw,
                            card.height,
                            -1039199202,
                            721420287,
                            true);
                    // A short accent bar on the left edge, at most 22 tall, and shorter for cards
                    // under 26 pixels.
                    TacticalChrome.fill(
                            g,
                            dx + 1,
                            card.top + 4,
                            dx + 3,
                            card.top + Math.min(card.height - 4, 22),
                            -2705540);
                    int ty = card.top + 7;
                    if (card.heading != null && !card.heading.isBlank()) {
                        TacticalChrome.drawScaledTextClipped(
                                g,
                                this.font,
                                card.heading,
                                dx + 9,
                                ty,
                                dw - 16,
                                0.96F,
                                -1915506);
                        ty += 15;
                    }
                    for (int ci = 0; ci < card.lines.size(); ci++) {
                        final int tone = card.colors.get(ci);
                        final int color = tone == TerminalTheme.ACCENT
                                ? -1915506
                                : tone == TerminalTheme.MUTED
                                        ? -7695454
                                        : -856087;
                        lnui$drawLines(g, card.lines.get(ci), dx + 9, ty, 10, color);
                        ty += card.lines.get(ci).size() * 10 + 4;
                    }
                }
            });
            // The view ends below the taller column in two columns, or below the defense card when
            // stacked.
            this.cursor = twoColumn ? top + Math.max(telemetryH, detailH) + 8 : rightY + detailH + 8;
        } else {
            // A capital deck is at least 182 high. With no buttons telemetryH is 178, so 182 is
            // used.
            final int cardH = Math.max(182, telemetryH);
            this.drawings.add(g -> lnui$drawTelemetryCard(
                    g,
                    0,
                    top,
                    leftW,
                    cardH,
                    name,
                    active,
                    capital,
                    coreHealth,
                    coreMaxHealth,
                    percent,
                    coords,
                    radius,
                    tierText,
                    feeText,
                    "主城领地由集团主基地核心维持，无需单独调整分基地巡逻配置。"));
            this.cursor = top + cardH + 8;
        }
    }

    /**
     * Draws a facility card with a header, a name with a status pill, a core health bar, a 2x2
     * grid of detail tiles and an optional footnote. It only paints and is called from the queued
     * draw lambdas.
     */
    @Unique
    private void lnui$drawTelemetryCard(
            GuiGraphics graphics,
            int x,
            int y,
            int width,
            int height,
            String name,
            boolean active,
            boolean capital,
            int coreHealth,
            int coreMaxHealth,
            int percent,
            String coords,
            String radius,
            String tier,
            String feeText,
            String note) {
        // Active facilities use one accent and suspended ones another. The same accent colours the
        // card, the pill outline and the pill text.
        final int accent = active ? -11356014 : -2055093;
        TacticalChrome.drawDeckCard(graphics, x, y, width, height, accent);
        final int ix = x + 10;
        final int iw = width - 20;
        TacticalChrome.drawScaledTextClipped(
                graphics,
                this.font,
                capital ? "CAPITAL CORE // TELEMETRY" : "BRANCH BASE // TELEMETRY",
                ix,
                y + 8,
                iw,
                0.66F,
                -2705540);
        final String statusText = active ? "设施有效" : "欠费暂停";
        // The name is clipped so that it stops 8 pixels before the status pill, but keeps at least
        // 40 pixels on narrow cards.
        final int statusW = this.font.m_92895_(statusText) + 10;
        TacticalChrome.drawScaledTextClipped(
                graphics,
                this.font,
                name,
                ix,
                y + 19,
                Math.max(40, iw - statusW - 8),
                1.12F,
                -856087);
        TacticalChrome.drawPillBadge(
                graphics,
                this.font,
                ix + iw - statusW,
                y + 18,
                statusText,
                active ? -871423460 : -869917938,
                TacticalPalette.withAlpha(accent, 144),
                accent);
        TacticalChrome.fill(graphics, ix, y + 37, ix + iw, y + 38, 553648127);

        // The health colour has three bands: 60% and above, 30% to 59%, and below 30%.
        final int hpColor = percent >= 60 ? -11356014 : percent >= 30 ? -2055093 : -3646886;
        TacticalChrome.drawScaledText(graphics, this.font, "核心生命", ix, y + 44, 0.82F, -7695454);
        final String hpText = coreHealth + " / " + coreMaxHealth + " · " + percent + "%";
        final int hpTextW = Math.round(this.font.m_92895_(hpText) * 0.86F);
        TacticalChrome.drawScaledText(
                graphics,
                this.font,
                hpText,
                ix + iw - hpTextW,
                y + 44,
                0.86F,
                hpColor);
        // Health is floored at 0 and the maximum at 1, so a zero or negative maximum from JSON
        // still gives the progress bar a positive total.
        TacticalChrome.drawS1Progress(
                graphics,
                ix,
                y + 56,
                iw,
                6,
                Math.max(0, coreHealth),
                Math.max(1, coreMaxHealth),
                hpColor);

        final int gap = 6;
        // Two equal columns with a 6-pixel gap. The right tile takes the remainder, so an odd
        // width still fills iw.
        final int cellW = (iw - gap) / 2;
        final int cellH = 36;
        final int row1 = y + 68;
        final int row2 = row1 + cellH + gap;
        lnui$drawMiniTile(graphics, ix, row1, cellW, cellH, -9525052, "核心坐标", coords, -856087);
        lnui$drawMiniTile(graphics, ix + cellW + gap, row1, iw - cellW - gap, cellH, -2705540, "控制范围", radius, -856087);
        lnui$drawMiniTile(graphics, ix, row2, cellW, cellH, -11356014, "巡逻配置", tier, -1915506);
        lnui$drawMiniTile(graphics, ix + cellW + gap, row2, iw - cellW - gap, cellH, -1915506, "长期维护", feeText, -856087);

        if (note != null && !note.isBlank()) {
            // The note sits 40 below the tile grid (y+186), but no lower than 26 above the card
            // bottom. For a 182-high card that is y+156.
            final int ny = Math.min(y + height - 26, row2 + cellH + 40);
            TacticalChrome.drawScaledTextClipped(
                    graphics,
                    this.font,
                    note,
                    ix,
                    ny,
                    iw,
                    0.78F,
                    -7695454);
        }
    }

    /**
     * Draws one labelled value tile: an outlined box, a 2-pixel accent bar on the left, a small
     * title at +5 and the value at +18, both clipped to the tile width minus 12.
     */
    @Unique
    private void lnui$drawMiniTile(
            GuiGraphics graphics,
            int x,
            int y,
            int width,
            int height,
            int accent,
            String title,
            String value,
            int valueColor) {
        TacticalChrome.outlineBox(
                graphics,
                x,
                y,
                width,
                height,
                -1408627178,
                587202559,
                true);
        TacticalChrome.fill(graphics, x + 1, y + 4, x + 3, y + height - 4, accent);
        TacticalChrome.drawScaledTextClipped(graphics, this.font, title, x + 8, y + 5, width - 12, 0.74F, -7695454);
        TacticalChrome.drawScaledTextClipped(graphics, this.font, value, x + 8, y + 18, width - 12, 0.88F, valueColor);
    }

    /**
     * Runs the branch defense panel's render against a proxy Content and returns the recorded
     * blocks in call order. If the screen has no panel, the list is empty.
     */
    @Unique
    private List<TerritoryDeckModel.DefenseBlock> lnui$collectDefenseBlocks() throws Exception {
        final List<TerritoryDeckModel.DefenseBlock> blocks = new ArrayList<>();
        final Object panel = lnui$screenDefensePanel.invoke(lnui$s());
        if (panel == null) {
            return blocks;
        }
        // Records the panel's heading/text/button render calls into blocks instead of drawing them.
        final InvocationHandler handler = (proxy, method, args) -> {
            // Calls are matched by method name and argument count. Any other call is ignored and
            // returns null.
            String name = method.getName();
            // heading starts a new block, and a null heading is stored as "".
            if ("heading".equals(name) && args != null && args.length == 1) {
                String heading = args[0] == null ? "" : args[0].toString();
                blocks.add(new TerritoryDeckModel.DefenseBlock(heading));
            } else if ("text".equals(name) && args != null && args.length == 2) {
                // Text or buttons that arrive before any heading go into an untitled block, so the
                // last block always exists.
                if (blocks.isEmpty()) {
                    blocks.add(new TerritoryDeckModel.DefenseBlock(""));
                }
                TerritoryDeckModel.DefenseBlock block = blocks.get(blocks.size() - 1);
                String text = args[0] == null ? "" : args[0].toString();
                // The tone falls back to MUTED when the second argument is not a number. Blank
                // text is dropped together with its tone, so texts and colors stay the same
                // length.
                int tone = args[1] instanceof Number n ? n.intValue() : TerminalTheme.MUTED;
                if (!text.isBlank()) {
                    block.texts.add(text);
                    block.colors.add(tone);
                }
            } else if ("button".equals(name) && args != null && args.length == 3) {
                if (blocks.isEmpty()) {
                    blocks.add(new TerritoryDeckModel.DefenseBlock(""));
                }
                TerritoryDeckModel.DefenseBlock block = blocks.get(blocks.size() - 1);
                String label = args[0] == null ? "" : args[0].toString();
                // A non-Runnable action becomes a no-op. The button is enabled only when the third
                // argument is exactly Boolean.TRUE.
                Runnable action = args[1] instanceof Runnable r ? r : () -> {
                };
                boolean active = Boolean.TRUE.equals(args[2]);
                block.buttons.add(new TerritoryDeckModel.DefenseBtn(label, action, active));
            }
            return null;
        };
        // The proxy is defined in the Content interface's own class loader, so the panel's render
        // accepts it as a Content.
        final Object contentProxy = Proxy.newProxyInstance(
                lnui$defenseContentIface.getClassLoader(),
                new Class<?>[] { lnui$defenseContentIface },
                handler);
        // The render call fills blocks synchronously through the handler, so the list is complete
        // when the method returns.
        lnui$defenseRender.invoke(panel, contentProxy);
        return blocks;
    }
}
