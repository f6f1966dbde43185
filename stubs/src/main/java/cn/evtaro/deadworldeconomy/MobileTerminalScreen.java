/*
 * Stand-in for the economy mod's handheld terminal screen: a dimmed scrim, the terminal shell and
 * three tabs (bank transfer, quotes, private messages), one of them active.
 */
package cn.evtaro.deadworldeconomy;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MobileTerminalScreen extends Screen {
    private static final String[] TABS = {"银行转账", "证券行情", "私人通讯"};
    private int width;
    private int activeTab;

    public MobileTerminalScreen(int activeTab) {
        super(Component.m_237113_("终端"));
        this.activeTab = activeTab;
    }

    @Override
    protected void m_7856_() {
        width = f_96543_;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(0, 0, width, f_96544_, 0xDC060C0C);
        TerminalUi.shell(g, 8, 8, width - 16, f_96544_ - 16, 40);
        for (int i = 0; i < TABS.length; i++) {
            int x = 16 + i * 70;
            g.m_280509_(x, 30, x + 64, 46, i == activeTab ? 0xFF2F6F66 : 0xFF14282A);
            g.m_280056_(f_96547_, TABS[i], x + 4, 34, 0xFFDCE8E6, false);
        }
    }
}
