/*
 * Stand-in for the security mod's flight admin screen: a plain screen with its title.
 */
package cn.evtaro.dwsecurity;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class FlightAdminScreen23 extends Screen {
    public FlightAdminScreen23() {
        super(Component.m_237113_("飞行管理"));
    }
}
