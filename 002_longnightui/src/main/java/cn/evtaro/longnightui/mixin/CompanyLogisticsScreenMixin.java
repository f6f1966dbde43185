/*
 * Replaces the layout and drawing of the company logistics terminal with two equal-width storage
 * bays and a full-width status strip. The screen's init hook resizes the panel and regroups the
 * top-bar buttons. It also splits the existing controls into a left bay and a right bay, rebuilds
 * each as a new Control object through reflection, and stores the bay geometry in fields. The
 * render hook reads that geometry and the shadowed screen state, draws the chassis, bay cards,
 * strip and footer itself, and then cancels the original render. Both hooks use the same gates, so
 * the custom render only runs on a screen whose layout was rebuilt.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.CompanyLogisticsScreen;
import cn.evtaro.deadworldeconomy.PhoneUi;
import cn.evtaro.deadworldeconomy.TerminalTheme;
import cn.evtaro.deadworldeconomy.TerminalUi;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** 集团配送柜终端的 S1 战术布局。 */
@Mixin(value = CompanyLogisticsScreen.class, remap = false)
public abstract class CompanyLogisticsScreenMixin {
    /**
     * These fields are shadowed from the target screen. The init hook overwrites the size, origin,
     * body and scroll fields, and the render hook reads them, so both hooks work on the same
     * instance state.
     */
    @Shadow int tradePage;
    @Shadow int deliveryPage;
    @Shadow boolean governmentView;
    @Shadow JsonObject data;
    @Shadow String status;
    @Shadow String confirmation;
    @Shadow float ox;
    @Shadow float oy;
    @Shadow int width;
    @Shadow int height;
    @Shadow int bodyY;
    @Shadow int bodyH;
    @Shadow int contentHeight;
    @Shadow int scroll;
    @Shadow java.util.List<Object> controls;
    @Shadow java.util.List<net.minecraft.client.gui.components.AbstractWidget> chrome;

    /**
     * Bay geometry is computed once per init and reused by render and the button layout. Render
     * depends on init having run under the same gates, otherwise these stay zero.
     */
    @Unique private int lnui$bayW;
    @Unique private int lnui$leftBayX;
    @Unique private int lnui$rightBayX;
    @Unique private int lnui$contentRight;

    @Shadow String str(String key) { return ""; }
    @Shadow long num(String key) { return 0L; }
    @Shadow boolean flag(String key) { return false; }
    @Shadow String heldLabel() { return ""; }
    @Shadow void setScroll(int value) { }
    @Shadow double lx(double mouseX) { return mouseX; }
    @Shadow double ly(double mouseY) { return mouseY; }

    /** 通过反射构造目标界面的私有内部类 Control；失败时返回 null。 */
    @Unique
    private static Object lnui$newControl(
            final net.minecraft.client.gui.components.AbstractWidget widget,
            final int width, final int height, final int offsetY) {
        // The Control class and its constructor are looked up again on every call. Any failure
        // (missing class, changed signature, access or constructor error) is swallowed and yields
        // null, and every caller skips a null result.
        try {
            final Class<?> control =
                    Class.forName("cn.evtaro.deadworldeconomy.CompanyLogisticsScreen$Control");
            final java.lang.reflect.Constructor<?> ctor =
                    control.getDeclaredConstructor(
                            net.minecraft.client.gui.components.AbstractWidget.class,
                            int.class, int.class, int.class);
            ctor.setAccessible(true);
            return ctor.newInstance(widget, width, height, offsetY);
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Unique
    private static net.minecraft.client.gui.components.AbstractWidget lnui$controlWidget(
            final Object control) {
        try {
            // The no-argument method "widget" is looked up on the control's runtime class by name.
            // A null or failing control gives null, and callers skip that entry.
            final java.lang.reflect.Method widget = control.getClass().getDeclaredMethod("widget");
            widget.setAccessible(true);
            return (net.minecraft.client.gui.components.AbstractWidget) widget.invoke(control);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** Reflow the legacy two-column widget controls into equal S1 storage bays. */
    @Inject(method = "m_7856_()V", at = @At("TAIL"))
    private void lnui$rebuildLogisticsLayout(final CallbackInfo ci) {
        // The layout is only rebuilt when the tactical UI is on, the phone UI is inactive, the
        // screen is not in government or terminal mode, and the window is at least 480x300.
        // Otherwise the original layout is left untouched.
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        if (governmentView || flag("terminal")) return;
        final Screen self = (Screen) (Object) this;
        if (self.f_96543_ < 480 || self.f_96544_ < 300) return;
        // The panel is clamped to 480–620 by 300–354, with an 8 px margin on each side, and
        // centred. For example, an 854x480 window gives width 620, height 354, ox 117 and oy 63.
        width = Math.max(480, Math.min(620, self.f_96543_ - 16));
        height = Math.max(300, Math.min(354, self.f_96544_ - 16));
        ox = (self.f_96543_ - width) / 2.0F;
        oy = (self.f_96544_ - height) / 2.0F;
        bodyY = 92;
        bodyH = Math.max(160, height - bodyY - 26);
        // Panels at least 540 wide keep an 88 px right gutter. The two bays split the rest evenly
        // with a 20 px left inset and a 12 px gap. Width 620 gives contentRight 532, bayW
        // (532-32)/2 = 250 and rightBayX 282. Width 484 gives 466, 217 and 249.
        lnui$contentRight = width >= 540 ? width - 88 : width - 18;
        lnui$bayW = (lnui$contentRight - 20 - 12) / 2;
        lnui$leftBayX = 20;
        lnui$rightBayX = lnui$leftBayX + lnui$bayW + 12;

        // 顶栏按钮：「关闭 / 刷新」右对齐，其余按钮从左依次排列。
        int cursor = 20;
        // Buttons are matched by their trimmed label text. "关闭" sits 14 px from the right edge at
        // x = width-58, and "刷新" sits 6 px to its left at x = width-108. Both are 44 wide at y 11.
        for (final net.minecraft.client.gui.components.AbstractWidget widget : chrome) {
            final String label = widget.m_6035_().getString().trim();
            if (label.equals("关闭")) {
                widget.m_93674_(44);
                widget.m_252865_(width - 14 - 44);
                widget.m_253211_(11);
                continue;
            }
            if (label.equals("刷新")) {
                widget.m_93674_(44);
                widget.m_252865_(width - 14 - 44 - 6 - 44);
                widget.m_253211_(11);
                continue;
            }
            // Every other chrome button keeps its own width clamped to 66–92 and is packed left to
            // right on row y 52 with 6 px gaps.
            final int w = Math.max(66, Math.min(92, widget.m_5711_()));
            widget.m_93674_(w);
            widget.m_252865_(cursor);
            widget.m_253211_(52);
            cursor += w + 6;
        }

        // 仓位按钮：按 x 坐标拆分到左右仓，再逐仓重排。
        final java.util.List<net.minecraft.client.gui.components.AbstractWidget> left = new java.util.ArrayList<>();
        final java.util.List<net.minecraft.client.gui.components.AbstractWidget> right = new java.util.ArrayList<>();
        // Controls are split by their x position before any bay layout moves them. The threshold
        // is a fixed 200, so it refers to the old two-column positions, not the new bay widths.
        final int mid = 200;
        for (final Object control : controls) {
            final net.minecraft.client.gui.components.AbstractWidget widget = lnui$controlWidget(control);
            if (widget == null) continue;
            if (widget.m_252754_() < mid) left.add(widget);
            else right.add(widget);
        }
        // The rebuilt controls are collected in order: left bay before right, and within a bay the
        // arrow buttons before the wide buttons.
        final java.util.List<Object> replaced = new java.util.ArrayList<>();
        lnui$layoutBayButtons(left, lnui$leftBayX, lnui$bayW, replaced);
        lnui$layoutBayButtons(right, lnui$rightBayX, lnui$bayW, replaced);
        // The control list is replaced only when at least one control was rebuilt. If reflection
        // produced nothing, the original controls stay as they were.
        if (!replaced.isEmpty()) {
            controls.clear();
            controls.addAll(replaced);
        }
        // The new layout is meant to fit inside the body, so the content height equals the body
        // height and scrolling is reset both through the field and through setScroll.
        contentHeight = bodyH;
        scroll = 0;
        setScroll(0);
    }

    @Unique
    private void lnui$layoutBayButtons(final java.util.List<net.minecraft.client.gui.components.AbstractWidget> in,
            final int bayX, final int bayW, final java.util.List<Object> out) {
        // Buttons with labels of two characters or fewer, or any of the listed arrow or
        // question-mark glyphs, are treated as page arrows. All other buttons are laid out as a
        // single row of wide buttons.
        if (in.isEmpty()) return;
        final int pad = 12;
        final int innerW = bayW - pad * 2;
        final java.util.List<net.minecraft.client.gui.components.AbstractWidget> triple = new java.util.ArrayList<>();
        final java.util.List<net.minecraft.client.gui.components.AbstractWidget> solo = new java.util.ArrayList<>();
        for (final net.minecraft.client.gui.components.AbstractWidget widget : in) {
            final String label = widget.m_6035_().getString().trim();
            if (label.length() <= 2
                    || label.equals("<") || label.equals(">")
                    || label.equals("‹") || label.equals("›")
                    || label.equals("◀") || label.equals("▶")
                    || label.equals("?")) {
                triple.add(widget);
            } else {
                solo.add(widget);
            }
        }
        // 分页箭头：分居本仓页码两侧。
        if (triple.size() >= 1) {
            final net.minecraft.client.gui.components.AbstractWidget widget = triple.get(0);
            widget.m_252865_(bayX + pad);
            widget.m_93674_(26);
            final Object control = lnui$newControl(widget, 68, 0, 20);
            if (control != null) out.add(control);
        }
        if (triple.size() >= 2) {
            final net.minecraft.client.gui.components.AbstractWidget widget = triple.get(1);
            // The second arrow starts at bayX+122. This leaves bayX+38 to bayX+122 free, which is
            // exactly the 84 px page-number area that lnui$drawStorageBayCard centres its label
            // in.
            widget.m_252865_(bayX + pad + 110);
            widget.m_93674_(26);
            final Object control = lnui$newControl(widget, 68, 0, 20);
            if (control != null) out.add(control);
        }
        if (!solo.isEmpty()) {
            final int gap = 8;
            final int count = solo.size();
            // The inner width is split into equal slots with 8 px gaps, using integer division.
            // With bayW 250 the inner width is 226, and four buttons give slot (226-24)/4 = 50 at
            // offsets 0, 58, 116 and 174.
            final int slot = (innerW - gap * (count - 1)) / count;
            int cursor = bayX + pad;
            for (int i = 0; i < count; i++) {
                final net.minecraft.client.gui.components.AbstractWidget widget = solo.get(i);
                // The last button takes whatever width remains, so rounding never leaves a ragged
                // right edge. In the four-button example it gets 226-174 = 52 instead of 50.
                final int w = i == count - 1 ? (bayX + pad + innerW - cursor) : slot;
                widget.m_252865_(cursor);
                widget.m_93674_(w);
                final Object control = lnui$newControl(widget, 104, 0, 24);
                if (control != null) out.add(control);
                cursor += w + gap;
            }
        }
    }

    /**
     * This hook runs at the head of the screen's render. When its gates pass it draws everything
     * and cancels the original render. The gates must match the init hook so the bay fields are
     * always populated.
     */
    @Inject(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("HEAD"),
            cancellable = true)
    private void lnui$renderExecutiveLogisticsLayout(final GuiGraphics g, final int mouseX,
            final int mouseY, final float partial, final CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active()) return;
        if (governmentView || flag("terminal")) return;
        final Screen self = (Screen) (Object) this;
        if (self.f_96543_ < 480 || self.f_96544_ < 300) return;
        final Font font = net.minecraft.client.Minecraft.m_91087_().f_91062_;
        // The scrim covers the whole window before the pose is pushed and moved to the panel
        // origin, so everything after it is drawn in panel-local coordinates.
        TacticalChrome.fill(g, 0, 0, self.f_96543_, self.f_96544_, TerminalTheme.SCRIM);
        final PoseStack pose = g.m_280168_();
        pose.m_85836_();
        pose.m_85837_(ox, oy, 0);

        final String companyId = str("company");
        // The company id drives the background, accent and crest. The key "companyId" is used only
        // when "company" is null or blank.
        final String backdropId = companyId == null || companyId.isBlank() ? str("companyId") : companyId;
        final ResourceLocation background = TacticalPalette.resolveCompanyBg(backdropId);
        final int accent = TacticalChrome.resolveCompanyAccent(backdropId);
        TacticalChrome.drawS1Chassis(g, background, 0, 0, width, height, 80, accent);
        TacticalChrome.drawLeftCrestWatermark(g,
                TacticalPalette.resolveCompanyCrest(backdropId), 12, 82, width - 24, height - 106, 0.12F);

        TacticalChrome.drawScaledText(g, font, "CORPORATE LOGISTICS // STORAGE TERMINAL",
                20, 10, 0.76F, -2705540);
        String companyName = str("companyName");
        if (companyName == null || companyName.isBlank()) {
            companyName = TerminalUi.companyName(backdropId);
        }
        TacticalChrome.drawScaledTextClipped(g, font,
                (companyName == null || companyName.isBlank() ? "" : companyName + " · ") + "集团配送柜",
                20, 21, width - 160, 1.6F, -856087);
        final String roleLabel = flag("manage") ? "存取 / 调度授权" : "入库 / 查验模式";
        final int badgeW = font.m_92895_(roleLabel) + 12;
        // The role badge is sized to its text plus 12 px and right-aligned to end 114 px from the
        // panel's right edge, which keeps it clear of the close and refresh buttons.
        TacticalChrome.drawPillBadge(g, font, width - 114 - badgeW, 13, roleLabel,
                -871229663, TacticalPalette.withAlpha(accent, 0x80), -856087);

        // The mouse position is converted once with lx and ly into panel-local coordinates. The
        // same values are then passed to both the chrome buttons and the bay controls.
        final int localMouseX = (int) lx(mouseX);
        final int localMouseY = (int) ly(mouseY);
        for (final net.minecraft.client.gui.components.AbstractWidget widget : chrome) {
            widget.m_88315_(g, localMouseX, localMouseY, partial);
        }

        // The scissor works in screen coordinates, so it adds the panel origin. It clips to the
        // body rows with an 8 px side inset.
        g.m_280588_((int) ox + 8, (int) oy + bodyY, (int) ox + width - 8, (int) oy + bodyY + bodyH);
        pose.m_85836_();
        // The body is shifted down by bodyY and up by the scroll offset. Because init resets
        // scroll to 0, this is normally just bodyY.
        pose.m_85837_(0, bodyY - scroll, 0);
        final int top = 4;
        final int bayH = 142;

        // 左右 S1 仓位块：贸易仓 / 配送仓等宽。
        final long tradeUsed = num("tradeGroups");
        // Capacities are floored at 54, so an empty or missing value still shows one page. The
        // trade bay shows usedSlots only when tradeGroups is 0 and usedSlots is positive.
        final long tradeCap = Math.max(54L, num("tradeCapacity"));
        final long tradeSlots = num("usedSlots");
        lnui$drawStorageBayCard(g, font, lnui$leftBayX, top, lnui$bayW, bayH,
                "贸易仓", "市场供应 · 集团采购", tradeUsed == 0 && tradeSlots > 0 ? tradeSlots : tradeUsed,
                tradeCap, tradePage, -2705540);

        final long delivUsed = num("deliveryGroups");
        final long delivCap = Math.max(54L, num("deliveryCapacity"));
        lnui$drawStorageBayCard(g, font, lnui$rightBayX, top, lnui$bayW, bayH,
                "配送仓", "集团发货 · 物资接收", delivUsed, delivCap, deliveryPage, accent);

        // 手持 / 状态条：全宽 slim 行。
        final int stripY = top + bayH + 10;
        final int stripW = lnui$contentRight - lnui$leftBayX;
        final int stripH = Math.max(58, bodyH - stripY - 8);
        TacticalChrome.outlineBox(g, lnui$leftBayX, stripY, stripW, stripH,
                -1106440169, 620756991, true);
        TacticalChrome.fill(g, lnui$leftBayX + 1, stripY + 3, lnui$leftBayX + 3, stripY + 22, -9525052);
        String heldText = heldLabel();
        if (heldText == null || heldText.isBlank()) heldText = "主手为空（手持物资可一键入库）";
        TacticalChrome.drawScaledText(g, font, "主手投递状态", lnui$leftBayX + 12, stripY + 8, 0.85F, -2705540);
        TerminalUi.text(g, font, heldText, lnui$leftBayX + 12, stripY + 21, stripW - 24, -856087);
        // A pending confirmation replaces the default notice and is drawn in a different colour.
        // Both choices use the same non-blank test.
        final String notice = confirmation != null && !confirmation.isBlank()
                ? confirmation
                : "本集团员工可自由存取贸易仓；配送仓取出需主管或财务权限，拆除柜体不丢失物资。";
        TerminalUi.text(g, font, notice, lnui$leftBayX + 12, stripY + 37, stripW - 24,
                confirmation != null && !confirmation.isBlank() ? -1915506 : -7695454);

        // The body translation is popped before the controls are drawn. The controls therefore
        // render in panel-local coordinates without the bodyY offset, but still inside the
        // scissor. Only visible widgets are drawn.
        pose.m_85849_();
        for (final Object control : controls) {
            final net.minecraft.client.gui.components.AbstractWidget widget = lnui$controlWidget(control);
            if (widget != null && widget.f_93624_) widget.m_88315_(g, localMouseX, localMouseY, partial);
        }
        // The scissor is disabled before the footer, so the footer can sit below the body. The
        // footer falls back to a fixed line when the status is blank.
        g.m_280618_();
        TerminalUi.footer(g, font, 16, height - 24, width - 32,
                status != null && !status.isBlank() ? status : "集团配送柜 · 链路加密在线");
        pose.m_85849_();
        // The outer pose is popped and the original render is cancelled, so none of the target
        // screen's own drawing runs on this path.
        ci.cancel();
    }

    @Unique
    private void lnui$drawStorageBayCard(final GuiGraphics g, final Font font,
            final int x, final int y, final int w, final int h,
            final String title, final String subtitle, final long used, final long capacity,
            final int page, final int accent) {
        TacticalChrome.outlineBox(g, x, y, w, h,
                -1005776873, 687865855, true);
        TacticalChrome.fill(g, x + 1, y + 4, x + 3, y + 28, accent);
        final int pad = 12;
        TacticalChrome.drawScaledText(g, font, title, x + pad, y + 10, 1.24F, -856087);
        TacticalChrome.drawScaledText(g, font, subtitle, x + pad, y + 27, 0.84F, -7695454);
        final String countLabel = used + " / " + capacity + " 格";
        final int countW = font.m_92895_(countLabel) + 10;
        TacticalChrome.drawPillBadge(g, font, x + w - pad - countW, y + 11, countLabel,
                -871229662, -13813687, -1915506);
        // The progress bar's maximum is floored at 1, so a zero capacity cannot cause a division
        // by zero. Callers already pass at least 54.
        TacticalChrome.drawS1Progress(g, x + pad, y + 44, w - pad * 2, 7, used,
                Math.max(1L, capacity), accent);

        // The page count is capacity divided by 54, rounded down and at least 1. For example,
        // capacity 108 on page index 0 shows "第 1 / 2 页", and capacity 130 also shows 2 pages.
        final String pageLabel = "第 " + (page + 1) + " / "
                + (int) Math.max(1L, capacity / 54L) + " 页";
        final int pillW = 84;
        // The page label is centred in an 84 px area starting at x+38, between the arrow slots
        // placed by lnui$layoutBayButtons.
        final int pillX = x + pad + 26;
        g.m_280056_(font, pageLabel, pillX + (pillW - font.m_92895_(pageLabel)) / 2, y + 70,
                -856087, false);
        TacticalChrome.drawScaledText(g, font, "每页 54 格", x + pad + 144, y + 71,
                0.84F, -7695454);

        // The thin divider at y+92 separates the bay header, progress bar and pager from the rows
        // below.
        TacticalChrome.fill(g, x + pad, y + 92, x + w - pad, y + 93, 0x1AFFFFFF);
    }
}
