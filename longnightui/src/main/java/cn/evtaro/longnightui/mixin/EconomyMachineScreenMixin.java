/*
 * Swaps the machine screen's palette. Thirteen shadowed static final color fields are made mutable
 * and rewritten once, at the end of the class's static initializer, so later reads of those fields
 * get the tactical colors. No drawing code is touched.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.EconomyMachineScreen;
import cn.evtaro.longnightui.LongNightTacticalUiMod;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = EconomyMachineScreen.class, remap = false)
public abstract class EconomyMachineScreenMixin {
    @Shadow @Mutable @Final private static int COLOR_BACKDROP;
    @Shadow @Mutable @Final private static int COLOR_PANEL;
    @Shadow @Mutable @Final private static int COLOR_PANEL_2;
    @Shadow @Mutable @Final private static int COLOR_PANEL_3;
    @Shadow @Mutable @Final private static int COLOR_BORDER;
    @Shadow @Mutable @Final private static int COLOR_GREEN;
    @Shadow @Mutable @Final private static int COLOR_GREEN_DARK;
    @Shadow @Mutable @Final private static int COLOR_AMBER;
    @Shadow @Mutable @Final private static int COLOR_AMBER_BRIGHT;
    @Shadow @Mutable @Final private static int COLOR_RED;
    @Shadow @Mutable @Final private static int COLOR_TEXT;
    @Shadow @Mutable @Final private static int COLOR_MUTED;
    @Shadow @Mutable @Final private static int COLOR_GRID;

    /**
     * The enabled check happens only when the class is first initialized; enabling or disabling
     * the UI afterwards keeps whichever palette was set then.
     */
    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void lnui$s1MachinePalette(CallbackInfo callback) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        COLOR_BACKDROP = -872085750;
        COLOR_PANEL = -938404578;
        COLOR_PANEL_2 = -15723750;
        COLOR_PANEL_3 = -15328476;
        COLOR_BORDER = -13023912;
        COLOR_GREEN = -11356014;
        COLOR_GREEN_DARK = -12737667;
        // The amber, bright amber, text, muted and green values match those used by the delivery
        // palette and the chrome calls elsewhere in this mod, so the screens share colors.
        COLOR_AMBER = -2705540;
        COLOR_AMBER_BRIGHT = -1915506;
        COLOR_RED = -3646886;
        COLOR_TEXT = -856087;
        COLOR_MUTED = -7695454;
        COLOR_GRID = 553648127;
    }
}
