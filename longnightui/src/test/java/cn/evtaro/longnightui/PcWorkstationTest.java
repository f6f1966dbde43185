/*
 * The PC workstation: its frame on the desktop and with an app open, the taskbar clock, the
 * restyled legacy boxes and the start key, driven through the computer screen.
 */
package cn.evtaro.longnightui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import cn.evtaro.deadworldeconomy.ComputerScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PcWorkstationTest {
    private final Minecraft mc = Minecraft.m_91087_();

    @AfterEach
    void restore() {
        TestConfig.set("enabled", true);
        mc.m_91152_(null);
    }

    private GuiGraphics render(ComputerScreen screen) {
        mc.m_91152_(screen);
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, 0, 0, 0F);
        return g;
    }

    @Test
    void desktopShowsBrandingClockAndStartKey() {
        GuiGraphics g = render(new ComputerScreen("工作站", null));
        assertTrue(g.texts().contains("LONGNIGHT TACTICAL OS"));
        assertTrue(g.texts().stream().anyMatch(t -> t.matches("([01]\\d|2[0-3]):[0-5]\\d")));
        assertTrue(g.texts().contains("开始"));
        // The start glyph: four 5x5 squares in the key (8,355 72x22), two columns 6 apart.
        for (int[] at : new int[][] {{16, 360}, {22, 360}, {16, 366}, {22, 366}}) {
            assertTrue(g.has("fill", at[0], at[1], at[0] + 5, at[1] + 5, 0xFF0A0C10));
        }

        TestConfig.set("enabled", false);
        GuiGraphics off = render(new ComputerScreen("工作站", null));
        assertFalse(off.texts().contains("LONGNIGHT TACTICAL OS"));
        assertTrue(off.texts().contains("工作站"));
    }

    @Test
    void appWindowTakesItsBackdropAndRestylesTealBoxes() {
        GuiGraphics g = render(new ComputerScreen("银行终端", "Bank"));
        assertTrue(g.calls("blit").stream().anyMatch(c -> c.arg(0).equals("longnightui:textures/gui/s1_bank_bg.png")));
        assertTrue(g.texts().containsAll(List.of("LINK ONLINE", "PERSONAL BANKING // CENTRAL LEDGER", "快速访问")));
        // The open app's key is a selected legacy teal box: dark fill, gold bar on its left.
        assertTrue(g.has("fill", 93, 356, 181, 376, 0xFF1A202C));
        assertTrue(g.has("fill", 93, 358, 95, 374, 0xFFD6B77C));
    }
}
