/*
 * Stand-in for the economy mod's cargo container screen: a title and the owner line, read from the
 * state JSON the server sends.
 */
package cn.evtaro.deadworldeconomy;

import com.google.gson.JsonObject;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CargoScreen extends Screen {
    private JsonObject state;

    public CargoScreen(JsonObject state) {
        super(Component.m_237113_("Cargo"));
        this.state = state;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101418);
        TerminalUi.title(g, f_96547_, m_96636_().getString(), 16, 14, 200);
        String owner = state != null && state.has("owner") ? state.get("owner").getAsString() : "";
        g.m_280056_(f_96547_, owner, 16, 40, 0xFFA0A0A0, false);
    }
}
