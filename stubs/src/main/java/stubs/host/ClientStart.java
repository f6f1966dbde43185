/*
 * Stand-in for the game's client start-up (host, the start): does its part and prints each step. The
 * agent has already applied the mixins (the mod's mixin plugin repaired config/ in the working
 * directory); this constructs the mod, which loads its client config, opens a window and sets its
 * icon, then presses the Open Chat key once, in a world with the phone in the inventory.
 */
package stubs.host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.blaze3d.platform.IconSet;
import com.mojang.blaze3d.platform.Window;

import cn.evtaro.deadworldeconomy.DeadWorldEconomy;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFWNativeX11;

public final class ClientStart {
    private ClientStart() {}

    public static void main(String[] args) throws Exception {
        String modClass = args.length > 0 ? args[0] : "cn.evtaro.longnightui.LongNightTacticalUiMod";
        System.out.println("[start] mixins applied by the agent; config/ now holds: " + list(Path.of("config")));

        ModLoader.construct(modClass);
        Path configFile = Path.of("config", "longnight-tactical-ui-client.toml");
        System.out.println("[start] mod constructed; " + configFile + ":");
        for (String line : Files.readAllLines(configFile)) {
            if (!line.isBlank() && !line.trim().startsWith("#")) System.out.println("[start]   " + line.trim());
        }

        try (Window window = new Window(854, 480, "LONGNIGHT TACTICAL OS")) {
            window.m_280655_(null, IconSet.RELEASE);
            if (window.m_85439_() == 0L) {
                System.out.println("[start] window: no display, handle 0, icon left alone");
            } else {
                System.out.println("[start] window icon sizes set: " + iconSizes(window));
            }
        }

        Minecraft mc = Minecraft.m_91087_();
        mc.f_91074_ = new LocalPlayer();
        mc.f_91073_ = new ClientLevel();
        mc.f_91074_.m_150109_().m_6836_(0, new ItemStack(DeadWorldEconomy.MOBILE_TERMINAL.get(), 1));
        mc.m_91326_("");
        String opened = mc.f_91080_ == null ? "nothing (key consumed)"
                : mc.f_91080_ instanceof ChatScreen ? "vanilla chat" : mc.f_91080_.getClass().getSimpleName();
        System.out.println("[start] Open Chat key pressed: opened " + opened
                + (mc.f_91074_.shownMessages.isEmpty() ? "" : ", message: " + mc.f_91074_.shownMessages));
    }

    private static List<String> list(Path dir) throws IOException {
        List<String> names = new ArrayList<>();
        if (Files.isDirectory(dir)) {
            try (var stream = Files.list(dir)) {
                stream.map(p -> p.getFileName().toString()).sorted().forEach(names::add);
            }
        }
        return names;
    }

    /** The icon sizes the X server holds for the window (_NET_WM_ICON, read with xprop). */
    public static List<String> iconSizes(Window window) throws IOException, InterruptedException {
        long xid = GLFWNativeX11.glfwGetX11Window(window.m_85439_());
        Process xprop = new ProcessBuilder("xprop", "-len", "4000000", "-id", Long.toString(xid), "_NET_WM_ICON").redirectErrorStream(true).start();
        String out = new String(xprop.getInputStream().readAllBytes());
        xprop.waitFor();
        List<String> sizes = new ArrayList<>();
        Matcher m = Pattern.compile("Icon \\((\\d+) x (\\d+)\\)").matcher(out);
        while (m.find()) sizes.add(m.group(1) + "x" + m.group(2));
        return sizes;
    }
}
