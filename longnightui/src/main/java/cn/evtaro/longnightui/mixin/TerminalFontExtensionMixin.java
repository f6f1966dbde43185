/*
 * Widens TerminalPanelExtensions.readableFontActive so that, with unifyFonts() on, the existing
 * font gate also reports true for more screens. It only ever turns a false result into true.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.TerminalPanelExtensions;
import cn.evtaro.longnightui.LongNightTacticalUiMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** 扩展既有 Noto 字体族门控：不新增任何字体渲染器。 */
@Mixin(value = TerminalPanelExtensions.class, remap = false)
public abstract class TerminalFontExtensionMixin {
    @Inject(method = "readableFontActive()Z", at = @At("RETURN"), cancellable = true)
    private static void lnui$extendNotoSansSc(CallbackInfoReturnable<Boolean> cir) {
        if (Boolean.TRUE.equals(cir.getReturnValue()) || !LongNightTacticalUiMod.unifyFonts()) return;
        // The method has no screen argument, so the Screen comes from f_91080_ on the instance
        // returned by m_91087_. A null there keeps the original result.
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null) return;
        String name = screen.getClass().getName();
        // The prefixes end in a dot, so they match every class in those packages and their
        // subpackages. The three exact names repeat TerminalDensityExtensionMixin's list.
        if (name.startsWith("cn.evtaro.quarantinelogin.") || name.startsWith("com.kirri.casino.")
                || name.equals("cn.evtaro.dwsecurity.FlightAdminScreen23")
                || name.equals("cn.evtaro.dwcorporate.CorporateCashJournalScreen")
                || name.equals("cn.evtaro.dwgovernment.FacilityOperationsScreen")) {
            cir.setReturnValue(true);
        }
    }
}
