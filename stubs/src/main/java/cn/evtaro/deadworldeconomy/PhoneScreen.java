/*
 * Stand-in for the economy mod's phone screen, opened from a screen packet. It shows one page at
 * a time; navigate(page) switches to that page and rebuilds the screen. socialBadgeColor gives
 * the colour of a social app's unread dot.
 */
package cn.evtaro.deadworldeconomy;

import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.screens.Screen;

public class PhoneScreen extends Screen {
    private String page = "home";

    public PhoneScreen(EconomyScreenPacket packet) {
        super(Component.m_237113_(packet.title()));
    }

    private void navigate(String target) {
        this.page = target;
        m_232761_();
    }

    public int socialBadgeColor(String social) {
        return "chat".equals(social) ? 0xFF527FBC : 0xFF8A93A2;
    }
}
