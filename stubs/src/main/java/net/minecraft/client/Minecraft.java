/*
 * Stand-in for Minecraft's client object: the one instance holding the player, the level, the
 * open screen, the font and the server connection. m_91152_ installs a screen (running its init),
 * m_91326_ opens the chat screen with the given starting text, as the Open Chat key does.
 */
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    /** Whether the client runs on macOS, read from the operating system. */
    public static boolean f_91002_ = System.getProperty("os.name", "").toLowerCase().contains("mac");

    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    private ClientPacketListener connection;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, 427, 240);
        }
    }

    public void m_91326_(String initial) {
        this.m_91152_(new ChatScreen(initial));
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    /** Joins or leaves a server: the listener the client talks through, or null offline. */
    public void setConnection(ClientPacketListener connection) {
        this.connection = connection;
    }
}
