/*
 * Edits the first String argument of StockWallRenderer.text before that method's body runs,
 * replacing or dropping 模拟 phrases while the mod is enabled.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.StockWallRenderer;
import cn.evtaro.longnightui.LongNightTacticalUiMod;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** 股票墙渲染：去"模拟参考/模拟行情"措辞 —— 仅改传入 text 的子串。 */
@Mixin(value = StockWallRenderer.class, remap = false)
public abstract class StockWallWordingMixin {

    @ModifyVariable(method = "text", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private static String lnui$cleanWallText(String c) {
        if (!LongNightTacticalUiMod.isEnabled() || c == null || !c.contains("模拟")) return c;
        // The full phrase 模拟参考 · 非成交 is replaced first so that its suffix is dropped too. If only
        // 模拟参考 were matched, it would leave 实时行情 · 非成交.
        return c.replace("模拟参考 · 非成交", "实时行情")
                .replace("模拟参考", "实时行情")
                .replace("模拟行情", "实时行情")
                .replace("当前模拟报价", "当前报价")
                .replace("模拟报价", "当前报价")
                .replace("模拟单价", "成交单价")
                .replace("模拟价", "实时价")
                .replace("模拟", "");
    }
}
