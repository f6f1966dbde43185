/*
 * Replaces the 3,000,000,000 nanosecond constant in CabinMusicClient's active() check with
 * 10,000,000,000, widening that grace window from three to ten seconds.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.CabinMusicClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(value = CabinMusicClient.class, remap = false)
public abstract class CabinMusicGraceMixin {

    @ModifyConstant(method = "active()Z", constant = @Constant(longValue = 3_000_000_000L))
    private static long lnui$widenCabinMusicGrace(long fixedGraceNanos) {
        return 10_000_000_000L;
    }
}
