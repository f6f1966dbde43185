/*
 * Test helper: writes one switch of the client config file (section tactical_ui) and has the
 * loader read the file again, as the game does when the file changes.
 */
package cn.evtaro.longnightui;

import java.nio.file.Path;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public final class TestConfig {
    public static final Path FILE = Path.of("config", "longnight-tactical-ui-client.toml");

    private TestConfig() {}

    public static void set(String key, boolean value) {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, LongNightTacticalUiMod.CLIENT_SPEC, FILE.getFileName().toString());
        try (CommentedFileConfig config = CommentedFileConfig.builder(FILE).sync().preserveInsertionOrder().build()) {
            config.load();
            config.set("tactical_ui." + key, value);
            config.save();
        }
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, LongNightTacticalUiMod.CLIENT_SPEC, FILE.getFileName().toString());
    }
}
