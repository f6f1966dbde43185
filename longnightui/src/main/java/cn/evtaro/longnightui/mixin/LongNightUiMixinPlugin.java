/*
 * When the mixin config loads, scans the config folder for TOML files and moves aside or deletes
 * any that are empty or contain only NUL bytes, so defaults can be rebuilt. Otherwise it applies
 * every listed mixin unchanged and adds none.
 */
package cn.evtaro.longnightui.mixin;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Mixin plugin whose load hook backs up or deletes truncated/NUL-corrupted TOML configs
 * in the config directory so Forge can regenerate defaults.
 */
public final class LongNightUiMixinPlugin implements IMixinConfigPlugin {
    @Override
    public void onLoad(String mixinPackage) {
        // Any error, even one on a single file, silently ends the whole scan so mixin loading
        // continues.
        try {
            // A relative path, so it resolves against the process working directory; if there is
            // no folder, there is nothing to do.
            final Path configDir = Path.of("config");
            if (!Files.isDirectory(configDir)) return;
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(configDir, "*.toml")) {
                for (Path file : stream) {
                    if (!Files.isRegularFile(file)) continue;
                    long size = Files.size(file);
                    boolean corrupt = size == 0L;
                    // Only files up to 64 KiB are read. Larger ones are never judged corrupt: a
                    // 10-byte file of zeros is corrupt, but one with a single nonzero byte is not.
                    if (!corrupt && size <= 64L * 1024L) {
                        byte[] bytes = Files.readAllBytes(file);
                        // Starts true only for non-empty content, so bytes that read back empty
                        // are not flagged here.
                        boolean allNul = bytes.length > 0;
                        for (byte b : bytes) {
                            if (b != 0) { allNul = false; break; }
                        }
                        corrupt = allNul;
                    }
                    if (corrupt) {
                        Path backup = configDir.resolve(file.getFileName().toString() + ".corrupt.bak");
                        // Zero-length files hold nothing worth keeping and are deleted. Others
                        // become name.toml.corrupt.bak, overwriting any earlier backup with that
                        // name.
                        if (size > 0L) {
                            Files.move(file, backup, StandardCopyOption.REPLACE_EXISTING);
                        } else {
                            Files.deleteIfExists(file);
                        }
                        System.out.println("[LongNightUI] Removed truncated/NUL-corrupted TOML config so Forge can regenerate defaults: " + file.getFileName());
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override public String getRefMapperConfig() { return null; }
    @Override public boolean shouldApplyMixin(String targetClassName, String mixinClassName) { return true; }
    @Override public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}
    @Override public List<String> getMixins() { return null; }
    @Override public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}
    @Override public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}
}
