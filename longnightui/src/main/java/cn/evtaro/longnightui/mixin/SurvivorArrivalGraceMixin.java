/*
 * Changes one numeric threshold inside SurvivorArrivalClient.stage() and leaves the method's logic
 * as it is.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.SurvivorArrivalClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Widens the grace period used by the arrival stage check.
 */
@Mixin(value = SurvivorArrivalClient.class, remap = false)
public abstract class SurvivorArrivalGraceMixin {

  /**
   * No ordinal is given, so every 3_000_000_000L literal in stage() is replaced; the incoming
   * value is ignored.
   */
  @ModifyConstant(method = "stage()Ljava/lang/String;", constant = @Constant(longValue = 3_000_000_000L))
  private static long lnui$widenArrivalStageGrace(long originalGrace) {
    return 10_000_000_000L;
  }

}
