/*
 * Restyles the static drawing helpers of PhoneUi with Mixin injections. Each hook checks the mod's
 * switches, and usually the dark phone theme, and then either returns so the original method runs
 * or draws its own version and cancels the original. The TAIL hook on syncTheme overwrites
 * PhoneUi's shared static colour fields, so any code that later reads PhoneUi.TEXT, BACKGROUND and
 * the rest gets the unified palette. The two frame hooks call syncTheme before drawing so those
 * fields match the current theme. Only the text hook changes content: it moves one chat hint and
 * rewrites wording about simulated prices.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.CabinMusicSettings;
import cn.evtaro.deadworldeconomy.PhoneUi;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 手机（PhoneUi）战术套壳。
 *
 * <p>只改绘制层（颜色 + 绘制入口），不动 PhoneUi 的业务/交互代码；
 * 关闭总开关后每个入口直接放行，PhoneUi 回到原版外观。
 *
 * <p>其中 {@code homeFrame} 由壁纸开关控制：开启时把 {@link TacticalPalette#PHONE_WALL_DARK}
 * 或 {@link TacticalPalette#PHONE_WALL_LIGHT} 画进手机外壳的屏幕区域；关闭时按原版绘制。
 */
@Mixin(value = PhoneUi.class, remap = false)
public abstract class PhoneUiMixin {
    /** 把 PhoneUi 原生色板重算成项目统一的战术色板（区分暗/浅主题）。 */
    @Inject(method = "syncTheme()V", at = @At("TAIL"))
    private static void lnui$unifyPhonePalette(CallbackInfo ci) {
        // With the switch off this returns after the original syncTheme has run, so the fields
        // keep PhoneUi's own values.
        if (!LongNightTacticalUiMod.isEnabled()) {
            return;
        }
        // The theme is read once, so all twelve fields below come from the same branch.
        boolean dark = CabinMusicSettings.phoneDark();
        PhoneUi.BACKGROUND = dark ? 0xFF0A0C10 : 0xFFECE9E2;
        PhoneUi.SURFACE = dark ? 0xFF10131A : 0xFFF6F4EF;
        PhoneUi.RAISED = dark ? 0xFF161B24 : 0xFFE2DDD4;
        PhoneUi.BORDER = dark ? 0xFF232B38 : 0xFFC4BEB3;
        PhoneUi.TEXT = dark ? 0xFFF2EFE9 : 0xFF14161A;
        // INK always equals TEXT after this hook.
        PhoneUi.INK = PhoneUi.TEXT;
        PhoneUi.MUTED = dark ? 0xFF8A93A2 : 0xFF666C76;
        PhoneUi.ACCENT = dark ? 0xFFD6B77C : 0xFFD45832;
        PhoneUi.CYAN = dark ? 0xFF6EA8C4 : 0xFF2A6F97;
        PhoneUi.GOLD = dark ? 0xFFE2C58E : 0xFFB06D22;
        PhoneUi.GREEN = dark ? 0xFF52B892 : 0xFF287D5E;
        PhoneUi.RED = dark ? 0xFFC85A5A : 0xFFC43B3B;
    }

    /**
     * At HEAD, setReturnValue short-circuits the original selection(); with the switch off the
     * original value is returned instead.
     */
    @Inject(method = "selection()I", at = @At("HEAD"), cancellable = true)
    private static void lnui$selection(CallbackInfoReturnable<Integer> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) {
            return;
        }
        cir.setReturnValue(CabinMusicSettings.phoneDark() ? 0xFF1A202C : 0xFFDCD8D0);
    }

    /**
     * Same pattern as selection(): the original mine() only runs when the master switch is off.
     */
    @Inject(method = "mine()I", at = @At("HEAD"), cancellable = true)
    private static void lnui$mine(CallbackInfoReturnable<Integer> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) {
            return;
        }
        cir.setReturnValue(CabinMusicSettings.phoneDark() ? 0xFF1B2330 : 0xFFDCE3EC);
    }

    /**
     * Gated by useWallpapers rather than by isEnabled directly.
     */
    @Inject(method = "homeFrame(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$tacticalHomeFrame(GuiGraphics g, Font font, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.useWallpapers()) {
            return;   // 关闭壁纸：走 PhoneUi 原版外壳
        }
        // This runs first so PhoneUi.BACKGROUND, used below, reflects the current theme, including
        // the tactical palette when the master switch is on.
        PhoneUi.syncTheme();

        boolean phoneDark = CabinMusicSettings.phoneDark();

        // --- 机身外壳：240*420 整机壳 ---
        PhoneUi.rounded(g, 0, 0, 240, 420, 17, 0xFF2E3849);
        // The shell is nested rounded rectangles drawn outermost first, each inset with a smaller
        // radius: 240x420 r17, 1px in r16, 3px in r14. Later draws cover earlier ones, so the
        // order gives the layered bezel.
        PhoneUi.rounded(g, 1, 1, 238, 418, 16, 0xFF11151D);
        PhoneUi.rounded(g, 3, 3, 234, 414, 14, 0xFF07090D);
        // The screen area spans x 6 to 234 and y 12 to 409, and the wallpaper below is drawn over
        // exactly this rectangle.
        PhoneUi.rounded(g, 6, 12, 228, 397, 12, PhoneUi.BACKGROUND);
        // 壁纸铺满屏幕区域
        g.m_280163_(phoneDark ? TacticalPalette.PHONE_WALL_DARK : TacticalPalette.PHONE_WALL_LIGHT,
                6, 12, 0F, 0F, 228, 397, 228, 397);

        // --- 顶部状态带：听筒 + 前摄 ---
        PhoneUi.rounded(g, 94, 5, 52, 3, 1, 0xFF05080C); // 听筒条
        // The camera dot sits at x 214, near the right edge of the 240-wide shell.
        PhoneUi.rounded(g, 214, 5, 4, 3, 1, 0xFFD6B77C);  // 前摄

        // --- 底部状态行底框 ---
        PhoneUi.rounded(g, 12, 335, 216, 59, 13, phoneDark ? 0xFF232B38 : 0xFFC4BEB3);
        // A 1px inset of the bottom box with a partly transparent fill (alpha D4 dark, D8 light),
        // so the wallpaper shows through.
        PhoneUi.rounded(g, 13, 336, 214, 57, 12, phoneDark ? 0xD40C131C : 0xD8E4E0D7);
        // Drawn near the top of the screen at y 21, limited to a width of 140.
        PhoneUi.text(g, font, "FIELD LINK", 19, 21, 140, phoneDark ? 0xFFD6B77C : 0xFFD45832);
        // TacticalChrome.fill takes corner coordinates, not a size (see fill(g, 7, 13, 233, 60)
        // elsewhere): this is a 43x1 underline from x 19 to 62 at y 32, at alpha 128.
        TacticalChrome.fill(g, 19, 32, 62, 33,
                phoneDark ? TacticalPalette.withAlpha(0xFFD6B77C, 128) : TacticalPalette.withAlpha(0xFFD45832, 128));

        // --- Home 条 ---
        PhoneUi.rounded(g, 96, 413, 48, 2, 1, phoneDark ? 0xFF394558 : 0xFFC4BEB3);

        // The original homeFrame is skipped only on this path; the early return above lets it draw
        // its own shell.
        ci.cancel();
    }

    /** 小应用外框：暗模式铺 S1 应用背景图，浅模式画纯色标题带；标题与副标题缩放裁剪绘制。 */
    @Inject(method = "frame(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;Ljava/lang/String;Ljava/lang/String;)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$s1PhoneSubAppFrame(GuiGraphics g, Font font, String title, String hint, CallbackInfo ci) {
        // This hook uses the master switch, unlike homeFrame's wallpaper switch.
        if (!LongNightTacticalUiMod.isEnabled()) {
            return;
        }
        // Same reason as in homeFrame: BACKGROUND, TEXT and MUTED are read below.
        PhoneUi.syncTheme();
        boolean phoneDark = CabinMusicSettings.phoneDark();
        // --- 机身外壳：240*420 整机壳 ---
        PhoneUi.rounded(g, 0, 0, 240, 420, 17, 0xFF2E3849);
        PhoneUi.rounded(g, 1, 1, 238, 418, 16, 0xFF11151D);
        PhoneUi.rounded(g, 3, 3, 234, 414, 14, 0xFF07090D);
        PhoneUi.rounded(g, 6, 12, 228, 397, 12, PhoneUi.BACKGROUND);
        // In dark mode the app background fills the region one pixel inside the screen rectangle,
        // and a translucent header band is laid over it.
        if (phoneDark) {
            // 应用背景图拉伸进屏幕区域，再叠标题带与分割线
            TacticalChrome.blitStretched(g, TacticalPalette.S1_PHONE_APP_BG, 7, 13, 226, 395, 456, 794);
            // The header band covers x 7 to 233 and y 13 to 60, and alpha 0x98 leaves the
            // background image faintly visible.
            TacticalChrome.fill(g, 7, 13, 233, 60, 0x980A0D13);
            // A 2px accent strip along the top edge of the screen, from x 16 to 84.
            TacticalChrome.fill(g, 16, 13, 84, 15, 0xFFD6B77C);
            // A 1px divider at y 60 marks the bottom of the header band.
            TacticalChrome.fill(g, 16, 60, 224, 61, 0x26FFFFFF);
        } else {
            // The light theme uses an opaque band with the same geometry instead of the image.
            TacticalChrome.fill(g, 7, 13, 233, 60, 0xFFF6F4EF);
            TacticalChrome.fill(g, 16, 13, 84, 15, 0xFFD45832);
            TacticalChrome.fill(g, 16, 60, 224, 61, 0xFFC4BEB3);
        }
        // --- 顶部状态带：听筒 + 前摄 ---
        PhoneUi.rounded(g, 94, 5, 52, 3, 1, 0xFF05080C); // 听筒条
        PhoneUi.rounded(g, 214, 5, 4, 3, 1, 0xFFD6B77C);  // 前摄
        // Null or blank titles draw nothing; the title starts at x 50, scaled 1.24 and clipped to
        // 134.
        if (title != null && !title.isBlank()) {
            TacticalChrome.drawScaledTextClipped(g, font, title, 50, 22, 134, 1.24F, PhoneUi.TEXT);
        }
        if (hint != null && !hint.isBlank()) {
            // The hint uses gold in dark mode and PhoneUi.MUTED in light mode, which holds the
            // tactical value because syncTheme ran above.
            TacticalChrome.drawScaledTextClipped(g, font, hint, 50, 39, 138, 0.84F, phoneDark ? 0xFFD6B77C : PhoneUi.MUTED);
        }
        // A 1px rule at y 398, just above the home bar.
        TacticalChrome.fill(g, 18, 398, 222, 399, phoneDark ? 0x1AFFFFFF : 0xFFC4BEB3);
        // --- Home 条 ---
        PhoneUi.rounded(g, 96, 413, 48, 2, 1, phoneDark ? 0xFF394558 : 0xFFC4BEB3);
        // Every enabled path cancels, so the original frame never draws on top.
        ci.cancel();
    }

    /** 子 app 卡片/面板：暗模式画深色卡片（高度 ≥ 22 时带强调色），浅模式画浅底描边盒。 */
    @Inject(method = "panel(Lnet/minecraft/client/gui/GuiGraphics;IIII)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$s1PhoneSubAppCard(GuiGraphics g, int x, int y, int w, int h, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) {
            return;
        }
        // The dark card gets the translucent accent only when h is at least 22; for example, h =
        // 20 passes 0 as the accent.
        if (CabinMusicSettings.phoneDark()) {
            TacticalChrome.drawDeckCard(g, x, y, w, h,
                    h >= 22 ? TacticalPalette.withAlpha(0xFFD6B77C, 144) : 0);
        } else {
            // In light mode this draws a fill plus a border, with the final flag false.
            TacticalChrome.outlineBox(g, x, y, w, h, 0xFFF6F4EF, 0xFFC4BEB3, false);
        }
        ci.cancel();
    }

    /** 输入框：暗模式换成战术输入框，浅模式走原版。 */
    @Inject(method = "inputFrame(Lnet/minecraft/client/gui/GuiGraphics;IIIIZZ)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$s1PhoneInputFrame(GuiGraphics g, int x, int y, int w, int h, boolean focused, boolean mouseOver, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) {
            return;
        }
        // Cancelling only inside the dark branch means the original inputFrame still runs in light
        // mode even when the mod is enabled.
        if (CabinMusicSettings.phoneDark()) {
            TacticalChrome.drawInputFrame(g, x, y, w, h, focused, mouseOver);
            ci.cancel();
        }
    }

    /** 主操作按钮：暗模式按买入/卖出语义着色。 */
    @Inject(method = "primary(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIIILjava/lang/String;ZZ)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$s1PhonePrimaryBtn(GuiGraphics g, Font font, int x, int y, int w, int h, String title,
                                               boolean enabled, boolean mouseOver, CallbackInfo ci) {
        // Both conditions must hold; otherwise the original primary button draws.
        if (!LongNightTacticalUiMod.isEnabled() || !CabinMusicSettings.phoneDark()) {
            return;
        }
        // 挂断/删除按卖出一侧着色；既非买入也非卖出时用主色
        String t = title == null ? "" : title.trim();
        // For example, "买入 10" sets buy. Both flags require enabled, so a disabled button never
        // gets a buy or sell colour.
        boolean buy = enabled && (t.equals("买入") || t.startsWith("买入"));
        boolean sell = enabled && (t.equals("卖出") || t.startsWith("卖出") || t.contains("挂断") || t.contains("删除"));
        // The flag passed after the first false is true exactly when neither buy nor sell matched,
        // so every disabled button takes that style.
        TacticalChrome.drawSemanticButton(g, font, x, y, w, h, title, enabled, mouseOver, false, !buy && !sell, false, buy, sell, 1.0F);
        ci.cancel();
    }

    /** 子 app 按钮：暗模式按文案归类绘制——窄的关闭/返回键画符号，
     *  买入/卖出、确认类、取消类分别着色，选中项画强调色边条。 */
    @Inject(method = "button(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIIILjava/lang/String;ZZZ)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$s1PhoneSubAppBtn(GuiGraphics g, Font font, int x, int y, int w, int h, String title,
                                              boolean enabled, boolean mouseOver, boolean selected, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || !CabinMusicSettings.phoneDark()) {
            return;
        }
        // Null becomes "", so the string checks below cannot throw, and trimming lets " 返回 "
        // match.
        String t = title == null ? "" : title.trim();
        // The home-screen button is hidden: the original is cancelled and nothing is drawn.
        if (t.equals("主屏幕")) {
            ci.cancel();   // 主屏幕键不画
            return;
        }
        // Any of the three close labels draws the same "×" glyph, but only on narrow buttons; a
        // wider "关闭" falls through to the tool-button branch further down.
        if (t.equals("关闭") || t.equals("×") || t.equals("X")) {
            if (w <= 34) {
                // The hover colours apply only when enabled; a disabled button keeps the resting
                // box with a grey glyph.
                int bg = mouseOver && enabled ? 0xFF3D1D22 : 0xCC161B24;
                int border = mouseOver && enabled ? 0xFFC85A5A : 0xFF313B4C;
                int fg = !enabled ? 0xFF5D6777 : (mouseOver ? 0xFFFFFFFF : 0xFFF2EFE9);
                TacticalChrome.outlineBox(g, x, y, w, h, bg, border, enabled);
                if (font != null) {
                    // The glyph is centred horizontally from its measured width and vertically as
                    // (h - 8) / 2; for example, h = 20 puts it at y + 6. A null font skips the
                    // glyph but still cancels.
                    g.m_280056_(font, "×", x + (w - font.m_92895_("×")) / 2, y + (h - 8) / 2, fg, false);
                }
                ci.cancel();
                return;
            }
        }
        // The back button follows the same narrow-button rule and always draws "<".
        if (t.equals("返回") || t.equals("<") || t.equals("‹")) {
            if (w <= 34) {
                int bg = mouseOver && enabled ? 0xFF1E2533 : 0xCC161B24;
                int border = mouseOver && enabled ? 0xFFD6B77C : 0xFF313B4C;
                int fg = !enabled ? 0xFF5D6777 : (mouseOver ? 0xFFE2C58E : 0xFFF2EFE9);
                TacticalChrome.outlineBox(g, x, y, w, h, bg, border, enabled);
                if (font != null) {
                    g.m_280056_(font, "<", x + (w - font.m_92895_("<")) / 2, y + (h - 8) / 2, fg, false);
                }
                ci.cancel();
                return;
            }
        }
        // Stricter than the primary hook: the label must be exactly "买入" or "买入" followed by a
        // space, so "买入价" does not count as buy here.
        boolean buy = enabled && (t.equals("买入") || t.startsWith("买入 "));
        boolean sell = enabled && (t.equals("卖出") || t.startsWith("卖出 "));
        // "关闭" is counted as danger, but the branch order below catches it as a tool button first.
        // Because confirm excludes danger, "确认删除" is styled as danger.
        boolean danger = enabled && (t.equals("关闭") || t.contains("取消") || t.contains("挂断") || t.contains("解约") || t.contains("删除") || t.contains("撤回"));
        boolean confirm = enabled && !buy && !sell && !danger && (t.startsWith("确认") || t.startsWith("购买") || t.startsWith("签约")
                || t.startsWith("呼叫") || t.startsWith("起飞") || t.startsWith("绑定") || t.equals("发送"));
        // The order of these branches sets priority: buy or sell, wide close, confirm, danger,
        // selected, then the neutral default.
        if (buy || sell) {                    // 买入/卖出语义色
            TacticalChrome.drawSemanticButton(g, font, x, y, w, h, title, enabled, mouseOver, false, false, false, buy, sell, 1.0F);
        } else if (t.equals("关闭")) {        // 较宽的关闭键用工具按钮样式
            TacticalChrome.drawS1ToolButton(g, font, x, y, w, h, t, enabled, mouseOver);
        } else if (confirm) {                 // 确认/购买/签约/呼叫/起飞/绑定/发送 → 主色按钮
            TacticalChrome.drawSemanticButton(g, font, x, y, w, h, title, enabled, mouseOver, false, true, false, false, false, 1.0F);
        } else if (danger) {                  // 取消/挂断/解约/删除/撤回 → 危险按钮
            TacticalChrome.drawSemanticButton(g, font, x, y, w, h, title, enabled, mouseOver, false, false, true, false, false, 1.0F);
        } else if (selected && enabled) {
            // A selected item gets a dark box with a translucent accent border and a left accent
            // bar.
            TacticalChrome.outlineBox(g, x, y, w, h, 0xFF1A202C, TacticalPalette.withAlpha(0xFFD6B77C, 133), true);
            // The bar runs from y+2 to y+h-2, so this guard keeps it at least 4px tall.
            if (h >= 8) {
                TacticalChrome.fill(g, x + 1, y + 2, x + 3, y + h - 2, 0xFFD6B77C);
            }
            if (!t.isEmpty() && font != null) {
                // The available text width is w - 8, with a floor of 4. Too-wide labels are cut
                // with a limit 6px smaller and "..." is appended; for example, w = 60 gives 52
                // available and a limit of 46.
                int availableTextW = Math.max(4, w - 8);
                String label = font.m_92895_(t) <= availableTextW
                        ? t
                        : font.m_92834_(t, Math.max(4, availableTextW - 6)) + "...";
                g.m_280056_(font, label, x + (w - font.m_92895_(label)) / 2, y + (h - 8) / 2, 0xFFF2EFE9, false);
            }
        } else {
            // The neutral default passes every style flag as false.
            TacticalChrome.drawSemanticButton(g, font, x, y, w, h, title, enabled, mouseOver, false, false, false, false, false, 1.0F);
        }
        // Every path that gets past the early return cancels the original button.
        ci.cancel();
    }

    /** 滚动条：暗模式 2px 轨道 + 强调色拖块，无需滚动时不画。 */
    @Inject(method = "scroll(Lnet/minecraft/client/gui/GuiGraphics;IIIIII)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$s1PhoneScroll(GuiGraphics g, int x, int y, int h, int firstVisible, int visible, int total, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || !CabinMusicSettings.phoneDark()) {
            return;
        }
        // Example: h = 100, visible = 5, total = 20 gives thumbH = max(10, 25) = 25 and scrollMax
        // = 15; firstVisible = 6 then gives thumbY = y + 75 * 6 / 15 = y + 30.
        if (total > visible && h > 0) {
            int thumbH = Math.max(10, h * visible / total);
            int scrollMax = Math.max(1, total - visible);
            // firstVisible is clamped to 0..scrollMax, so the thumb never leaves the track.
            int thumbY = y + (h - thumbH) * Math.max(0, Math.min(firstVisible, scrollMax)) / scrollMax;
            TacticalChrome.fill(g, x, y, x + 2, y + h, 0x600A0D13);
            TacticalChrome.fill(g, x, thumbY, x + 2, thumbY + thumbH, TacticalPalette.withAlpha(0xFFD6B77C, 200));
            ci.cancel();
        } else {
            // In dark mode the original is cancelled even here, including when h <= 0, so no
            // scroll bar draws at all.
            ci.cancel();   // 无需滚动时不画轨道
        }
    }

    /**
     * The empty-state card is sized w - 8 clamped to 120..192 and h - 8 clamped to 60..86, then
     * centred; for example, w = 220 and h = 300 give a 192x86 card. If w < 120 the card is wider
     * than the area and starts left of x.
     */
    @Inject(method = "empty(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIIILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$s1PhoneEmpty(GuiGraphics g, Font font, int x, int y, int w, int h, String icon, String title, String detail, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || !CabinMusicSettings.phoneDark()) {
            return;
        }
        int cardW = Math.min(Math.max(120, w - 8), 192);
        int cardH = Math.min(Math.max(60, h - 8), 86);
        int cardX = x + (w - cardW) / 2;
        int cardY = y + (h - cardH) / 2;
        TacticalChrome.outlineBox(g, cardX, cardY, cardW, cardH, 0xC00D1118, 0x26FFFFFF, true);
        TacticalChrome.fill(g, cardX + 1, cardY + 4, cardX + 3, cardY + cardH - 4, 0xFFD6B77C);
        if (icon != null && !icon.isEmpty()) {
            PhoneUi.icon(g, icon, cardX + (cardW - 16) / 2, cardY + 10, 16, 0xFFD6B77C);
        }
        // Text starts 18 below the card top, or 32 when an icon is present, to clear the 16px icon
        // drawn at +10.
        int textY = cardY + (icon == null || icon.isEmpty() ? 18 : 32);
        if (title != null && !title.isEmpty() && font != null) {
            // Centring multiplies the measured width by the 1.06 scale and rounds, with a minimum
            // 8px inset; the detail line sits 16 below the title.
            TacticalChrome.drawScaledTextClipped(g, font, title, cardX + Math.max(8, (cardW - Math.round(font.m_92895_(title) * 1.06F)) / 2),
                    textY, cardW - 16, 1.06F, 0xFFF2EFE9);
        }
        if (detail != null && !detail.isEmpty() && font != null) {
            TacticalChrome.drawScaledTextClipped(g, font, detail, cardX + Math.max(8, (cardW - Math.round(font.m_92895_(detail) * 0.84F)) / 2),
                    textY + 16, cardW - 16, 0.84F, 0xFF8A93A2);
        }
        ci.cancel();
    }

    /**
     * A section header: accent tick, title on the left, optional caption on the right, and a
     * divider underneath.
     */
    @Inject(method = "section(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIILjava/lang/String;Ljava/lang/String;)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$s1PhoneSection(GuiGraphics g, Font font, int x, int y, int w, String title, String caption, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || !CabinMusicSettings.phoneDark()) {
            return;
        }
        TacticalChrome.fill(g, x, y + 1, x + 2, y + 9, 0xFFD6B77C);
        // A null title is drawn as "", and the width has a floor of 20.
        PhoneUi.text(g, font, title == null ? "" : title, x + 6, y, Math.max(20, w - 6), 0xFFF2EFE9);
        if (caption != null && !caption.isEmpty()) {
            // The caption is right-aligned but never starts left of the midpoint; for example, x =
            // 0, w = 200 and a 40-wide caption start at 160.
            int captionW = font.m_92895_(caption);
            PhoneUi.text(g, font, caption, Math.max(x + w / 2, x + w - captionW), y, w / 2, 0xFF8A93A2);
        }
        // The 1px divider sits at y + 11, below the 8px-tall accent tick.
        TacticalChrome.fill(g, x, y + 11, x + w, y + 12, 0x1EFFFFFF);
        ci.cancel();
    }

    /**
     * The text hook applies in both themes whenever the mod is enabled and the string and font are
     * present.
     */
    @Inject(method = "text(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;Ljava/lang/String;IIII)V", at = @At("HEAD"), cancellable = true)
    private static void lnui$fixPhoneChatHintAndWording(GuiGraphics g, Font font, String string, int x, int y, int w, int color, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || string == null || string.isEmpty() || font == null) {
            return;
        }
        // Matched by exact call coordinates plus content, so only the call at (23, 366) is moved,
        // to (20, 384) at scale 0.80 and clipped to 200.
        if (x == 23 && y == 366 && string.contains("Enter 换行")) {
            TacticalChrome.drawScaledTextClipped(g, font, string, 20, 384, 200, 0.80F, color);
            ci.cancel();
            return;
        }
        // Strings without any of these phrases fall through to the original text method.
        if (string.contains("模拟行情") || string.contains("模拟报价") || string.contains("模拟价")
                || string.contains("模拟K线") || string.contains("模拟走势")) {
            // The replacement order matters: "当前模拟报价" must go before "模拟报价", otherwise the text
            // would become "当前当前报价".
            String text = string
                    .replace("当前模拟报价", "当前报价")
                    .replace("模拟行情", "实时行情")
                    .replace("按模拟价", "按实时价")
                    .replace("模拟报价", "当前报价")
                    .replace("模拟价", "实时价")
                    .replace("模拟K线", "K线")
                    .replace("模拟走势", "实时走势");
            // The rewritten text keeps the original colour and clip width, at scale 1.0.
            TacticalChrome.drawScaledTextClipped(g, font, text, x, y, w, 1.0F, color);
            ci.cancel();
        }
    }

    /** 指标卡：暗模式画 KPI 卡片，数值按千分位格式化并把末尾单位拆成小字；浅模式走原版。 */
    @Inject(method = "metric(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/gui/Font;IIILjava/lang/String;Ljava/lang/String;I)V",
            at = @At("HEAD"), cancellable = true)
    private static void lnui$s1PhoneHeroMetricCard(GuiGraphics g, Font font, int x, int y, int w,
                                                    String label, String value, int vcolor, CallbackInfo ci) {
        // In light mode, or with the switch off, the original metric draws.
        if (!LongNightTacticalUiMod.isEnabled() || !CabinMusicSettings.phoneDark()) {
            return;
        }
        // The card extends 5px left and 4px up from the text origin, is w + 10 wide and has a
        // fixed height of 38.
        int ax = x - 5;
        int ay = y - 4;
        // A vcolor of 0 selects the gold accent; any other value has its alpha forced opaque by
        // OR-ing with 0xFF000000.
        TacticalChrome.drawKpiCard(g, ax, ay, w + 10, 38,
                vcolor != 0 ? 0xFF000000 | vcolor : 0xFFD6B77C, null, null);
        if (label != null && !label.isBlank()) {
            TacticalChrome.drawScaledTextClipped(g, font, label, x + 3, y + 1, w - 4, 0.84F, 0xFF8A93A2);
        }
        if (value != null && !value.isBlank()) {
            String text = value.trim();
            String number = text;
            String unit = "";
            int split = text.lastIndexOf(' ');
            // The text splits only if the last space is neither first nor last. For example,
            // "1234.5 USD" gives "1234.5" and "USD", and "1 234 USD" splits at the last space.
            // Text without a space stays whole as the number.
            if (split > 0 && split < text.length() - 1) {                       // "1234.5 USD" 拆成数值 + 小号单位
                number = text.substring(0, split).trim();
                unit = text.substring(split + 1).trim();
            }
            // The number is clipped to w minus the unit's width plus 6, with a floor of 24. The
            // returned width numW places the unit 4px after the number.
            int numW = TacticalChrome.drawScaledTextClipped(g, font, TacticalChrome.formatComma(number),
                    x + 3, y + 13, Math.max(24, w - (unit.isEmpty() ? 0 : font.m_92895_(unit) + 6)), 1.52F, 0xFFF2EFE9);
            if (!unit.isEmpty()) {
                // The unit is drawn smaller, at scale 0.85, and lower, at y + 18 against the
                // number's y + 13.
                TacticalChrome.drawScaledText(g, font, unit, x + 3 + numW + 4, y + 18, 0.85F, 0xFFE2C58E);
            }
        }
        // Cancelled even when label and value are blank, so only the empty card shows.
        ci.cancel();
    }

}
