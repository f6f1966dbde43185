/*
 * Stand-in for the economy mod's vending machine screen: a title and the buyer's bank balance,
 * read from the state JSON the server sends.
 */
package cn.evtaro.deadworldeconomy;

import com.google.gson.JsonObject;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class VendingScreen extends Screen {
    private JsonObject state;

    public VendingScreen(JsonObject state) {
        super(Component.m_237113_("Vending"));
        this.state = state;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101418);
        TerminalUi.title(g, f_96547_, m_96636_().getString(), 16, 14, 200);
        String bank = state != null && state.has("bank") ? state.get("bank").getAsString() : "0";
        g.m_280056_(f_96547_, bank + " CR", 16, 40, 0xFFA0A0A0, false);
    }
}
