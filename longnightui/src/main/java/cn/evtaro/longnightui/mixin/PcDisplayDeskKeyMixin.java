/*
 * Redraws the desk key whose role is "sys" and whose target is "start" when the tactical UI is
 * enabled, and leaves every other key to its original rendering. The replacement draws an outlined
 * box, a two-by-two square glyph and the key's label, using dark or light colours from
 * CabinMusicSettings. It then cancels the original render so nothing is drawn over it.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.CabinMusicSettings;
import cn.evtaro.deadworldeconomy.ComputerScreen;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "cn.evtaro.deadworldeconomy.PcDisplay$DeskKey", remap = false)
public abstract class PcDisplayDeskKeyMixin extends Button {
    /**
     * These are read from the target class. owner only supplies the font for the label.
     */
    @Shadow @Final ComputerScreen owner;
    @Shadow @Final String role;
    @Shadow @Final String target;
    @Shadow @Final boolean selected;

    protected PcDisplayDeskKeyMixin(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration createNarration) {
        super(x, y, width, height, message, onPress, createNarration);
    }

    /**
     * The hook runs before the original body. Returning early keeps the original drawing, while
     * reaching ci.cancel() replaces it.
     */
    @Inject(method = "m_87963_(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("HEAD"), cancellable = true, remap = false)
    private void lnui$renderTacticalStart(GuiGraphics g, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        if (!"sys".equals(role) || !"start".equals(target)) return;

        int x = m_252754_();
        int y = m_252907_();
        int w = m_5711_();
        int h = m_93694_();
        boolean phoneDark = CabinMusicSettings.phoneDark();
        boolean active = this.f_93623_;
        boolean hovered = f_93622_ || m_93696_();
        // Plain look only when neither highlighted (hovered/focused while active) nor selected
        int fill = (!(hovered && active) && !selected)
                ? (phoneDark ? 0xFFCBA96C : 0xFFE2DDD4)
                : (phoneDark ? 0xFFE2C58E : 0xFFDCD8D0);
        int outline = phoneDark ? 0xFFE2C58E : 0xFFC4BEB3;
        int glyph = phoneDark ? 0xFF0A0C10 : 0xFFD45832;
        int text = phoneDark ? 0xFF0A0C10 : 0xFF14161A;

        TacticalChrome.outlineBox(g, x, y, w, h, fill, outline, false);
        // In dark mode only, a faint one-pixel line is drawn inset 2 pixels from each side, one
        // pixel below the top edge.
        if (phoneDark) {
            TacticalChrome.fill(g, x + 2, y + 1, x + w - 2, y + 2, 0x45FFFFFF);
        }
        // 2x2 grid of squares as the start glyph
        int by = y + (h - 11) / 2;
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 2; col++) {
                // The columns start at x+8 and x+14, so the glyph spans x+8 to x+19 and stays left
                // of the label at x+26.
                int bx = x + 8 + col * 6;
                int boy = by + row * 6;
                TacticalChrome.fill(g, bx, boy, bx + 5, boy + 5, glyph);
            }
        }
        // (h - 8) / 2 centres an 8-pixel line of text, rounding down. For example, h = 20 puts the
        // text at y + 6.
        g.m_280056_(owner.font(), m_6035_().getString(), x + 26, y + (h - 8) / 2, text, false);
        ci.cancel();
    }
}
