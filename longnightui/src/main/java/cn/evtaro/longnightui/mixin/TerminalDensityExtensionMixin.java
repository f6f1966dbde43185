/*
 * Widens TerminalDensity.applies so that three extra screen classes, matched by exact class name,
 * also count when LongNightTacticalUiMod.unifyFonts() is on. The injection runs at RETURN, reads
 * the original answer and can only turn false into true.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.TerminalDensity;
import cn.evtaro.longnightui.LongNightTacticalUiMod;

import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** 统一字体开启时，把下列终端界面也计入终端密度规则。 */
@Mixin(value = TerminalDensity.class, remap = false)
public abstract class TerminalDensityExtensionMixin {
    @Inject(method = "applies(Lnet/minecraft/client/gui/screens/Screen;)Z", at = @At("RETURN"), cancellable = true)
    private static void lnui$extendDensity(Screen screen, CallbackInfoReturnable<Boolean> cir) {
        // A true result is kept as it is, and a null screen is skipped before getClass would be
        // called on it.
        if (Boolean.TRUE.equals(cir.getReturnValue()) || screen == null || !LongNightTacticalUiMod.unifyFonts()) return;
        String name = screen.getClass().getName();
        if (name.equals("cn.evtaro.dwsecurity.FlightAdminScreen23")
                || name.equals("cn.evtaro.dwcorporate.CorporateCashJournalScreen")
                || name.equals("cn.evtaro.dwgovernment.FacilityOperationsScreen")) {
            cir.setReturnValue(true);
        }
    }
}
