/*
 * Stand-in for the corporate mod's cash journal screen: a plain screen with its title.
 */
package cn.evtaro.dwcorporate;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CorporateCashJournalScreen extends Screen {
    public CorporateCashJournalScreen() {
        super(Component.m_237113_("现金日记账"));
    }
}
