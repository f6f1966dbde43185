/*
 * Restyles and takes over one popup screen: only when the mod is enabled and the running instance
 * is exactly the sticker picker are its render, click and key handlers replaced at their heads,
 * while every other PanelScreen passes through unchanged. Rendering draws the parent screen first,
 * then pushes a pose shifted by ox, oy and scaled by scale, so all box geometry is in fixed
 * logical units. Clicks use the same bounds table as rendering, so hit areas stay aligned with
 * what is drawn. Every close path switches the client back to parent.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.CabinMusicSettings;
import cn.evtaro.deadworldeconomy.PhoneAudio;
import cn.evtaro.deadworldeconomy.PhoneMotion;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;
import cn.evtaro.longnightui.TacticalPalette;

import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Tactical styling for the sticker popover, a subclass of PanelScreen.
 *
 * <p>Renders the parent screen as the backdrop, then draws the popup box over a dim
 * with a drop shadow, outline, accent top rail, corner ticks and an × close button,
 * followed by the popup's visible child widgets. Clicks on × or outside the box, and
 * ESC, return to the parent screen.
 *
 * The popup is recognised by its class name.
 */
@Mixin(targets = "cn.evtaro.dwcorporate.PanelScreen", remap = false)
public abstract class PanelScreenStickerPopupMixin {
    /**
     * Parent is the screen restored on every close path and is also drawn as the backdrop each
     * frame.
     */
    @Shadow @Final Screen parent;
    @Shadow int logicalWidth;
    @Shadow int logicalHeight;
    @Shadow float scale;
    @Shadow float ox;
    @Shadow float oy;

    @Shadow abstract boolean isPhone();
    @Shadow abstract double mx(double sx);
    @Shadow abstract double my(double sy);

    /** Resolved reflectively from the popup's superclass. */
    @Unique private static volatile Method lnui$phoneLayoutMethod;

    @Unique
    private boolean lnui$isStickerPopup() {
        // Compares the exact runtime class name, so a subclass of the picker would not match. A
        // disabled mod makes every injection below a no-op.
        return LongNightTacticalUiMod.isEnabled()
                && "cn.evtaro.dwcorporate.ChannelStickerPicker".equals(getClass().getName());
    }

    /** The inner popup box in logical coords (x, y, width, height), mobile or desktop. */
    @Unique
    private int[] lnui$popoverBounds(boolean phone) {
        // Fixed logical boxes: the phone spans x 14 to 226, y 130 to 326, and the desktop spans x
        // 78 to 462, y 86 to 360. Render and click both read this.
        if (phone) return new int[]{14, 130, 212, 196};
        return new int[]{78, 86, 384, 274};
    }

    /** Invokes the superclass's `astra$phonePanel$layout` hook reflectively. */
    @Unique
    private void lnui$syncPhoneLayout() {
        try {
            // Only a successful lookup is cached; if getDeclaredMethod throws, the field stays
            // null and the lookup is retried on the next call.
            if (lnui$phoneLayoutMethod == null) {
                Method m = getClass().getSuperclass().getDeclaredMethod("astra$phonePanel$layout");
                m.setAccessible(true);
                lnui$phoneLayoutMethod = m;
            }
            // Called on each phone frame before any drawing.
            lnui$phoneLayoutMethod.invoke(this);
        } catch (Throwable ignored) {
            // the layout hook is best-effort.
        }
    }

    @Inject(method = "m_88315_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("HEAD"), cancellable = true)
    private void lnui$renderStickerPopover(GuiGraphics g, int rawMx, int rawMy, float partial, CallbackInfo ci) {
        // Returning without cancelling lets the original render run.
        if (!lnui$isStickerPopup()) return;
        Screen self = (Screen) (Object) this;
        boolean phone = isPhone();
        if (phone) {
            // Skip this frame when the phone motion asks for it.
            if (PhoneMotion.tick(self)) {
                ci.cancel();
                return;
            }
            lnui$syncPhoneLayout();
        }
        // Parent screen as the backdrop, with the mouse far off-screen so nothing hovers.
        if (parent != null) {
            try {
                // Re-initialises the parent only when its width or height differs from this
                // screen's, so it is not rebuilt every frame.
                if (parent.f_96543_ != self.f_96543_ || parent.f_96544_ != self.f_96544_) {
                    parent.m_6574_(Minecraft.m_91087_(), self.f_96543_, self.f_96544_);
                }
                parent.m_88315_(g, -10000, -10000, partial);
            } catch (Throwable ignored) {
                // best-effort backdrop; never let the parent re-render abort the popup.
            }
        }

        PoseStack p = g.m_280168_();
        p.m_85836_();
        // The z offset of 180 lifts the popup above anything the parent drew.
        p.m_85837_(ox, oy, 180.0);
        p.m_85841_(scale, scale, 1.0f);
        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;

        // Desktop is always dark; only the phone reads the setting.
        boolean dark = !phone || CabinMusicSettings.phoneDark();
        int[] box = lnui$popoverBounds(phone);
        int bx = box[0], by = box[1], bw = box[2], bh = box[3];

        // Dim over the parent so the popup reads as a container.
        if (phone) {
            TacticalChrome.fill(g, 7, 13, 233, 408, dark ? 0x7a05070c : 0x4810141d);
        } else {
            // The dim covers at least 540 by 440 logical units even when the logical size is
            // smaller.
            TacticalChrome.fill(g, 0, 0, Math.max(540, logicalWidth), Math.max(440, logicalHeight), 0x8405070c);
        }

        // Two-layer drop shadow.
        TacticalChrome.fill(g, bx + 4, by + 5, bx + bw + 4, by + bh + 5, 0x88000000);
        TacticalChrome.fill(g, bx + 2, by + 3, bx + bw + 2, by + bh + 3, 0x55000000);

        int frame = dark ? 0xf510141e : 0xf6f4f1ea;
        int textAccent = dark ? TacticalPalette.withAlpha(0xffd6b77c, 0xa8) : 0xffc4beb3;
        TacticalChrome.outlineBox(g, bx, by, bw, bh, frame, textAccent, dark);
        // Accent top rail.
        TacticalChrome.fill(g, bx + 1, by + 1, bx + Math.min(bw - 1, 78), by + 3, dark ? 0xffd6b77c : 0xffd45832);
        if (dark) TacticalChrome.cornerTicks(g, bx, by, bw, bh, 6, 0xffd6b77c);

        // Title strip.
        TacticalChrome.drawScaledText(g, font, "聊天表情", bx + 10, by + 8, 1.04f, dark ? 0xfff2efe9 : 0xff14161a);
        TacticalChrome.drawScaledText(g, font, phone ? "点选插入" : "点击表情插入输入框 · 点空白处关闭",
                bx + 60, by + 9, 0.78f, dark ? 0xff8a93a2 : 0xff666c76);
        TacticalChrome.fill(g, bx + 8, by + 23, bx + bw - 8, by + 24, dark ? 0x22ffffff : 0xffc4beb3);

        // Close button (×).
        int curMx = (int) mx(rawMx), curMy = (int) my(rawMy);
        // Desktop gives cbx = 78 + 384 - 20 = 442 and cby = 86 + 5 = 91, a 14 by 14 square. Hover
        // excludes the right and bottom edges.
        int cbx = bx + bw - 20, cby = by + 5, cbw = 14, cbh = 14;
        boolean closeHover = curMx >= cbx && curMx < cbx + cbw && curMy >= cby && curMy < cby + cbh;
        TacticalChrome.outlineBox(g, cbx, cby, cbw, cbh,
                closeHover ? 0xff3d1d22 : dark ? 0xcc181e2b : 0xffe5e0d6,
                closeHover ? 0xffc85a5a : dark ? 0xff333e52 : 0xffc4beb3, false);
        // Centres the glyph by subtracting its measured width from 14 and halving the rest.
        g.m_280056_(font, "×", cbx + (cbw - font.m_92895_("×")) / 2, cby + 3,
                closeHover ? 0xffffffff : dark ? 0xfff2efe9 : 0xff14161a, false);

        // Phone-only tail under the box.
        if (phone) {
            // The tail sits at fixed x 36, directly under the box bottom at 130 + 196 = 326.
            int phx = 36, phy = by + bh;
            TacticalChrome.fill(g, phx, phy, phx + 8, phy + 2, frame);
            TacticalChrome.fill(g, phx + 2, phy + 2, phx + 6, phy + 4, textAccent);
        }

        // Draw the visible child widgets in logical coords.
        for (GuiEventListener child : self.m_6702_()) {
            // Only visible AbstractWidget children are drawn; other listeners get no render call.
            if (child instanceof AbstractWidget w && w.f_93624_) {
                w.m_88315_(g, curMx, curMy, partial);
            }
        }

        // Pops the pose pushed above, so later drawing is not offset or scaled. The cancel then
        // stops the original render from drawing over the popup.
        p.m_85849_();
        ci.cancel();
    }

    @Inject(method = "m_6375_(DDI)Z", at = @At("HEAD"), cancellable = true)
    private void lnui$clickStickerPopover(double rawMouseX, double rawMouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (!lnui$isStickerPopup()) return;
        boolean phone = isPhone();
        double mx = mx(rawMouseX), my = my(rawMouseY);
        int[] box = lnui$popoverBounds(phone);
        int bx = box[0], by = box[1], bw = box[2], bh = box[3];

        // Close button.
        if (button == 0 && (mx >= bx + bw - 22 && mx <= bx + bw - 4 && my >= by + 3 && my <= by + 21)) {
            // The hit zone is two units larger than the drawn button on every side, with inclusive
            // edges: desktop x 440 to 458, y 89 to 107.
            PhoneAudio.tap();
            Minecraft.m_91087_().m_91152_(parent);
            // Setting a return value at the head means the original click handler never runs.
            cir.setReturnValue(true);
            return;
        }
        // Left click outside the card = back to the parent screen.
        if (button == 0 && (mx < bx || mx > bx + bw || my < by || my > by + bh)) {
            // Edges count as inside: a desktop click at (78, 200) stays in the box, while (77,
            // 200) closes. Non-left buttons outside the box fall through to the children.
            PhoneAudio.tap();
            Minecraft.m_91087_().m_91152_(parent);
            cir.setReturnValue(true);
            return;
        }
        // Route the click to the child widgets; the click is consumed either way.
        for (GuiEventListener child : ((Screen) (Object) this).m_6702_()) {
            // The loop stops at the first child that accepts the click.
            if (child.m_6375_(mx, my, button)) {
                cir.setReturnValue(true);
                return;
            }
        }
        // Clicks inside the box that no child claims are still consumed, so the original handler
        // never sees them.
        cir.setReturnValue(true);
    }

    @Inject(method = "m_7933_(III)Z", at = @At("HEAD"), cancellable = true)
    private void lnui$escClosePopoverToParent(int key, int scan, int mods, CallbackInfoReturnable<Boolean> cir) {
        if (!lnui$isStickerPopup()) return;
        // ESC returns to the parent screen.
        if (key == 256) {
            // Other keys leave the return value unset, so the original key handler still runs for
            // them.
            PhoneAudio.tap();
            Minecraft.m_91087_().m_91152_(parent);
            cir.setReturnValue(true);
        }
    }
}
