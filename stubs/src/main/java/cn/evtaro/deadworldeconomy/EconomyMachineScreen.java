/*
 * Stand-in for the economy mod's machine screen: a backdrop and a panel with the machine's name and
 * state, read from the JSON the server sends, drawn in the screen's colour constants.
 */
package cn.evtaro.deadworldeconomy;

import com.google.gson.JsonObject;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Draws a dark backdrop, a panel inset 20 from the edges with a one-pixel border, the title, and
 * either a green "running" or a muted "idle" line, taken from the state's running flag.
 */
public class EconomyMachineScreen extends Screen {
    private static final int COLOR_BACKDROP = Integer.valueOf(0xC0000000);
    private static final int COLOR_PANEL = Integer.valueOf(0xF0202020);
    private static final int COLOR_PANEL_2 = Integer.valueOf(0xFF282828);
    private static final int COLOR_PANEL_3 = Integer.valueOf(0xFF303030);
    private static final int COLOR_BORDER = Integer.valueOf(0xFF505050);
    private static final int COLOR_GREEN = Integer.valueOf(0xFF40C040);
    private static final int COLOR_GREEN_DARK = Integer.valueOf(0xFF206020);
    private static final int COLOR_AMBER = Integer.valueOf(0xFFC09020);
    private static final int COLOR_AMBER_BRIGHT = Integer.valueOf(0xFFFFC040);
    private static final int COLOR_RED = Integer.valueOf(0xFFC04040);
    private static final int COLOR_TEXT = Integer.valueOf(0xFFE0E0E0);
    private static final int COLOR_MUTED = Integer.valueOf(0xFF909090);
    private static final int COLOR_GRID = Integer.valueOf(0x20FFFFFF);
    private final JsonObject state;

    public EconomyMachineScreen(JsonObject state) {
        super(Component.m_237113_("Machine"));
        this.state = state;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(0, 0, f_96543_, f_96544_, COLOR_BACKDROP);
        g.m_280509_(20, 20, f_96543_ - 20, f_96544_ - 20, COLOR_BORDER);
        g.m_280509_(21, 21, f_96543_ - 21, f_96544_ - 21, COLOR_PANEL);
        g.m_280056_(f_96547_, m_96636_().getString(), 28, 28, COLOR_TEXT, false);
        boolean running = state != null && state.has("running") && state.get("running").getAsBoolean();
        g.m_280056_(f_96547_, running ? "running" : "idle", 28, 42, running ? COLOR_GREEN : COLOR_MUTED, false);
    }
}
