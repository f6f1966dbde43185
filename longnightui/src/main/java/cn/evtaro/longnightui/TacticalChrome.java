/*
 * Static drawing helpers that terminal screens share for panels, cards, rows, tabs, buttons,
 * progress bars, pills and scaled text, plus lookups for the backdrop and company tied to the open
 * screen. Most shapes come down to the guarded fill helper. outlineBox builds a one-pixel frame
 * and an inner fill, and the card, row, tab and button methods add strips on top of it. Labels go
 * through one measure, clip and center routine, so long text is cut and ends in "...". The class
 * keeps no state, but order within each method matters because later fills paint over earlier
 * ones.
 */
package cn.evtaro.longnightui;

import cn.evtaro.deadworldeconomy.ModuleBackdrop;
import cn.evtaro.deadworldeconomy.TerminalUi;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;

/**
 * 末日末世终端的共享视觉底盘。
 *
 * <p>提供跨模块共用的描边面板、角标、装甲主板、标签/按钮/进度条、缩放文本与安全文字裁切等绘制工具。
 * 模块仍负责本域标题、KPI、品牌色和内容流。</p>
 */
public final class TacticalChrome {
    /**
     * Private constructor, so the class cannot be instantiated and is reached only through its
     * static methods.
     */
    private TacticalChrome() {}

    public static void fill(GuiGraphics graphics, int x1, int y1, int x2, int y2, int color) {
        // Skips empty or inverted rectangles, so callers can pass computed edges that collapse
        // (for example x + w - 1 when w is 1) without any guard of their own.
        if (x2 > x1 && y2 > y1) graphics.m_280509_(x1, y1, x2, y2, color);
    }

    /** 把整张贴图拉伸绘制到目标区域。 */
    public static void blitStretched(
        GuiGraphics graphics,
        ResourceLocation texture,
        int x,
        int y,
        int width,
        int height,
        int texWidth,
        int texHeight
    ) {
        // Draws nothing when the target has no area or no texture was resolved.
        if (width <= 0 || height <= 0 || texture == null) return;
        graphics.m_280411_(texture, x, y, width, height, 0, 0, texWidth, texHeight, texWidth, texHeight);
    }

    public static void outlineBox(
        GuiGraphics graphics,
        int x,
        int y,
        int width,
        int height,
        int fillColor,
        int borderColor,
        boolean topGlass
    ) {
        // A frame needs one border pixel on each side, so anything narrower or shorter than 2 px
        // is skipped entirely.
        if (width < 2 || height < 2) return;
        // The top and bottom strips run from x + 1 to x + width - 1, and the side strips from y +
        // 1 to y + height - 1. The four corner pixels are therefore never painted, which gives the
        // box its notched corners.
        fill(graphics, x + 1, y, x + width - 1, y + 1, borderColor);
        fill(graphics, x + 1, y + height - 1, x + width - 1, y + height, borderColor);
        fill(graphics, x, y + 1, x + 1, y + height - 1, borderColor);
        fill(graphics, x + width - 1, y + 1, x + width, y + height - 1, borderColor);
        fill(graphics, x + 1, y + 1, x + width - 1, y + height - 1, fillColor);
        // The highlight is a single row at y + 1, inset 2 px from each side, and covers part of
        // the inner fill. With width 10 it spans x + 2 to x + 8. The size checks keep it from
        // having zero length or touching the bottom border.
        if (topGlass && width > 4 && height > 4) {
            fill(graphics, x + 2, y + 1, x + width - 2, y + 2, 0x1EFFFFFF);
        }
    }

    public static void cornerTicks(
        GuiGraphics graphics,
        int x,
        int y,
        int width,
        int height,
        int span,
        int color
    ) {
        // Each corner gets an L of length span. The box must be at least 2 * span + 4 px in both
        // directions, so opposite ticks keep a gap of 4 px or more. With span 8 that means 20 px.
        if (width < span * 2 + 4 || height < span * 2 + 4) return;
        // Horizontal then vertical arm of the top-left corner. The three pairs below mirror it for
        // the top-right, bottom-left and bottom-right corners, each pinned to the outermost pixel
        // row or column.
        fill(graphics, x, y, x + span, y + 1, color);
        fill(graphics, x, y, x + 1, y + span, color);
        fill(graphics, x + width - span, y, x + width, y + 1, color);
        fill(graphics, x + width - 1, y, x + width, y + span, color);
        fill(graphics, x, y + height - 1, x + span, y + height, color);
        fill(graphics, x, y + height - span, x + 1, y + height, color);
        fill(graphics, x + width - span, y + height - 1, x + width, y + height, color);
        fill(graphics, x + width - 1, y + height - span, x + width, y + height, color);
    }

    /**
     * 根据当前打开的屏幕解析终端背景。
     *
     * <p>解析优先级：屏幕类名特化（银行/市场/运输）→ 巨头公司背景 →
     * ModuleBackdrop 家族背景 → 默认安保政府背景。所有路径都防御 null
     * 并吞掉任何异常——背景解析失败时返回默认背景，不阻塞渲染。</p>
     */
    public static ResourceLocation resolveActiveScreenBackdrop() {
        // The order decides the result: matches on the class name come first, then a megacorp
        // company, then the module family, then the default. A screen whose simple class name
        // contains "Bank" never reaches ModuleBackdrop.
        try {
            Screen active = Minecraft.m_91087_().f_91080_;
            if (active != null) {
                String cls = active.getClass().getSimpleName();
                if (cls.contains("Bank") || cls.contains("Vending")) return TacticalPalette.S1_BANK_BG;
                // Only the exact name MarketScreen is matched here. Other names that merely
                // contain "Market" go on to the ModuleBackdrop lookup.
                if (cls.contains("Stock") || cls.equals("MarketScreen")) return TacticalPalette.S1_STOCK_BG;
                if (cls.contains("Delivery") || cls.contains("Cargo") || cls.contains("Warehouse"))
                    return TacticalPalette.S1_CORP_SHELTER_BG;
                ModuleBackdrop.Style style = ModuleBackdrop.resolve(active);
                if (style != null) {
                    // A megacorp company takes priority over the family, so a finance-family
                    // screen owned by a megacorp gets the company background.
                    if (TacticalPalette.isMegacorp(style.company())) {
                        return TacticalPalette.resolveCompanyBg(style.company());
                    }
                    // Only FINANCE and STOCKS families are mapped. Any other family falls through
                    // to the default below.
                    ModuleBackdrop.Family family = style.family();
                    if (family == ModuleBackdrop.Family.FINANCE) return TacticalPalette.S1_BANK_BG;
                    if (family == ModuleBackdrop.Family.STOCKS) return TacticalPalette.S1_STOCK_BG;
                }
            }
        } catch (Throwable ignored) {
            // 背景解析失败仅影响氛围，绝不能阻塞渲染。
        }
        // Reached when no screen is open, when no style resolves, when the family is unmapped, or
        // when any step throws.
        return TacticalPalette.S1_SECURITY_GOV_BG;
    }

    /**
     * 返回当前激活屏幕的巨头公司名（去空白并转大写），若无则 null。
     */
    public static String resolveActiveCompany() {
        // Returns null when no screen is open, when no style resolves, when the company is not a
        // megacorp, or on any throwable.
        try {
            Screen active = Minecraft.m_91087_().f_91080_;
            if (active == null) return null;
            ModuleBackdrop.Style style = ModuleBackdrop.resolve(active);
            if (style == null) return null;
            String company = style.company();
            if (!TacticalPalette.isMegacorp(company)) return null;
            // The megacorp check runs on the raw value, and only the returned name is trimmed and
            // upper-cased.
            return company.trim().toUpperCase();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * 在面板左下区域以低透明度叠加公司徽标水印（复用 {@link TerminalUi#icon}）。
     *
     * <p>徽标从面板左缘内缩 {@code leftInset}px、底边上移一段距离处绘制，
     * 绘制前后保存并恢复着色器颜色；绘制失败时直接跳过水印。</p>
     */
    public static void drawLeftCrestWatermark(
        GuiGraphics graphics,
        String company,
        int panelX,
        int panelY,
        int panelW,
        int panelH,
        float alpha
    ) {
        // Small panels get no watermark at all, which keeps the icon arithmetic below from
        // producing tiny or negative sizes.
        if (!TacticalPalette.isMegacorp(company) || panelW < 72 || panelH < 30) return;
        // The icon side is the smallest of 66, a quarter of the width and half the height. A
        // 200×120 panel gives min(66, 50, 60) = 50.
        int icon = Math.min(66, Math.min(panelW / 4, panelH / 2));
        // The inset is capped at 18 and scales down on narrow panels. For 200 px wide it is
        // min(18, 16) = 16.
        int leftInset = Math.min(18, panelW / 12);
        int iconX = panelX + leftInset;
        // The icon sits above a bottom margin of min(14, panelH / 5). For the 200×120 example the
        // margin is 14 and iconY = panelY + 120 - 14 - 50 = panelY + 56.
        int iconY = panelY + panelH - Math.min(14, panelH / 5) - icon;
        // The current shader color is snapshotted into its own array, and the finally block passes
        // it back. The tint set for the watermark therefore does not leak into later drawing, even
        // if the icon call throws.
        float[] tint = RenderSystem.getShaderColor().clone();
        graphics.m_280262_();
        // Blending is enabled so the alpha passed in the next call can make the icon translucent.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        try {
            graphics.m_280246_(0.82f, 0.83f, 0.82f, alpha);
            // The company is trimmed here, although the megacorp check above saw it untrimmed.
            TerminalUi.icon(graphics, company.trim(), iconX, iconY, icon, 0xFFFFFFFF);
            graphics.m_280262_();
        } catch (Throwable ignored) {
            // 资产缺失只能降级为无水印，绝不能阻塞渲染。
        } finally {
            graphics.m_280246_(tint[0], tint[1], tint[2], tint[3]);
        }
    }

    /** 绘制 Calamity 装甲驾驶舱主板。多层叠加投影，主板从页面悬浮。 */
    public static void drawS1Chassis(GuiGraphics graphics, int x, int y, int w, int h, int clipAngle, int accent) {
        // Convenience overload that always uses the default chassis texture.
        drawS1Chassis(graphics, TacticalPalette.S1_CHASSIS_BG, x, y, w, h, clipAngle, accent);
    }

    /** 可选主底图的主板构造器；底图为 null 时使用默认主板底图。 */
    public static void drawS1Chassis(
        GuiGraphics graphics,
        ResourceLocation backgroundTexture,
        int x,
        int y,
        int w,
        int h,
        int clipAngle,
        int accent
    ) {
        // The header depth is clipped into the range 2 to h - 3, and it never drops below 2 even
        // when h is tiny. With h = 40 and clipAngle = 60 the result is 37.
        int cut = Math.max(2, Math.min(h - 3, clipAngle));
        // Two offset dark layers are drawn first (the far one at +4/+5, then the near one at
        // +2/+3). The chassis painted afterwards covers them except along the right and bottom,
        // which produces the floating shadow. Each layer reaches up to 4 px past w and h.
        fill(graphics, x + 4, y + 5, x + w + 4, y + h + 5, 0x66000000);
        fill(graphics, x + 2, y + 3, x + w + 2, y + h + 3, 0x48000000);
        // The texture fills the area inside the 1 px border and is stretched from a 960×600
        // source. A null background falls back to the default chassis image.
        blitStretched(graphics, backgroundTexture != null ? backgroundTexture : TacticalPalette.S1_CHASSIS_BG, x + 1, y + 1, w - 2, h - 2, 960, 600);
        // Only the top edge carries the accent, with its alpha replaced. The other three edges use
        // one fixed frame color.
        fill(graphics, x + 1, y, x + w - 1, y + 1, TacticalPalette.withAlpha(accent, 0x58));
        fill(graphics, x + 1, y + h - 1, x + w - 1, y + h, 0xFF394558);
        fill(graphics, x, y + 1, x + 1, y + h - 1, 0xFF394558);
        fill(graphics, x + w - 1, y + 1, x + w, y + h - 1, 0xFF394558);
        // Header band from y + 1 down to y + cut, darker than the body below it.
        fill(graphics, x + 1, y + 1, x + w - 1, y + cut, 0x820B0E14);
        fill(graphics, x + 2, y + 1, x + w - 2, y + 2, 0x1AFFFFFF);
        // The accent strip is w / 5 wide, clamped to 36..96. A 300 px chassis gets 60 px, and one
        // 1000 px wide still gets 96.
        fill(graphics, x + 1, y + 1, x + 1 + Math.min(96, Math.max(36, w / 5)), y + 3, accent);
        fill(graphics, x + 1, y + cut, x + w - 1, y + cut + 1, 0x24FFFFFF);
        // The small marker spans y + 12 to y + 15, so it is drawn only when the header band is at
        // least 16 px deep and can contain it.
        if (cut >= 16) fill(graphics, x + 5, y + 12, x + 7, y + 15, 0xFF52B892);
        // With span 8 the ticks appear only when the chassis is at least 20×20.
        cornerTicks(graphics, x, y, w, h, 8, TacticalPalette.withAlpha(accent, 0xB8));
    }

    /** Calamity 驾驶舱 KPI 迷你卡（玻璃描边 + 左侧 accent 竖栅 + 右下角 accent 短条 + 可选右上标签）。 */
    public static void drawKpiCard(GuiGraphics graphics, int x, int y, int w, int h, int accent, String label, net.minecraft.client.gui.Font font) {
        if (w < 20 || h < 14) return;
        outlineBox(graphics, x, y, w, h, 0xC210141D, 0xFF283140, true);
        // Left accent bar, 2 px wide, inset 3 px from the top and bottom.
        fill(graphics, x + 1, y + 3, x + 3, y + h - 3, accent);
        fill(graphics, x + w - 12, y + h - 2, x + w - 2, y + h - 1, TacticalPalette.withAlpha(accent, 0x90));
        // The label is shown only on cards at least 68 px wide. Its x is computed so the text ends
        // 6 px inside the right edge, and it is drawn with a faded alpha.
        if (label != null && font != null && w >= 68) {
            graphics.m_280056_(font, label, x + w - font.m_92895_(label) - 6, y + 5, TacticalPalette.withAlpha(0xFF8A93A2, 0x90), false);
        }
    }

    /** Calamity 内容模块卡（玻璃描边 + 可选左侧 accent 竖栅）。 */
    public static void drawDeckCard(GuiGraphics graphics, int x, int y, int w, int h, int accent) {
        if (w < 12 || h < 12) return;
        outlineBox(graphics, x, y, w, h, 0xB40D1118, 0xFF252E3C, true);
        // An accent of 0 means no bar. The bar starts 3 px down and is capped at y + 24, so on
        // tall cards it marks only the top.
        if (accent != 0 && h >= 14) {
            fill(graphics, x + 1, y + 3, x + 3, y + Math.min(h - 3, 24), accent);
        }
    }

    /**
     * 绘制次级终端面板（比主板更薄、比 card 更大）。
     */
    public static void drawTerminalPanel(GuiGraphics graphics, int x, int y, int w, int h) {
        if (w < 3 || h < 3) return;
        outlineBox(graphics, x, y, w, h, 0xBC0E121B, 0x26FFFFFF, true);
    }

    /**
     * 绘制终端行条目。
     * 普通行：深色底 + 微弱边框。
     * 选中行：更亮填充 + 强调色边框 + 玻璃顶光 + 左侧强调条。
     * hover 行：提亮填充与边框。
     * active 行：仅追加左侧强调条。
     */
    public static void drawTerminalRow(
        GuiGraphics graphics, int x, int y, int w, int h,
        boolean selected, boolean hovered, boolean active
    ) {
        // Selection beats hover for both fill and border, so a row that is both selected and
        // hovered looks selected.
        int fill = selected
            ? 0xD21B2230
            : (hovered ? 0xC0161C28 : 0x9C0F131B);
        int border = selected ? TacticalPalette.withAlpha(0xFFD6B77C, 0x70) : (hovered ? 0x33FFFFFF : 0x18FFFFFF);
        // Only selected rows get the glass highlight.
        outlineBox(graphics, x, y, w, h, fill, border, selected);
        if (selected || active) {
            // The bar inset is h / 5 clamped to 2..4. A 20 px row gets 4, giving a bar from y + 4
            // to y + 16. An active row that is not selected gets only this bar, with normal fill
            // and border.
            int bar = Math.min(4, Math.max(2, h / 5));
            fill(graphics, x + 1, y + bar, x + 3, y + h - bar, 0xFFD6B77C);
        }
    }

    /**
     * 绘制输入框外壳。
     * 激活（focused）：强调色半透明边框 + 底部 2px 强调条。
     * 否则按 hasError 切换边框颜色。
     */
    public static void drawInputFrame(GuiGraphics graphics, int x, int y, int w, int h, boolean focused, boolean hasError) {
        int fill = 0xFF080A0F;
        // Focus overrides the error state for the border color.
        int border = focused ? TacticalPalette.withAlpha(0xFFD6B77C, 0x90) : (hasError ? 0xFF394558 : 0xFF232B38);
        outlineBox(graphics, x, y, w, h, fill, border, false);
        if (focused && w > 4) {
            // The 2 px bar covers the bottom border row and the inner row above it.
            fill(graphics, x + 1, y + h - 2, x + w - 1, y + h, 0xFFD6B77C);
        }
    }

    /**
     * 绘制 Calamity 标签栏气泡。
     *
     * <p>三个状态：
     * <ul>
     *   <li>{@code selected} — 玻璃顶光 + 底部 2px accent 条</li>
     *   <li>{@code hovered && enabled} — 提亮填充 + 底部 1px 半透明 accent 条</li>
     *   <li>其余 — 暗色填充</li>
     * </ul>
     *
     * @param accent 当前标签栏主题色；0 表示使用默认强调色。
     */
    public static void drawS1Tab(
        GuiGraphics graphics,
        Font font,
        int x,
        int y,
        int w,
        int h,
        String label,
        boolean enabled,
        boolean hovered,
        boolean selected,
        int accent
    ) {
        if (w < 4 || h < 4) return;
        // OR-ing in the top byte makes any non-zero accent fully opaque. 0 selects the default
        // accent.
        int activeAccent = accent != 0 ? (0xFF000000 | accent) : 0xFFD6B77C;
        if (selected) {
            // 选中：玻璃顶光 + 底部 accent 条
            outlineBox(graphics, x, y, w, h, 0xC8171D28, 0x26FFFFFF, true);
            fill(graphics, x + 2, y + h - 2, x + w - 2, y + h, activeAccent);
        } else if (hovered && enabled) {
            outlineBox(graphics, x, y, w, h, 0x96141923, 0x20FFFFFF, false);
            // Hover underline is 1 px tall, inset 4 px, and drawn with reduced alpha.
            fill(graphics, x + 4, y + h - 1, x + w - 4, y + h, TacticalPalette.withAlpha(activeAccent, 0x78));
        } else {
            outlineBox(graphics, x, y, w, h, 0x620D1118, 0x14FFFFFF, false);
        }
        // The background is drawn even when there is no label or font.
        if (label == null || label.isEmpty() || font == null) return;
        // Text may use the width minus 8 px of padding. A longer label is cut to 6 px less than
        // that limit, then "..." is appended. With w = 60 the limit is 52, so an overlong label is
        // cut to 46 px before the ellipsis.
        int maxText = Math.max(4, w - 8);
        String clipped = font.m_92895_(label) <= maxText
            ? label
            : font.m_92834_(label, Math.max(4, maxText - 6)) + "...";
        // Disabled is checked first, so a disabled tab keeps the muted text color even when
        // selected or hovered.
        int textColor = !enabled ? 0xFF5D6777
            : selected ? 0xFFF2EFE9
               : hovered ? 0xFFFFFFFF : 0xFF8A93A2;
        // Horizontal centering uses the width of the clipped text. Vertically, h = 20 puts the
        // text 6 px down.
        int textX = x + (w - font.m_92895_(clipped)) / 2;
        int textY = y + (h - 8) / 2;
        graphics.m_280056_(font, clipped, textX, textY, textColor, false);
    }

    /**
     * 绘制 Calamity 区间按钮（周期切换、筛选/排序等）。
     *
     * <p>与 {@link #drawS1Tab} 共享布局：选中（且可用）时玻璃顶光 + 强调色边框 + 底部强调条；
     * hover 提亮 + 白字；其余为暗色填充。</p>
     */
    public static void drawS1Segment(
        GuiGraphics graphics,
        Font font,
        int x,
        int y,
        int w,
        int h,
        String label,
        boolean enabled,
        boolean hovered,
        boolean selected
    ) {
        if (w < 4 || h < 4) return;
        // 选中：强调色描边 + 底部强调条；hover 提亮；普通暗色。
        if (selected && enabled) {
            outlineBox(graphics, x, y, w, h, 0xD81B2230, TacticalPalette.withAlpha(0xFFD6B77C, 0x85), true);
            fill(graphics, x + 2, y + h - 2, x + w - 2, y + h, 0xFFD6B77C);
        } else if (hovered && enabled) {
            outlineBox(graphics, x, y, w, h, 0xB8161C27, 0xFF394558, false);
        } else {
            outlineBox(graphics, x, y, w, h, 0x880E121A, 0xFF232B38, false);
        }
        if (label == null || label.isEmpty() || font == null) return;
        int maxText = Math.max(4, w - 8);
        String clipped = font.m_92895_(label) <= maxText
            ? label
            : font.m_92834_(label, Math.max(4, maxText - 6)) + "...";
        // Disabled still wins for text color, and selected gets its own tone ahead of hover.
        int textColor = !enabled ? 0xFF5D6777
            : selected ? 0xFFE2C58E
               : hovered ? 0xFFFFFFFF : 0xFF8A93A2;
        int textX = x + (w - font.m_92895_(clipped)) / 2;
        int textY = y + (h - 8) / 2;
        graphics.m_280056_(font, clipped, textX, textY, textColor, false);
    }

    /**
     * 绘制 Calamity 末日工具按钮 —— 用于顶栏工具区、模块头部动作组和右侧操作组合。
     *
     * <p>关闭/退出类标签使用红色系外观；其余按钮按 disabled / hover / 普通三态切换
     * 填充、边框与字色，可用时带玻璃顶光。</p>
     */
    public static void drawS1ToolButton(
        GuiGraphics graphics,
        Font font,
        int x,
        int y,
        int w,
        int h,
        String label,
        boolean enabled,
        boolean hovered
    ) {
        // A null label becomes empty, and the label is trimmed before the close-label match and
        // before drawing.
        String clean = label == null ? "" : label.trim();
        // Only these exact trimmed labels get the close styling. A label like "关闭窗口" takes the
        // normal path.
        if ("关闭".equals(clean) || "退出".equals(clean) || "×".equals(clean) || "X".equals(clean)) {
            // 关闭类按钮：红色系外观，无玻璃顶光。
            int closeFill = hovered && enabled ? 0xFF3D1D22 : 0xCC191216;
            int closeBorder = hovered && enabled ? 0xFFC85A5A : 0xFF4A2B2F;
            int closeText = !enabled ? 0xFF5D6777 : hovered ? 0xFFFFFFFF : 0xFFE5B5B5;
            outlineBox(graphics, x, y, w, h, closeFill, closeBorder, false);
            if (!clean.isEmpty() && font != null) {
                // Tool buttons reserve 6 px of padding, less than the 8 px used by tabs and
                // segments.
                int maxText = Math.max(4, w - 6);
                String clipped = font.m_92895_(clean) <= maxText
                    ? clean
                    : font.m_92834_(clean, Math.max(4, maxText - 6)) + "...";
                int textX = x + (w - font.m_92895_(clipped)) / 2;
                int textY = y + (h - 8) / 2;
                graphics.m_280056_(font, clipped, textX, textY, closeText, false);
            }
            return;
        }
        int fill = !enabled ? 0xFF0D1016 : hovered ? 0xFF1E2533 : 0xCC131822;
        int border = !enabled ? 0xFF1F2633 : hovered ? 0xFFD6B77C : 0xFF2D3748;
        int textColor = !enabled ? 0xFF5D6777 : hovered ? 0xFFFFFFFF : 0xFFF2EFE9;
        // Only enabled buttons get the glass highlight.
        outlineBox(graphics, x, y, w, h, fill, border, enabled);
        if (clean.isEmpty() || font == null) return;
        int maxText = Math.max(4, w - 6);
        String clipped = font.m_92895_(clean) <= maxText
            ? clean
            : font.m_92834_(clean, Math.max(4, maxText - 6)) + "...";
        int textX = x + (w - font.m_92895_(clipped)) / 2;
        int textY = y + (h - 8) / 2;
        graphics.m_280056_(font, clipped, textX, textY, textColor, false);
    }

    /**
     * 绘制 Calamity 进度条。
     * Track = 深色底 + 暗边框。
     * Fill  = {@code accent} 纯色填充，不渐变。
     * 高度 ≥ 4 时顶部加 1px 白色半透明高光条。
     *
     * @param accent 主题色；0 退化为默认强调色。
     */
    public static void drawS1Progress(
        GuiGraphics graphics,
        int x,
        int y,
        int w,
        int h,
        long value,
        long max,
        int accent
    ) {
        // The track needs at least one inner pixel in each direction.
        if (w <= 2 || h <= 1) return;
        // A non-positive max gives an empty bar instead of a division by zero. The ratio is
        // clamped, so overfull or negative values draw as full or empty.
        double ratio = max <= 0
            ? 0D
            : Math.max(0D, Math.min(1D, value / (double) max));
        // The fill spans the inner width w - 2. For w = 102, value 30 and max 120, the ratio is
        // 0.25 and fillW = round(100 * 0.25) = 25.
        int fillW = (int) Math.round((w - 2) * ratio);
        int fillColor = accent != 0 ? (0xFF000000 | accent) : 0xFFD6B77C;
        outlineBox(graphics, x, y, w, h, 0xFF080A0F, 0xFF232B38, false);
        if (fillW > 0) {
            fill(graphics, x + 1, y + 1, x + 1 + fillW, y + h - 1, fillColor);
            // The 1 px highlight is added only when the bar is at least 4 px tall, so thin bars
            // stay a solid color.
            if (h >= 4) fill(graphics, x + 1, y + 1, x + 1 + fillW, y + 2, 0x35FFFFFF);
        }
    }

    /**
     * 绘制 Calamity 标准按钮，等同于不带 positive/danger 语义的 {@link #drawSemanticButton}。
     *
     * @param enabled  false 时使用禁用配色。
     * @param selected 仅对普通与警告按钮生效，表示当前激活。
     * @param primary  高亮填充模式（主操作）。
     * @param warning  警告语义，使用红色系描边。
     * @param alpha    整体透明度，0..1。
     */
    public static void drawTacticalButton(
        GuiGraphics graphics,
        Font font,
        int x,
        int y,
        int w,
        int h,
        String label,
        boolean enabled,
        boolean hovered,
        boolean selected,
        boolean primary,
        boolean warning,
        float alpha
    ) {
        // Forwards with positive and danger both false, so only the warning, primary and default
        // branches can apply.
        drawSemanticButton(graphics, font, x, y, w, h, label, enabled, hovered, selected, primary, warning, false, false, alpha);
    }

    /**
     * 语义按钮：保留 Calamity S1 驾驶舱外形，同时让 accept/reject/primary 等按钮有稳定颜色语义。
     *
     * <p>只根据调用点传入的语义标记绘制外壳、描边、左侧强调条和语义字色，不做业务判断。</p>
     */
    public static void drawSemanticButton(
        GuiGraphics graphics,
        Font font,
        int x,
        int y,
        int w,
        int h,
        String label,
        boolean enabled,
        boolean hovered,
        boolean selected,
        boolean primary,
        boolean warning,
        boolean positive,
        boolean danger,
        float alpha
    ) {
        // Alpha is clamped to 0..1 and scaled to 0..255. 0.5 gives round(127.5) = 128, and
        // anything at or below 0 returns before drawing.
        int a = Math.round(255f * Math.max(0f, Math.min(1f, alpha)));
        if (a <= 0) return;
        int fill;
        int border;
        int textColor;
        boolean topGlass = false;
        boolean leftAccent = false;
        int accent = 0xFFD6B77C;
        // Branch precedence is disabled, positive, danger, warning, primary, then default. An
        // enabled button that is both positive and warning draws as positive.
        if (!enabled) {
            fill = 0xFF0D1016;
            border = 0xFF1F2633;
            textColor = 0xFF5D6777;
        } else if (positive) {
            fill = hovered ? 0xFF52BE96 : 0xFF3DA37D;
            border = 0xFF7AD8B6;
            textColor = 0xFF0A0C10;
            topGlass = true;
        } else if (danger) {
            fill = hovered ? 0xFFD15B5B : 0xFFB84949;
            border = 0xFFE88686;
            textColor = 0xFFFFF4F4;
            topGlass = true;
        } else if (warning) {
            fill = hovered ? 0xFF3D1D22 : 0xFF2B1518;
            border = hovered ? 0xFFC85A5A : TacticalPalette.withAlpha(0xFFC85A5A, 0xB8);
            textColor = hovered ? 0xFFFFFFFF : 0xFFF4D5D3;
            leftAccent = hovered || selected;
            accent = 0xFFC85A5A;
        } else if (primary) {
            fill = hovered ? 0xFFE2C58E : 0xFFCBA96C;
            border = 0xFFE2C58E;
            textColor = 0xFF0A0C10;
            topGlass = true;
        } else {
            fill = hovered ? 0xFF1E2533 : 0xFF161B24;
            border = hovered ? 0xFFD6B77C : (selected ? 0xFF6EA8C4 : 0xFF313B4C);
            textColor = hovered ? 0xFFFFFFFF : 0xFFF2EFE9;
            leftAccent = hovered || selected;
            accent = selected && !hovered ? 0xFF6EA8C4 : 0xFFD6B77C;
        }
        // The glass flag passed to outlineBox is on only for the enabled warning and default
        // branches. The solid branches (positive, danger, primary) draw their own highlight below
        // instead.
        outlineBox(graphics, x, y, w, h, TacticalPalette.withAlpha(fill, a), TacticalPalette.withAlpha(border, a), enabled && !topGlass);
        if (enabled && topGlass && w > 4 && h > 4) {
            // This highlight's alpha is capped at 0x45 but also follows a, so it fades along with
            // the rest of the button.
            fill(graphics, x + 2, y + 1, x + w - 2, y + 2, TacticalPalette.withAlpha(0xFFFFFFFF, Math.min(a, 0x45)));
        }
        // The left accent needs h ≥ 8 so the bar from y + 2 to y + h - 2 keeps some length.
        if (leftAccent && h >= 8) {
            fill(graphics, x + 1, y + 2, x + 3, y + h - 2, TacticalPalette.withAlpha(accent, a));
        }
        if (label == null || label.isEmpty() || font == null) return;
        // Semantic buttons reserve 10 px of padding before clipping, more than the other controls.
        int maxText = Math.max(4, w - 10);
        String clipped = font.m_92895_(label) <= maxText
            ? label
            : font.m_92834_(label, Math.max(4, maxText - 6)) + "...";
        // The text color also gets alpha a, so the whole button fades together.
        graphics.m_280056_(font, clipped, x + (w - font.m_92895_(clipped)) / 2, y + (h - 8) / 2, TacticalPalette.withAlpha(textColor, a), false);
    }

    /** 把公司名解析成不透明的 ARGB 强调色，空名或失败时退化为默认强调色。 */
    public static int resolveCompanyAccent(String company) {
        // A null or blank company returns the default accent without asking TerminalUi.
        if (company == null || company.isBlank()) return 0xFFD6B77C;
        try {
            // Any alpha in the returned color is masked off and replaced by a fully opaque top
            // byte.
            return 0xFF000000 | (TerminalUi.companyColor(company) & 0x00FFFFFF);
        } catch (Throwable ignored) {
            return 0xFFD6B77C;
        }
    }

    /**
     * 绘制等比缩放文本；用于金融数字、标题等需要放大的反馈。
     *
     * @return 缩放后的视觉宽度，方便调用方做裁切/对齐。
     */
    public static int drawScaledText(GuiGraphics graphics, Font font, String text, int x, int y, float scale, int color) {
        // Returns 0 and draws nothing for missing font or empty text, so callers can add the
        // result to an x offset without checking.
        if (font == null || text == null || text.isEmpty()) return 0;
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        pose.m_85837_(x, y, 0);
        pose.m_85841_(scale, scale, 1f);
        // The text is drawn at 0,0, so x, y and scale reach it only through the pose calls around
        // it.
        graphics.m_280056_(font, text, 0, 0, color, false);
        pose.m_85849_();
        // The returned width is the unscaled width times scale, rounded. 40 px at scale 1.5 gives
        // 60.
        return Math.round(font.m_92895_(text) * scale);
    }

    /** 在给定最大像素宽度内按缩放绘制文本，超出时截断并追加省略号。 */
    public static int drawScaledTextClipped(
        GuiGraphics graphics,
        Font font,
        String text,
        int x,
        int y,
        int maxWidth,
        float scale,
        int color
    ) {
        // Limits of 4 px or less draw nothing and return 0.
        if (font == null || text == null || text.isEmpty() || maxWidth <= 4) return 0;
        // The on-screen limit is turned into unscaled text units, with a floor of 8. maxWidth 90
        // at scale 1.5 allows 60 units, and the cut then leaves 54 units plus "...".
        int maxText = Math.max(8, Math.round(maxWidth / scale));
        String clipped = font.m_92895_(text) <= maxText
            ? text
            : font.m_92834_(text, Math.max(4, maxText - 6)) + "...";
        return drawScaledText(graphics, font, clipped, x, y, scale, color);
    }

    /** Calamity 状态胶囊：描边底 + 单行文本，返回胶囊宽度。 */
    public static int drawPillBadge(
        GuiGraphics graphics,
        Font font,
        int x,
        int y,
        String label,
        int fillColor,
        int borderColor,
        int textColor
    ) {
        if (font == null || label == null || label.isEmpty()) return 0;
        // Width is the text width plus 5 px of padding on each side. The height is fixed at 14,
        // with the text 3 px down.
        int w = font.m_92895_(label) + 10;
        outlineBox(graphics, x, y, w, 14, fillColor, borderColor, false);
        graphics.m_280056_(font, label, x + 5, y + 3, textColor, false);
        return w;
    }

    /** 千分位格式化（保留 +/- 号与小数部分；整数部分非纯数字时原样返回）。 */
    public static String formatComma(String value) {
        // Null or blank input yields "0" rather than the input.
        if (value == null || value.isBlank()) return "0";
        String s = value.trim();
        String sign = "";
        // A single leading sign is removed and put back at the end.
        if (s.startsWith("+") || s.startsWith("-")) {
            sign = s.substring(0, 1);
            s = s.substring(1);
        }
        String frac = "";
        // Everything from the first dot on, dot included, is kept as it is and never grouped.
        int dot = s.indexOf('.');
        if (dot >= 0) {
            frac = s.substring(dot);
            s = s.substring(0, dot);
        }
        // Existing commas are stripped first, so formatting an already formatted value gives the
        // same result.
        String digits = s.replace(",", "");
        // When the integer part is not all digits, the original untrimmed input is returned. An
        // empty integer part, as in ".5" or "-", also fails the match and comes back unchanged.
        if (!digits.matches("\\d+")) return value;
        StringBuilder out = new StringBuilder();
        // A comma goes before each digit whose remaining count is a multiple of 3. For
        // "-1234567.89" the digit count is 7, commas land before indexes 1 and 4, and the result
        // is "-1,234,567.89".
        int len = digits.length();
        for (int i = 0; i < len; i++) {
            if (i > 0 && (len - i) % 3 == 0) out.append(',');
            out.append(digits.charAt(i));
        }
        return sign + out + frac;
    }

    /**
     * 按标题关键词返回对应的顶栏分区眉标。
     */
    public static String resolveEyebrow(String title) {
        // A null title becomes empty and reaches the default eyebrow.
        String t = title == null ? "" : title.trim();
        // The first match wins, so more specific keywords are tested before broader ones. "政府委托"
        // is tested before "政府", and "集团市场" before "市场" and "集团". Moving a line can change which
        // eyebrow a title gets.
        if (t.contains("政府委托") || t.contains("政府总控")) return "FEDERAL GOVERNMENT // COMMISSION";
        if (t.contains("政府") || t.contains("战略支援")) return "FEDERAL COMMAND // STRATEGIC SUPPORT";
        if (t.contains("设施")) return "FACILITY OPERATIONS // COMMAND";
        if (t.contains("银行")) return "PERSONAL BANKING // CENTRAL LEDGER";
        if (t.contains("股票") || t.contains("证券")) return "SECURITIES EXCHANGE // TRADING FLOOR";
        if (t.contains("集团市场")) return "CORPORATE TRADE // EXCHANGE";
        if (t.contains("市场") || t.contains("贸易")) return "GLOBAL TRADE // MARKETPLACE";
        if (t.contains("配送") || t.contains("快递")) return "LOGISTICS NETWORK // DISPATCH";
        if (t.contains("运输") || t.contains("无人机") || t.contains("货运")) return "DRONE LOGISTICS // CARGO BAY";
        if (t.contains("货柜") || t.contains("仓")) return "DRONE LOGISTICS // CARGO BAY";
        if (t.contains("售货")) return "AUTOMATED VENDING // KIOSK";
        if (t.contains("载具")) return "VEHICLE COMMERCE // FLEET TERMINAL";
        if (t.contains("黑水")) return "BLACKWATER // TACTICAL CONTRACT";
        if (t.contains("领地") || t.contains("安保") || t.contains("防御") || t.contains("保护"))
            return "TACTICAL SECURITY // TERRITORY";
        if (t.contains("指南") || t.contains("百科") || t.contains("手册")) return "FIELD MANUAL // SURVIVOR ARCHIVE";
        if (t.contains("社区") || t.contains("公告") || t.contains("电台")) return "SURVIVOR NETWORK // BROADCAST";
        if (t.contains("手机") || t.contains("绑定")) return "MOBILE LINK // BIOMETRIC PAIR";
        if (t.contains("集团") || t.contains("任务") || t.contains("邮箱")) return "CORPORATE WORKSPACE // OPERATIONS";
        if (t.contains("管理")) return "SYSTEM AUTHORITY // OVERRIDE";
        return "LONGNIGHT TERMINAL // SYSTEM";
    }
}
