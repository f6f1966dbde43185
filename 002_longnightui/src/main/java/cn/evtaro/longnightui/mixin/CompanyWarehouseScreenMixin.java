/*
 * Draws three deck cards over the company warehouse background: two stacked cards on the left and
 * a ledger card to their right with a header and rule. They are drawn immediately after the
 * enterprise desk canvas in the background pass, so they sit above the canvas and below whatever
 * that method draws next. Each card is drawn only if the screen's W and H leave enough room.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.CompanyWarehouseScreen;
import cn.evtaro.longnightui.LongNightTacticalUiMod;
import cn.evtaro.longnightui.TacticalChrome;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** 集团仓库界面：在企业桌面画布之上绘制仓位卡组与台账卡。 */
@Mixin(value = CompanyWarehouseScreen.class, remap = false)
public abstract class CompanyWarehouseScreenMixin {
    @Shadow private int W;
    @Shadow private int H;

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

}
