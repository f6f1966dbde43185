/*
 * Defines the client-side config switches for the tactical theme, registers them with Forge, and
 * exposes them through static getters that the rest of the program reads. The spec is built once
 * in the static initializer, so every value exists before the constructor registers the spec. Each
 * getter returns true if the config file has not loaded yet or if reading it throws, so features
 * stay on during early startup. The wallpaper and font switches also depend on the master switch,
 * but the chat switch does not.
 */
package cn.evtaro.longnightui;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(LongNightTacticalUiMod.MOD_ID)
public final class LongNightTacticalUiMod {
    public static final String MOD_ID = "longnightui";
    public static final Logger LOGGER = LoggerFactory.getLogger("LongNightTacticalUI");

    public static final ForgeConfigSpec CLIENT_SPEC;
    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.BooleanValue TACTICAL_WALLPAPERS;
    public static final ForgeConfigSpec.BooleanValue UNIFY_FONTS_AND_DENSITY;
    public static final ForgeConfigSpec.BooleanValue UNLOCK_NEARBY_CHAT_INPUT;

    static {
        // All four options go in the "tactical_ui" section. The push and pop calls must stay
        // paired, or keys defined later would end up in the wrong section of the TOML file.
        final ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("tactical_ui");
        ENABLED = builder
                .comment("Enable the unified LONGNIGHT TACTICAL OS visual theme across in-game terminals, phone, workstation, login, and storage.")
                .define("enabled", true);
        TACTICAL_WALLPAPERS = builder
                .comment("Use custom dark obsidian-radar tactical wallpapers for Survivor PC and Phone.")
                .define("tacticalWallpapers", true);
        UNIFY_FONTS_AND_DENSITY = builder
                .comment("Extend crisp Noto Sans SC typography and responsive TerminalDensity scaling to Login, Casino, and utility screens.")
                .define("unifyFontsAndDensity", true);
        UNLOCK_NEARBY_CHAT_INPUT = builder
                .comment("Unlock the bottom-left chat input box so regular players can send local messages with LongNight-NearbyChat.")
                .define("unlockNearbyChatInput", true);
        builder.pop();
        CLIENT_SPEC = builder.build();
    }

    public LongNightTacticalUiMod() {
        // Registered as a CLIENT config under a fixed file name. The spec only reports isLoaded()
        // as true after Forge has read this file, and that is the flag the getters below check.
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, CLIENT_SPEC, "longnight-tactical-ui-client.toml");
        LOGGER.info("[LongNight Tactical UI] Unified LONGNIGHT TACTICAL OS theme initialized.");
    }

    public static boolean isEnabled() {
        try {
            // Until the file has loaded, get() is never called, so the theme counts as on. When it
            // has loaded, the stored "enabled" value decides.
            return !CLIENT_SPEC.isLoaded() || ENABLED.get();
        } catch (Throwable ignored) {
            // Any failure while reading the value also gives true, so a config error leaves the
            // theme on rather than off.
            return true;
        }
    }

    public static boolean useWallpapers() {
        try {
            // Both checks must pass. For example, enabled=false with tacticalWallpapers=true gives
            // false, because isEnabled() short-circuits first.
            return isEnabled() && (!CLIENT_SPEC.isLoaded() || TACTICAL_WALLPAPERS.get());
        } catch (Throwable ignored) {
            return true;
        }
    }

    public static boolean unifyFonts() {
        try {
            return isEnabled() && (!CLIENT_SPEC.isLoaded() || UNIFY_FONTS_AND_DENSITY.get());
        } catch (Throwable ignored) {
            return true;
        }
    }

    public static boolean unlockNearbyChat() {
        try {
            // Unlike the two getters above, this one ignores the master switch. With enabled=false
            // the chat input stays unlocked unless unlockNearbyChatInput is also false.
            return !CLIENT_SPEC.isLoaded() || UNLOCK_NEARBY_CHAT_INPUT.get();
        } catch (Throwable ignored) {
            return true;
        }
    }
}
