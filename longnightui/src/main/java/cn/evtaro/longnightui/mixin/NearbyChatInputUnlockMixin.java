/*
 * Forces canWriteVanillaChat to return true whenever LongNightTacticalUiMod.unlockNearbyChat()
 * reports true; otherwise the original method runs and decides.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.ClientEconomyHooks;
import cn.evtaro.longnightui.LongNightTacticalUiMod;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ClientEconomyHooks.class, remap = false)
public abstract class NearbyChatInputUnlockMixin {
    @Inject(method = "canWriteVanillaChat()Z", at = @At("HEAD"), cancellable = true)
    private static void lnui$allowNearbyChat(CallbackInfoReturnable<Boolean> cir) {
        // Setting the return value on a cancellable HEAD injection skips the rest of the original
        // method.
        if (LongNightTacticalUiMod.unlockNearbyChat()) cir.setReturnValue(true);
    }
}
