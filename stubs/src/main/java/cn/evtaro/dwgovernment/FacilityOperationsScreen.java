/*
 * Stand-in for the government mod's facility operations screen: a plain screen with its title.
 */
package cn.evtaro.dwgovernment;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class FacilityOperationsScreen extends Screen {
    public FacilityOperationsScreen() {
        super(Component.m_237113_("设施运营"));
    }
}
