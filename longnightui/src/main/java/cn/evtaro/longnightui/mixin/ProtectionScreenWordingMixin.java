/*
 * While the mod is enabled, rewrites the first String argument of the external ProtectionScreen's
 * text, lines, paged and wrapped methods on entry. It replaces fixed 30-block range phrases with
 * the mod's wording.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.longnightui.LongNightTacticalUiMod;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Pseudo
@Mixin(targets = "cn.evtaro.dwsecurity.ProtectionScreen", remap = false)
public abstract class ProtectionScreenWordingMixin {

    private static String lnui$rewriteProtectionText(String text) {
        if (!LongNightTacticalUiMod.isEnabled() || text == null || text.isEmpty()) return text;
        // The longer phrase is replaced before its shorter tail. In the reverse order, the short
        // replace would consume "不受30格近身限制" first, and the longer phrase could never match.
        if (!text.contains("30格")) return text;
        return text
                .replace("被保护者本体三维30格内", "三维64格内（定点巡逻30格内）")
                .replace("主动选敌，不受30格近身限制", "按原射程主动选敌，不受近身距离限制")
                .replace("不受30格近身限制", "不受近身距离限制");
    }

    @ModifyVariable(method = {"text", "lines", "paged"}, at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 0)
    private String lnui$patchRenderedProtectionText(String text) {
        return lnui$rewriteProtectionText(text);
    }

    @ModifyVariable(method = "wrapped", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 0)
    private String lnui$patchWrappedProtectionText(String text) {
        return lnui$rewriteProtectionText(text);
    }
}
