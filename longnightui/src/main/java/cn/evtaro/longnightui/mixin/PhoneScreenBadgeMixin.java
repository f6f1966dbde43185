/*
 * After socialBadgeColor computes its result, swaps one exact returned colour for a red tone when
 * the tactical UI is enabled. Every other return value passes through untouched.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.PhoneScreen;
import cn.evtaro.longnightui.LongNightTacticalUiMod;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = PhoneScreen.class, remap = false)
public abstract class PhoneScreenBadgeMixin {
    @Inject(method = "socialBadgeColor(Ljava/lang/String;)I", at = @At("RETURN"), cancellable = true, remap = false)
    private void lnui$tacticalUnreadDot(String social, CallbackInfoReturnable<Integer> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        // The check compares the exact value, so the original logic still decides when this colour
        // appears at all.
        if (cir.getReturnValueI() == 0xFF527FBC) {
            cir.setReturnValue(0xFFC85A5A);
        }
    }
}
