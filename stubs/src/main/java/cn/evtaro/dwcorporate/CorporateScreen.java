/*
 * Stand-in for the corporate mod's workspace screen: whether it shows the terminal navigation.
 */
package cn.evtaro.dwcorporate;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CorporateScreen extends Screen {
    private final boolean terminalNavigation;

    public CorporateScreen(boolean terminalNavigation) {
        super(Component.m_237113_("集团运营"));
        this.terminalNavigation = terminalNavigation;
    }

    public boolean terminalNavigationEnabled() {
        return terminalNavigation;
    }
}
