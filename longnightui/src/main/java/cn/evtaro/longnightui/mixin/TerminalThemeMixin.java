/*
 * Overwrites TerminalTheme's twenty color constants once, right after its static initializer
 * finishes, when LongNightTacticalUiMod.isEnabled() is true. @Mutable lifts the final modifier so
 * the shadowed fields can be assigned from the injection. A static initializer runs once per class
 * load, so the check happens only then, and toggling the setting later does not change these
 * values.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.deadworldeconomy.TerminalTheme;
import cn.evtaro.longnightui.LongNightTacticalUiMod;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** 在 TerminalTheme 静态初始化尾部重赋值其配色常量。 */
@Mixin(value = TerminalTheme.class, remap = false)
public abstract class TerminalThemeMixin {
    /**
     * These shadow the target's static final fields. Each name must match the target exactly or
     * the mixin fails to apply.
     */
    @Mutable @Shadow @Final public static int BACKGROUND;
    @Mutable @Shadow @Final public static int SURFACE;
    @Mutable @Shadow @Final public static int SECONDARY;
    @Mutable @Shadow @Final public static int RAISED;
    @Mutable @Shadow @Final public static int BORDER;
    @Mutable @Shadow @Final public static int TEXT;
    @Mutable @Shadow @Final public static int MUTED;
    @Mutable @Shadow @Final public static int DISABLED;
    @Mutable @Shadow @Final public static int ACCENT;
    @Mutable @Shadow @Final public static int PRIMARY;
    @Mutable @Shadow @Final public static int PRIMARY_HOVER;
    @Mutable @Shadow @Final public static int PRIMARY_PRESSED;
    @Mutable @Shadow @Final public static int WHITE;
    @Mutable @Shadow @Final public static int SELECTED;
    @Mutable @Shadow @Final public static int HOVER;
    @Mutable @Shadow @Final public static int PRESSED;
    @Mutable @Shadow @Final public static int SUCCESS;
    @Mutable @Shadow @Final public static int WARNING;
    @Mutable @Shadow @Final public static int DANGER;
    @Mutable @Shadow @Final public static int SCRIM;

    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void lnui$applyTacticalPalette(CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        // Seven values equal the phoneDark() branch of SurvivorWorkspaceVisualMixin. BACKGROUND,
        // SURFACE, SECONDARY, BORDER, TEXT, MUTED and ACCENT match its bg, surface, raised, line,
        // ink, muted and accent, and here they apply regardless of phoneDark().
        BACKGROUND = -0x00F5F3F0;
        SURFACE = -0x00EFECE6;
        SECONDARY = -0x00E9E4DC;
        RAISED = -0x00E1DACD;
        BORDER = -0x00DCD4C8;
        TEXT = -0x000D1017;
        MUTED = -0x00756C5E;
        DISABLED = -0x00A29889;
        ACCENT = -0x00294884;
        PRIMARY = -0x00345694;
        PRIMARY_HOVER = -0x001D3A72;
        PRIMARY_PRESSED = -0x005A7AB5;
        WHITE = -0x00000001;
        SELECTED = -0x00E5DFD4;
        HOVER = -0x00E7E1D6;
        PRESSED = -0x00F2EFEA;
        SUCCESS = -0x00AD476E;
        WARNING = -0x001F5BB5;
        DANGER = -0x0037A5A6;
        SCRIM = -0x33FAF8F6;
    }
}
