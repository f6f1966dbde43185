/*
 * The casino screens under the theme: frame fills become outlined boxes, glass panels and buttons
 * take the tactical look, other fills pass through.
 */
package cn.evtaro.longnightui;

import static cn.evtaro.longnightui.CorporateUiTest.filled;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.kirri.casino.client.screen.ArcadeScreen;
import com.kirri.casino.client.screen.ScratchCardScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;

class CasinoUiTest {
    @Test
    void framesOutlinedButtonsByMeaningOtherFillsKept() {
        // Opening goes through the client's screen setter so that LoginUiTest.render draws
        // whatever is current into a GuiGraphics that records each fill.
        Minecraft.m_91087_().m_91152_(new ArcadeScreen("德州扑克", List.of("下注", "弃牌")));
        GuiGraphics g = LoginUiTest.render(Minecraft.m_91087_().f_91080_);
        // Each original frame colour must be absent from every recorded fill, because the theme
        // draws frames as outlines instead.
        for (int frame : new int[]{0xFF5E0F18, 0xFF120A16, 0xFFD8B54A, 0xFF3A070E}) assertFalse(filled(g, frame));
        assertTrue(filled(g, 0xFFD6B77C) && filled(g, 0x66000000) && filled(g, 0x58000000));
        assertTrue(filled(g, 0xFFCBA96C) && filled(g, 0xFF2B1518));

        Minecraft.m_91087_().m_91152_(new ScratchCardScreen(List.of("7", "7", "金")));
        g = LoginUiTest.render(Minecraft.m_91087_().f_91080_);
        assertFalse(filled(g, 0xFF6B1420) || filled(g, 0xFF8C2030) || filled(g, 0xFFD8B54A));
        assertTrue(filled(g, 0xFFB8B8B0));

        // Disabling the theme makes the scratch card's own fill colour reappear on the same
        // current screen. The finally block turns the shared config back on even if the assertion
        // fails, so later tests still render themed.
        TestConfig.set("enabled", false);
        try {
            // Re-renders the screen that is still current, the scratch card, without opening a new
            // one.
            assertTrue(filled(LoginUiTest.render(Minecraft.m_91087_().f_91080_), 0xFF6B1420));
        } finally {
            TestConfig.set("enabled", true);
        }
    }
}
