/*
 * Rebuilds and redraws the company logistics screen as two side-by-side storage bays whenever the
 * tactical UI is enabled and the screen is not in phone, government or terminal mode. The tail
 * hook on the target method resizes the panel, anchors and strips the header buttons, and
 * re-creates each control through reflection. It also stores the bay geometry in the unique
 * fields. The render hook reads that geometry, so it relies on the layout hook having run first.
 * The render hook draws the panel, cards and controls itself and cancels the target's rendering.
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

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CompanyLogisticsScreen.class, remap = false)
public abstract class CompanyLogisticsScreenMixin {
    /**
     * The code treats width and height as the panel size, kept apart from the screen size in
     * f_96543_ and f_96544_; ox and oy place the panel on the screen.
     */
    @Shadow int tradePage; @Shadow int deliveryPage; @Shadow boolean governmentView; @Shadow JsonObject data; @Shadow String status; @Shadow String confirmation; @Shadow float ox; @Shadow float oy; @Shadow int width; @Shadow int height; @Shadow int bodyY; @Shadow int bodyH; @Shadow int contentHeight; @Shadow int scroll; @Shadow java.util.List<Object> controls; @Shadow java.util.List<AbstractWidget> chrome;
    /**
     * These stay zero until the layout hook has passed its guards; the render hook uses them under
     * the same guards.
     */
    @Unique private int lnui$bayW; @Unique private int lnui$leftBayX; @Unique private int lnui$rightBayX; @Unique private int lnui$contentRight;
    /**
     * The shadow bodies never run; calls reach the target class's own methods.
     */
    @Shadow String str(String t){return "";} @Shadow long num(String t){return 0L;} @Shadow boolean flag(String t){return false;} @Shadow String heldLabel(){return "";}
    @Shadow void setScroll(int v) {} @Shadow double lx(double x){return x;} @Shadow double ly(double y){return y;}

    /**
     * Builds the target's private nested Control reflectively. On any failure it returns null, and
     * every caller skips null.
     */
    @Unique private static Object lnui$newControl(AbstractWidget w,int h,int i,int b){ try { Class<?> c=Class.forName("cn.evtaro.deadworldeconomy.CompanyLogisticsScreen$Control"); java.lang.reflect.Constructor<?> k=c.getDeclaredConstructor(AbstractWidget.class,int.class,int.class,int.class); k.setAccessible(true); return k.newInstance(w,h,i,b);}catch(Throwable t){return null;}}
    /**
     * Reads a control's widget through its private widget() accessor and returns null on failure,
     * so callers must null-check.
     */
    @Unique private static AbstractWidget lnui$controlWidget(Object c){ try { Method m=c.getClass().getDeclaredMethod("widget"); m.setAccessible(true); return (AbstractWidget)m.invoke(c);}catch(Throwable t){return null;}}

    @Inject(method = "m_7856_()V", at = @At("TAIL"))
    private void lnui$rebuildLogisticsLayout(CallbackInfo ci) {
        // This guard must match the render hook's guard, or the layout and the drawing would
        // disagree about the geometry.
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active() || governmentView || flag("terminal")) return;
        Screen self = (Screen)(Object)this;
        if (self.f_96543_ < 480 || self.f_96544_ < 300) return;

        // For an 800x500 screen, width = min(620, 784) = 620 and height = min(354, 484) = 354, so
        // ox = 90 and oy = 73.
        width = Math.max(480, Math.min(620, self.f_96543_ - 16));
        height = Math.max(300, Math.min(354, self.f_96544_ - 16));
        ox = (self.f_96543_ - width) / 2f;
        oy = (self.f_96544_ - height) / 2f;

        bodyY = 92;
        // With height 354, bodyH = max(160, 354 - 92 - 26) = 236.
        bodyH = Math.max(160, height - bodyY - 26);
        // A 620-wide panel gives contentRight 532, bayW (532 - 32) / 2 = 250 and rightBayX 20 +
        // 250 + 12 = 282.
        lnui$contentRight = width >= 540 ? width - 88 : width - 18;
        // Two wide storage bays
        lnui$bayW = (lnui$contentRight - 20 - 12) / 2;
        lnui$leftBayX = 20;
        lnui$rightBayX = lnui$leftBayX + lnui$bayW + 12;

        // Header buttons: close and refresh top-right, the rest as a tab strip
        int x = 20;
        // Header buttons are matched by their trimmed label text. Close sits at the far right and
        // refresh sits one 44-px button plus a 6-px gap to its left.
        for (AbstractWidget w : chrome) {
            String lab = w.m_6035_().getString().trim();
            if (lab.equals("关闭")) { w.m_93674_(44); w.m_252865_(width - 14 - 44); w.m_253211_(11); continue; }
            if (lab.equals("刷新")) { w.m_93674_(44); w.m_252865_(width - 14 - 44 - 6 - 44); w.m_253211_(11); continue; }
            // The other header buttons keep their width clamped to 66–92 px and flow left to right
            // on one row at y 52, with no wrapping.
            int bw = Math.max(66, Math.min(92, w.m_5711_()));
            w.m_93674_(bw);
            w.m_252865_(x);
            w.m_253211_(52);
            x += bw + 6;
        }

        // Partition controls into two bays by original x, then lay out horizontally
        java.util.List<AbstractWidget> lw = new java.util.ArrayList<>();
        java.util.List<AbstractWidget> rw = new java.util.ArrayList<>();
        // The split runs on each widget's x from the target's own layout, read before any widget
        // is moved.
        int oldSplit = 200;
        for (Object c : controls) {
            AbstractWidget w = lnui$controlWidget(c);
            if (w == null) continue;
            if (w.m_252754_() < oldSplit) lw.add(w); else rw.add(w);
        }
        java.util.List<Object> build = new java.util.ArrayList<>();
        lnui$layoutBayButtons(lw, lnui$leftBayX, lnui$bayW, build);
        lnui$layoutBayButtons(rw, lnui$rightBayX, lnui$bayW, build);
        // If reflection built nothing, the target's original controls stay untouched instead of
        // being emptied.
        if (!build.isEmpty()) { controls.clear(); controls.addAll(build); }
        // The bays are sized to fit the body, so the content height equals it and scrolling resets
        // to the top.
        contentHeight = bodyH;
        scroll = 0;
        setScroll(0);
    }

    /**
     * Labels of at most two characters, or arrow or question marks, count as small page buttons.
     * Everything else is a wide action button.
     */
    @Unique private void lnui$layoutBayButtons(java.util.List<AbstractWidget> src, int bayX, int bayW, java.util.List<Object> out){
        if (src.isEmpty()) return;
        int pad = 12;
        int inner = bayW - pad * 2;
        java.util.List<AbstractWidget> small = new java.util.ArrayList<>();
        java.util.List<AbstractWidget> wide = new java.util.ArrayList<>();
        for (AbstractWidget w : src) {
            String lab = w.m_6035_().getString().trim();
            if (lab.length() <= 2 || lab.equals("<") || lab.equals(">") || lab.equals("‹") || lab.equals("›") || lab.equals("◀") || lab.equals("▶") || lab.equals("?")) small.add(w);
            else wide.add(w);
        }
        // pagination arrows
        if (small.size() >= 1) { AbstractWidget p = small.get(0); p.m_252865_(bayX + pad); p.m_93674_(26); Object ctl = lnui$newControl(p, 68, 0, 20); if (ctl != null) out.add(ctl); }
        // Only the first two small widgets are placed, 110 px apart. Any further ones are not
        // added to out and leave controls when it is replaced.
        if (small.size() >= 2) { AbstractWidget n = small.get(1); n.m_252865_(bayX + pad + 110); n.m_93674_(26); Object ctl = lnui$newControl(n, 68, 0, 20); if (ctl != null) out.add(ctl); }
        // wide action buttons share one row; the last one takes the leftover width
        if (!wide.isEmpty()) {
            int gap = 8;
            int bh = 24;
            int perRow = wide.size();
            // With a 250-px bay, inner is 226. Four buttons get (226 - 24) / 4 = 50 each, and the
            // last one takes the 2-px remainder.
            int bw = (inner - gap * (perRow - 1)) / perRow;
            int cx = bayX + pad;
            for (int i = 0; i < perRow; i++) {
                AbstractWidget w = wide.get(i);
                // The last button ends exactly at the inner edge, which soaks up the rounding loss
                // of the integer division.
                int finalW = (i == perRow - 1) ? (bayX + pad + inner - cx) : bw;
                w.m_252865_(cx); w.m_93674_(finalW);
                Object ctl = lnui$newControl(w, 104, 0, bh);
                if (ctl != null) out.add(ctl);
                cx += finalW + gap;
            }
        }
    }

    /**
     * Under the same guards as the layout hook, this draws the whole screen and cancels the
     * target's render at the end.
     */
    @Inject(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("HEAD"), cancellable = true)
    private void lnui$renderExecutiveLogisticsLayout(GuiGraphics g, int mx, int my, float pt, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || PhoneUi.active() || governmentView || flag("terminal")) return;
        Screen self = (Screen)(Object)this;
        if (self.f_96543_ < 480 || self.f_96544_ < 300) return;
        Font font = Minecraft.m_91087_().f_91062_;
        // The scrim covers the whole screen before the pose moves to the panel origin.
        TacticalChrome.fill(g, 0, 0, self.f_96543_, self.f_96544_, TerminalTheme.SCRIM);

        // Everything drawn from here on uses panel-local coordinates until the matching pop at the
        // end.
        PoseStack ps = g.m_280168_(); ps.m_85836_(); ps.m_85837_(ox, oy, 0);
        // An empty company name falls back to companyId for the background and accent lookups.
        String company = str("company"); if (company == null || company.isBlank()) company = str("companyId");
        ResourceLocation bg = TacticalPalette.resolveCompanyBg(company);
        int accent = TacticalChrome.resolveCompanyAccent(company);
        TacticalChrome.drawS1Chassis(g, bg, 0, 0, width, height, 80, accent);
        TacticalChrome.drawLeftCrestWatermark(g, company, 12, 82, width - 24, height - 106, 0.075f);

        // === Header ===
        TacticalChrome.drawScaledText(g, font, "CORPORATE LOGISTICS // STORAGE TERMINAL", 20, 10, 0.76f, -2705540);
        String cn = str("companyName"); if (cn == null || cn.isBlank()) cn = TerminalUi.companyName(company);
        TacticalChrome.drawScaledTextClipped(g, font, (cn == null || cn.isBlank() ? "" : cn + " · ") + "集团配送柜", 20, 21, width - 160, 1.6f, -856087);
        String badgeText = flag("manage") ? "存取 / 调度授权" : "入库 / 查验模式";
        int badgeW = font.m_92895_(badgeText) + 12;
        TacticalChrome.drawPillBadge(g, font, width - 114 - badgeW, 13, badgeText, -871229663, TacticalPalette.withAlpha(accent, 0x80), -856087);

        // Mouse positions go through lx and ly so widget hover matches the panel-local drawing.
        int mouseX = (int) lx(mx), mouseY = (int) ly(my);
        for (AbstractWidget c : chrome) c.m_88315_(g, mouseX, mouseY, pt);

        // === Two storage bay cards ===
        g.m_280588_((int)ox + 8, (int)oy + bodyY, (int)ox + width - 8, (int)oy + bodyY + bodyH);
        // The inner push shifts only the cards and the held panel by the scroll offset.
        ps.m_85836_(); ps.m_85837_(0, bodyY - scroll, 0);

        int cardY = 4, cardH = 142;
        // Bay 1 = trade desk (tradePage), Bay 2 = delivery desk (deliveryPage)
        long uTrade = num("tradeGroups"), cTrade = Math.max(54, num("tradeCapacity"));
        // When no trade groups are reported, the trade bay shows the used-slot count instead.
        if (uTrade == 0 && num("usedSlots") > 0) uTrade = num("usedSlots");
        lnui$drawStorageBayCard(g, font, lnui$leftBayX, cardY, lnui$bayW, cardH, "贸易仓",
                "市场供应 · 集团采购", uTrade, cTrade, tradePage, -2705540);

        long uDel = num("deliveryGroups"), cDel = Math.max(54, num("deliveryCapacity"));
        lnui$drawStorageBayCard(g, font, lnui$rightBayX, cardY, lnui$bayW, cardH, "配送仓",
                "集团发货 · 物资接收", uDel, cDel, deliveryPage, accent);

        // Held item panel spans full width under cards
        int heldY = cardY + cardH + 10;
        int heldW = lnui$contentRight - lnui$leftBayX;
        int heldH = Math.max(58, bodyH - heldY - 8);
        TacticalChrome.outlineBox(g, lnui$leftBayX, heldY, heldW, heldH, -1106440169, 620756991, true);
        TacticalChrome.fill(g, lnui$leftBayX + 1, heldY + 3, lnui$leftBayX + 3, heldY + 22, -9525052);
        String held = heldLabel(); if (held == null || held.isBlank()) held = "主手为空（手持物资可一键入库）";
        TacticalChrome.drawScaledText(g, font, "主手投递状态", lnui$leftBayX + 12, heldY + 8, 0.85f, -2705540);
        TerminalUi.text(g, font, held, lnui$leftBayX + 12, heldY + 21, heldW - 24, -856087);
        // A pending confirmation replaces the default hint and also changes the text colour.
        TerminalUi.text(g, font, confirmation != null && !confirmation.isBlank() ? confirmation : "本集团员工可自由存取贸易仓；配送仓取出需主管或财务权限，拆除柜体不丢失物资。", lnui$leftBayX + 12, heldY + 37, heldW - 24, confirmation != null && !confirmation.isBlank() ? -1915506 : -7695454);

        // Popping here draws controls without the scroll shift, but still inside the clip.
        ps.m_85849_();
        for (Object c : controls) { AbstractWidget w = lnui$controlWidget(c); if (w != null && w.f_93624_) w.m_88315_(g, mouseX, mouseY, pt); }
        // The clip is turned off before the footer, which lies outside the body area.
        g.m_280618_();

        TerminalUi.footer(g, font, 16, height - 24, width - 32, status == null || status.isBlank() ? "集团配送柜 · 链路加密在线" : status);
        // This pops the panel translation pushed at the start. Cancelling keeps the target from
        // drawing its own layout on top.
        ps.m_85849_(); ci.cancel();
    }

    /**
     * Draws one bay card in panel-local coordinates, relative to the body's scrolled origin.
     */
    @Unique private void lnui$drawStorageBayCard(GuiGraphics g, Font font, int x, int y, int w, int h, String title, String sub, long used, long cap, int page, int accent) {
        TacticalChrome.outlineBox(g, x, y, w, h, -1005776873, 687865855, true);
        TacticalChrome.fill(g, x + 1, y + 4, x + 3, y + 28, accent);
        int pad = 12;
        TacticalChrome.drawScaledText(g, font, title, x + pad, y + 10, 1.24f, -856087);
        TacticalChrome.drawScaledText(g, font, sub, x + pad, y + 27, 0.84f, -7695454);
        String badge = used + " / " + cap + " 格";
        // The badge is right-aligned, its width measured from the rendered text plus 10 px.
        TacticalChrome.drawPillBadge(g, font, x + w - pad - (font.m_92895_(badge) + 10), y + 11, badge, -871229662, -13813687, -1915506);

        // Capacity bar
        TacticalChrome.drawS1Progress(g, x + pad, y + 44, w - pad * 2, 7, used, Math.max(1, cap), accent);

        // Page indicator
        String pageStr = "第 " + (page + 1) + " / " + (int) Math.max(1, cap / 54) + " 页";
        int psw = font.m_92895_(pageStr);
        // The page text is centred in the 84-px gap between the previous arrow's right edge (pad +
        // 26) and the next arrow at pad + 110.
        g.m_280056_(font, pageStr, x + pad + 26 + (84 - psw) / 2, y + 70, -856087, false);
        TacticalChrome.drawScaledText(g, font, "每页 54 格", x + pad + 144, y + 71, 0.84f, -7695454);

        // Divider
        TacticalChrome.fill(g, x + pad, y + 92, x + w - pad, y + 93, 0x1AFFFFFF);
    }
}
