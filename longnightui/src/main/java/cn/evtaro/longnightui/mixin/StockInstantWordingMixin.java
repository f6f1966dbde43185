/*
 * Rewrites the text returned by StockInstantView's price, label and prepare methods after they
 * return, replacing or dropping the substring 模拟 and phrases built on it. Each hook does nothing
 * while LongNightTacticalUiMod.isEnabled() is false, and all of them share lnui$clean.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.StockInstantView;
import cn.evtaro.longnightui.LongNightTacticalUiMod;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** 即时成交：报价、标签与状态/确认文本 —— 去"模拟"措辞。仅改文本，其余字段原样保留。 */
@Mixin(value = StockInstantView.class, remap = false)
public abstract class StockInstantWordingMixin {

    @Unique
    private static String lnui$clean(String s) {
        if (s == null || !s.contains("模拟")) return s;
        // Longer phrases are replaced before their shorter parts: if 模拟报价 ran before 当前模拟报价, that
        // input would become 当前当前报价 instead of 当前报价. The last step removes any leftover 模拟.
        return s.replace("当前模拟报价", "当前报价").replace("模拟行情", "实时行情")
                .replace("按模拟价", "按实时价").replace("模拟报价", "当前报价")
                .replace("模拟价", "实时价").replace("模拟", "");
    }

    @Inject(method = "price", at = @At("RETURN"), cancellable = true)
    private static void lnui$cleanPrice(CallbackInfoReturnable<String> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        String o = cir.getReturnValue(); String v = lnui$clean(o);
        // The return value is replaced only when cleaning changed it, so null and untouched
        // strings pass through as returned.
        if (v != null && !v.equals(o)) cir.setReturnValue(v);
    }

    @Inject(method = "label", at = @At("RETURN"), cancellable = true)
    private static void lnui$cleanLabel(CallbackInfoReturnable<String> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        String o = cir.getReturnValue(); String v = lnui$clean(o);
        if (v != null && !v.equals(o)) cir.setReturnValue(v);
    }

    @Inject(method = "prepare", at = @At("RETURN"), cancellable = true)
    private static void lnui$cleanPrepare(CallbackInfoReturnable<StockInstantView.Intent> cir) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        StockInstantView.Intent in = cir.getReturnValue();
        if (in == null) return;
        String st = in.status(); String cf = in.confirmation();
        String st2 = lnui$clean(st); String cf2 = lnui$clean(cf);
        // A new Intent is built only if status or confirmation changed, and confirmUntil,
        // requestId, send, payload and quantity are copied from the returned one.
        if ((st2 != null && !st2.equals(st)) || (cf2 != null && !cf2.equals(cf))) {
            cir.setReturnValue(new StockInstantView.Intent(st2, cf2, in.confirmUntil(), in.requestId(),
                    in.send(), in.payload(), in.quantity()));
        }
    }
}
