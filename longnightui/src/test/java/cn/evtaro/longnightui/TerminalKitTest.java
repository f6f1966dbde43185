/*
 * The shared drawing kit (TacticalChrome), the terminal kit restyle, the terminal palette, the
 * font/density widening and the title screen buttons, each driven through its stand-in target.
 */
package cn.evtaro.longnightui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import cn.evtaro.deadworldeconomy.TerminalDensity;
import cn.evtaro.deadworldeconomy.TerminalPanelExtensions;
import cn.evtaro.deadworldeconomy.TerminalTheme;
import cn.evtaro.deadworldeconomy.TerminalUi;
import cn.evtaro.dwsecurity.FlightAdminScreen23;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Checks the shared drawing helpers, the restyled terminal text, the palette constants, the
 * density and font rules and the title screen buttons, plus what each gives with the switches off.
 * Tests draw into GuiGraphics and read back the recorded text, fill and pose calls. Both switches
 * live in a shared config file, so restore() turns them back on and clears the current screen
 * after every test, whether it passed or not.
 */
class TerminalKitTest {
    private final Minecraft mc = Minecraft.m_91087_();
    private final Font font = mc.f_91062_;

    @AfterEach
    void restore() {
        TestConfig.set("enabled", true);
        TestConfig.set("unifyFontsAndDensity", true);
        mc.m_91152_(null);
    }

    @Test
    void chromeRules() {
        // The input is trimmed, keeps its sign and decimals, and has its integer part grouped.
        // Text that isn't a number comes back unchanged, and null gives 0.
        assertEquals("-1,234,567.89", TacticalChrome.formatComma(" -1234567.89 "));
        assertEquals("1,000", TacticalChrome.formatComma("1000"));
        assertEquals("12a4", TacticalChrome.formatComma("12a4"));
        assertEquals("0", TacticalChrome.formatComma(null));
        assertEquals("FEDERAL GOVERNMENT // COMMISSION", TacticalChrome.resolveEyebrow("政府委托中心"));
        assertEquals("FEDERAL COMMAND // STRATEGIC SUPPORT", TacticalChrome.resolveEyebrow("政府大厅"));
        assertEquals("CORPORATE TRADE // EXCHANGE", TacticalChrome.resolveEyebrow("集团市场"));
        assertEquals("LONGNIGHT TERMINAL // SYSTEM", TacticalChrome.resolveEyebrow(null));
        // The accent lookup ignores surrounding spaces and case and forces full alpha onto the
        // company colour. A blank name gives the default gold.
        assertEquals(0xFF000000 | TerminalUi.companyColor("MEDIC"), TacticalChrome.resolveCompanyAccent(" medic "));
        assertEquals(0xFFD6B77C, TacticalChrome.resolveCompanyAccent(" "));

        GuiGraphics g = new GuiGraphics();
        // At scale 2 a 120-wide box holds only 60 unscaled pixels, so the string is cut and ended
        // with .... The return value is that drawn width times the scale, rounded.
        int width = TacticalChrome.drawScaledTextClipped(g, font, "ABCDEFGHIJKLMNOPQRST", 5, 7, 120, 2.0F, -1);
        assertEquals(List.of("ABCDEFGHI..."), g.texts());
        assertEquals(Math.round(font.m_92895_("ABCDEFGHI...") * 2.0F), width);
        // The pose is first translated to the text position (5, 7) before the scaled text is
        // drawn.
        assertEquals(List.of(5.0, 7.0, 0.0), g.calls("pose.translate").get(0).args());
        // A 4-pixel box returns a width of 0.
        assertEquals(0, TacticalChrome.drawScaledTextClipped(g, font, "x", 0, 0, 4, 1F, -1));
    }

    @Test
    void terminalKitRestyled() {
        GuiGraphics g = new GuiGraphics();
        TerminalUi.title(g, font, "政府委托中心", 10, 20, 200);
        // The English eyebrow line is drawn before the title itself.
        assertEquals(List.of("FEDERAL GOVERNMENT // COMMISSION", "政府委托中心"), g.texts());

        g = new GuiGraphics();
        TerminalUi.footer(g, font, 0, 100, 300, "当前模拟报价 · 模拟K线");
        TerminalUi.text(g, font, "按模拟价成交 · 模拟行情", 0, 0, 300, -1);
        TerminalUi.text(g, font, "模拟经营", 0, 0, 300, -1);
        // Simulated-price wording in the footer and the text is rewritten to live wording. 模拟经营 is
        // not rewritten and stays as it is.
        assertEquals(List.of("当前报价 · K线", "按实时价成交 · 实时行情", "模拟经营"), g.texts());
    }

    @Test
    void palettesRewrittenAtLoad() {
        assertEquals(0xFFD6B77C, TerminalTheme.ACCENT);
        assertEquals(0xCC05070A, TerminalTheme.SCRIM);
        assertEquals(-1915506, TerminalUi.GOLD);
    }

    @Test
    void densityAndFontWidened() {
        Screen flight = new FlightAdminScreen23();
        mc.m_91152_(flight);
        // With FlightAdminScreen23 current, both the density rule and the readable font apply; the
        // second switch turns both off.
        assertTrue(TerminalDensity.applies(flight));
        assertTrue(TerminalPanelExtensions.readableFontActive());
        TestConfig.set("unifyFontsAndDensity", false);
        assertFalse(TerminalDensity.applies(flight));
        assertFalse(TerminalPanelExtensions.readableFontActive());
    }

    @Test
    void titleScreenButtonsTactical() {
        mc.m_91152_(new TitleScreen());
        GuiGraphics g = new GuiGraphics();
        // The mouse is at -1,-1, so no button is hovered.
        mc.f_91080_.m_88315_(g, -1, -1, 0F);
        // Four 200x20 menu buttons: dark glass fill, "多人联机" primary gold; the 20x20 ones stay vanilla.
        assertEquals(3, g.fillColors().stream().filter(c -> c.equals(0xEB101720)).count());
        assertEquals(1, g.fillColors().stream().filter(c -> c.equals(0xEB231C11)).count());
        assertEquals(2, g.fillColors().stream().filter(c -> c.equals(0xFF6F6F6F)).count());
        // The primary button's label is drawn in light gold; argument 3 is the colour.
        assertTrue(g.calls("text").stream().anyMatch(c -> c.arg(0).equals("多人联机") && c.arg(3).equals(0xFFF8E6C0)));

        mc.m_91152_(new FlightAdminScreen23());
        g = new GuiGraphics();
        // The same label on another screen keeps the vanilla fill, so the restyle applies only on
        // the title screen.
        Button.of(0, 0, 200, 20, Component.m_237113_("多人联机"), b -> { }).m_88315_(g, -1, -1, 0F);
        assertEquals(List.of(0xFF6F6F6F), g.fillColors());
    }

    @Test
    void switchOffGivesOriginals() {
        TestConfig.set("enabled", false);
        GuiGraphics g = new GuiGraphics();
        TerminalUi.title(g, font, "政府委托中心", 10, 20, 200);
        TerminalUi.footer(g, font, 0, 100, 300, "模拟行情");
        assertEquals(List.of("政府委托中心", "模拟行情"), g.texts());

        mc.m_91152_(new TitleScreen());
        g = new GuiGraphics();
        mc.f_91080_.m_88315_(g, -1, -1, 0F);
        // With the switch off, all six buttons are back to the vanilla grey.
        assertEquals(6, g.fillColors().stream().filter(c -> c.equals(0xFF6F6F6F)).count());
        assertFalse(TerminalDensity.applies(new FlightAdminScreen23()));
    }
}
