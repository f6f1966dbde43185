/*
 * While the mod is enabled, rewrites the first String argument of the external BlackwaterScreen's
 * text and lines methods on entry, so its patrol radius wording says 30 instead of 24.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.longnightui.LongNightTacticalUiMod;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Pseudo
@Mixin(targets = "cn.evtaro.dwsecurity.BlackwaterScreen", remap = false)
public abstract class BlackwaterScreenWordingMixin {

    /**
     * require = 0 lets either method be absent without failing the mixin; null or non-matching
     * text is returned as is.
     */
    @ModifyVariable(method = {"text", "lines"}, at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 0)
    private String lnui$patchPatrolRadiusText(String text) {
        if (!LongNightTacticalUiMod.isEnabled() || text == null || !text.contains("半径24格")) {
            return text;
        }
        return text.replace("半径24格", "半径30格");
    }
}
