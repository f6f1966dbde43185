/*
 * The mod's core jobs, run as the game runs them: the loader constructs the mod (which loads its
 * client config), Forge events go through the event bus, and the client hooks are called on the
 * stand-in targets that the agent has patched.
 */
package cn.evtaro.longnightui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import cn.evtaro.deadworldeconomy.ClientEconomyHooks;

import com.mojang.blaze3d.platform.IconSet;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import stubs.host.ClientStart;
import stubs.host.ModLoader;

class ModCoreTest {

    @Test
    void configIsWrittenWithDefaultsAndFollowed() throws Exception {
        // Deleting the file first makes construction write it fresh, so each key below must show
        // its default.
        Files.deleteIfExists(TestConfig.FILE);
        // The mod is built by class name, as the loader builds it. The finally block unregisters
        // the instance from MinecraftForge.EVENT_BUS so it cannot react to events in later tests.
        Object mod = ModLoader.construct(LongNightTacticalUiMod.class.getName());
        try {
            String written = Files.readString(TestConfig.FILE);
            assertTrue(written.contains("[tactical_ui]"));
            // Each of the six keys must be written as "key = true".
            for (String key : List.of("enabled", "tacticalWallpapers", "unifyFontsAndDensity",
                    "unlockNearbyChatInput", "chatKeyOpensPhone", "clientBulletFloodGuard")) {
                assertTrue(written.contains(key + " = true"), key);
            }
            // With enabled off, isEnabled, useWallpapers and unifyFonts all read false.
            // unlockNearbyChat and chatKeyOpensPhone still read true, so those two do not follow
            // the main switch.
            TestConfig.set("enabled", false);
            assertFalse(LongNightTacticalUiMod.isEnabled());
            assertFalse(LongNightTacticalUiMod.useWallpapers());
            assertFalse(LongNightTacticalUiMod.unifyFonts());
            assertTrue(LongNightTacticalUiMod.unlockNearbyChat());
            assertTrue(LongNightTacticalUiMod.chatKeyOpensPhone());
        } finally {
            TestConfig.set("enabled", true);
            MinecraftForge.EVENT_BUS.unregister(mod);
        }
    }

    @Test
    void startRepairsCorruptConfigsAndRunsWithoutDisplay() throws Exception {
        // The temporary directory is created under the working directory and becomes the child
        // process's working directory, so its config folder is the one the start reads.
        Path dir = Files.createTempDirectory(Path.of("").toAbsolutePath(), "start");
        Path config = Files.createDirectories(dir.resolve("config"));
        // Three inputs: an empty file, a file of 32 zero bytes, and a valid one-line file.
        Files.write(config.resolve("empty.toml"), new byte[0]);
        Files.write(config.resolve("nul.toml"), new byte[32]);
        Files.writeString(config.resolve("good.toml"), "a = 1\n");
        // The parent of the working directory is the base from which the agent jar, classes and
        // lib are found.
        Path target = Path.of("..").toAbsolutePath().normalize();
        // Launches a separate JVM with the agent given longnightui.mixins.json and ClientStart as
        // the main class. Stderr is merged into stdout so every failure message shows all of the
        // output.
        ProcessBuilder start = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:" + target.resolve("../../stubs/target/stubs.jar").normalize() + "=longnightui.mixins.json",
                "-cp", target.resolve("classes") + ":" + target.resolve("lib") + "/*", "stubs.host.ClientStart")
                .directory(dir.toFile()).redirectErrorStream(true);
        // Removing DISPLAY makes the child start without a display, and its output must then
        // report handle 0.
        start.environment().remove("DISPLAY");
        Process process = start.start();
        // Reading all of the output before waitFor drains the pipe, so a child that writes a lot
        // cannot block on a full buffer.
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), out);

        // Both broken files are removed. The zero-filled one is kept as a 32-byte
        // nul.toml.corrupt.bak, while the valid good.toml is left byte for byte.
        assertFalse(Files.exists(config.resolve("empty.toml")));
        assertFalse(Files.exists(config.resolve("nul.toml")));
        assertEquals(32, Files.size(config.resolve("nul.toml.corrupt.bak")));
        assertEquals("a = 1\n", Files.readString(config.resolve("good.toml")));
        assertTrue(Files.exists(config.resolve("longnight-tactical-ui-client.toml")), out);
        assertTrue(out.contains("no display, handle 0"), out);
        assertTrue(out.contains("Open Chat key pressed: opened nothing (key consumed)"), out);
    }

    @Test
    void bulletFloodGuardCapsAndSweepsOnlyTaczBullets() {
        // The pig type built here is used later for a non-bullet join, while the first loop looks
        // its type up in the registry.
        Level level = new ClientLevel();
        EntityType<Entity> pig = new EntityType<>("minecraft:pig");
        LongNightTacticalUiMod withoutTacz = new LongNightTacticalUiMod();
        try {
            // No tacz:bullet type is registered yet, so none of the 300 pig joins is cancelled and
            // every pig stays alive.
            for (int i = 0; i < 300; i++) {
                Entity entity = new Entity(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("minecraft", "pig")), level, new BlockPos(0, 64, 0));
                assertFalse(MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, level)));
                assertTrue(entity.m_6084_());
            }
        } finally {
            MinecraftForge.EVENT_BUS.unregister(withoutTacz);
        }

        EntityType<Entity> bullet = new EntityType<>("tacz:bullet");
        // The bullet type is registered before guard is constructed, unlike the withoutTacz
        // instance above.
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("tacz", "bullet"), bullet);
        LongNightTacticalUiMod guard = new LongNightTacticalUiMod();
        try {
            List<Entity> joined = new ArrayList<>();
            // 257 bullets are spaced 16 blocks apart on x. Joins 1 to 256 pass and stay alive, and
            // join 257 is cancelled and no longer alive, so the cap is 256.
            for (int i = 0; i < 257; i++) {
                Entity entity = new Entity(bullet, level, new BlockPos(i * 16, 64, 0));
                boolean cancelled = MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, level));
                assertEquals(i == 256, cancelled, "join " + (i + 1));
                assertEquals(i != 256, entity.m_6084_());
                joined.add(entity);
            }
            // A pig still joins after the bullet cap is hit, so only the bullet type is capped.
            assertFalse(MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(new Entity(pig, level, new BlockPos(0, 64, 0)), level)));
        } finally {
            MinecraftForge.EVENT_BUS.unregister(guard);
        }

        // A new instance starts with a new count after guard was unregistered.
        LongNightTacticalUiMod sweeper = new LongNightTacticalUiMod();
        try {
            List<Entity> oneChunk = new ArrayList<>();
            for (int i = 0; i < 100; i++) {
                // x runs 0 to 15 at z 3, so all 100 bullets share one chunk column.
                Entity entity = new Entity(bullet, level, new BlockPos(i % 16, 64, 3));
                MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, level));
                oneChunk.add(entity);
            }
            // Only the first bullet gets f_19797_ 241, and the other 99 keep their starting value.
            oneChunk.get(0).f_19797_ = 241;
            // Posts four END-phase client ticks through the bus.
            for (int tick = 0; tick < 4; tick++) MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            assertFalse(oneChunk.get(0).m_6084_());
            // Afterwards bullet 0 is gone, bullets 1 to 96 (96 in all) stay alive, and the last
            // three, 97 to 99, are removed.
            assertTrue(oneChunk.subList(1, 97).stream().allMatch(Entity::m_6084_));
            assertTrue(oneChunk.subList(97, 100).stream().noneMatch(Entity::m_6084_));
        } finally {
            MinecraftForge.EVENT_BUS.unregister(sweeper);
        }
    }

    @Test
    void openChatKeyStopsAtTheOfficialClientCheck() {
        Minecraft mc = Minecraft.m_91087_();
        // Fresh player and level instances are set here, and the finally block nulls them and
        // f_91080_ again so later tests find them empty.
        mc.f_91074_ = new LocalPlayer();
        mc.f_91073_ = new ClientLevel();
        try {
            mc.f_91080_ = null;
            // With chatKeyOpensPhone on, m_91326_("") opens nothing, leaving f_91080_ null, and
            // shows the player no message.
            mc.m_91326_("");
            assertNull(mc.f_91080_);
            assertTrue(mc.f_91074_.shownMessages.isEmpty());

            // Input "/" still opens a ChatScreen whose initial text is "/".
            mc.m_91326_("/");
            assertEquals("/", assertInstanceOf(ChatScreen.class, mc.f_91080_).initialText());

            // With chatKeyOpensPhone off, empty input opens a ChatScreen as well.
            TestConfig.set("chatKeyOpensPhone", false);
            mc.f_91080_ = null;
            mc.m_91326_("");
            assertInstanceOf(ChatScreen.class, mc.f_91080_);
        } finally {
            TestConfig.set("chatKeyOpensPhone", true);
            mc.f_91074_ = null;
            mc.f_91073_ = null;
            mc.f_91080_ = null;
        }
    }

    @Test
    void nearbyChatInputIsUnlockedBySwitch() {
        try {
            // With unlockNearbyChatInput on, writing is allowed. With it off, it takes
            // receiveChatPermission(true) to allow writing again. The finally block revokes that
            // permission and restores the switch.
            assertTrue(ClientEconomyHooks.canWriteVanillaChat());
            TestConfig.set("unlockNearbyChatInput", false);
            assertFalse(ClientEconomyHooks.canWriteVanillaChat());
            ClientEconomyHooks.receiveChatPermission(true);
            assertTrue(ClientEconomyHooks.canWriteVanillaChat());
        } finally {
            ClientEconomyHooks.receiveChatPermission(false);
            TestConfig.set("unlockNearbyChatInput", true);
        }
    }

    @Test
    void windowGetsTheSixIconSizes() throws Exception {
        try (Window window = new Window(320, 240, "icon test")) {
            // m_85439_ must be nonzero, which needs a display. Without one this test fails with
            // the message instead of being skipped.
            assertTrue(window.m_85439_() != 0L, "needs a display (run under Xvfb)");
            // m_280655_ with null and IconSet.RELEASE must leave the six sizes 16 to 256 on the
            // window, as ClientStart.iconSizes reads them back.
            window.m_280655_(null, IconSet.RELEASE);
            assertEquals(List.of("16x16", "24x24", "32x32", "48x48", "128x128", "256x256"), ClientStart.iconSizes(window));
        }
    }
}
