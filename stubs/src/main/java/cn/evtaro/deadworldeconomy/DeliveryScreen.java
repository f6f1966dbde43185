/*
 * Stand-in for the economy mod's delivery screen: a title and whether a cargo container is bound,
 * read from the state JSON the server sends, drawn in the screen's three colours.
 */
package cn.evtaro.deadworldeconomy;

import com.google.gson.JsonObject;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class DeliveryScreen extends Screen {
    private static final int TEXT = Integer.valueOf(0xFFE0E0E0);
    private static final int MUTED = Integer.valueOf(0xFF909090);
    private static final int GOLD = Integer.valueOf(0xFFD0A040);
    private JsonObject state;

    public DeliveryScreen(JsonObject state) {
        super(Component.m_237113_("Delivery"));
        this.state = state;
    }

    boolean bound() {
        return state != null && state.has("bound") && state.get("bound").getAsBoolean();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101418);
        TerminalUi.title(g, f_96547_, m_96636_().getString(), 16, 14, 200);
        g.m_280056_(f_96547_, bound() ? "bound" : "unbound", 16, 40, bound() ? GOLD : MUTED, false);
        String cargo = state != null && state.has("cargo") ? state.get("cargo").getAsString() : "";
        g.m_280056_(f_96547_, cargo, 16, 54, TEXT, false);
    }
}
