/*
 * Cleans the strings returned by six StockSimulationView text methods after they return, using
 * lnui$cleanSim. That method applies the same phrase table as the instant-trade mixin plus two
 * chart phrases. Every hook first checks LongNightTacticalUiMod.isEnabled() and leaves the
 * original value when it is disabled. Otherwise it swaps in the cleaned text only when that text
 * differs.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.StockSimulationView;
import cn.evtaro.longnightui.LongNightTacticalUiMod;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** 模拟行情视图：caption/phoneNotice/priceText/label/truePriceLabel/phoneLabel 措辞去"模拟"。仅改文本。 */
@Mixin(value = StockSimulationView.class, remap = false)
public abstract class StockSimulationWordingMixin {

    @Unique
    private static String lnui$cleanSim(String s) {
        // Null, or text without 模拟, is returned as the same object, so the callers' equals check
        // finds no change.
        if (s == null || !s.contains("模拟")) return s;
        // Order matters: 模拟走势 must be replaced before the final bare removal, or it would lose 模拟
        // and become 走势 instead of 实时走势. Likewise 当前模拟报价 is handled before 模拟报价.
        return s.replace("当前模拟报价", "当前报价").replace("模拟行情", "实时行情")
                .replace("按模拟价", "按实时价").replace("模拟报价", "当前报价")
                .replace("模拟价", "实时价").replace("模拟K线", "K线")
                .replace("模拟走势", "实时走势").replace("模拟", "");
    }

    /**
     * Hooks every return of caption. The five handlers below repeat the same disabled check, clean
     * step and compare step for their own methods.
     */
    @Inject(method = "caption", at = @At("RETURN"), cancellable = true)
    private static void lnui$cleanCaption(CallbackInfoReturnable<String> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        String o = cir.getReturnValue(); String v = lnui$cleanSim(o);
        if (v != null && !v.equals(o)) cir.setReturnValue(v);
    }

    @Inject(method = "phoneNotice", at = @At("RETURN"), cancellable = true)
    private static void lnui$cleanPhoneNotice(CallbackInfoReturnable<String> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        String o = cir.getReturnValue(); String v = lnui$cleanSim(o);
        if (v != null && !v.equals(o)) cir.setReturnValue(v);
    }

    @Inject(method = "priceText", at = @At("RETURN"), cancellable = true)
    private static void lnui$cleanPriceText(CallbackInfoReturnable<String> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        String o = cir.getReturnValue(); String v = lnui$cleanSim(o);
        if (v != null && !v.equals(o)) cir.setReturnValue(v);
    }

    /**
     * Targets the label method of StockSimulationView, not the one in StockInstantView, which has
     * its own handler in the other mixin.
     */
    @Inject(method = "label", at = @At("RETURN"), cancellable = true)
    private static void lnui$cleanLabel(CallbackInfoReturnable<String> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        String o = cir.getReturnValue(); String v = lnui$cleanSim(o);
        if (v != null && !v.equals(o)) cir.setReturnValue(v);
    }

    @Inject(method = "truePriceLabel", at = @At("RETURN"), cancellable = true)
    private static void lnui$cleanTruePriceLabel(CallbackInfoReturnable<String> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        String o = cir.getReturnValue(); String v = lnui$cleanSim(o);
        if (v != null && !v.equals(o)) cir.setReturnValue(v);
    }

    @Inject(method = "phoneLabel", at = @At("RETURN"), cancellable = true)
    private static void lnui$cleanPhoneLabel(CallbackInfoReturnable<String> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        String o = cir.getReturnValue(); String v = lnui$cleanSim(o);
        if (v != null && !v.equals(o)) cir.setReturnValue(v);
    }
}
