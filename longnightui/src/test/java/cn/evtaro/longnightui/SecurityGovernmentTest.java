/*
 * Security and government screens (jobs D2-D9), each driven through its stand-in target: init at
 * a window size, render into a recording GuiGraphics, read back fills, blits and texts.
 */
package cn.evtaro.longnightui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import cn.evtaro.dwgovernment.FacilityOperationsScreen;
import cn.evtaro.dwgovernment.GovernmentTerminalScreen;
import cn.evtaro.dwsecurity.BlackwaterScreen;
import cn.evtaro.dwsecurity.FlightAdminScreen23;
import cn.evtaro.dwsecurity.ProtectionScreen;
import cn.evtaro.dwsecurity.SecurityWorkspace18;
import cn.evtaro.dwsecurity.SurvivorTerritoryScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SecurityGovernmentTest {
    private static final String GOV_BG = "longnightui:textures/gui/s1_security_gov_bg.png";
    /**
     * Two flights, with the second (index 1) selected.
     */
    private static final String FLIGHTS = "{flights:[{callsign:'BW-01',status:'待命'},{callsign:'BW-02',status:'巡航'}],selected:1}";
    /**
     * The second facility has neither level nor health, and the first has health 130.
     */
    private static final String FACILITIES = "{org:'北岭联合政府',selected:0,facilities:[{name:'净水站',status:'online',level:3,health:130},{name:'电站',status:'offline'}]}";
    /**
     * Commission C-7 is open and marked important with a company. C-8 is accepted and has neither.
     */
    private static final String COMMISSIONS = "{treasury:1234567,commissions:[{id:'C-7',title:'修复北桥',status:'open',reward:'12000',company:'MEDIC',important:true},"
            + "{id:'C-8',title:'清剿尸群',status:'accepted',reward:'800'}]}";
    private final Minecraft mc = Minecraft.m_91087_();
    private final Font font = mc.f_91062_;

    @AfterEach
    void restore() {
        // Switching off happens in a single test, and this restores the switch for those that
        // follow.
        TestConfig.set("enabled", true);
    }

    private GuiGraphics render(Screen screen, int w, int h) {
        // m_6575_ must run before rendering so the screen lays out at w by h.
        screen.m_6575_(mc, w, h);
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, 0, 0, 0F);
        return g;
    }

    private static Object colorOf(GuiGraphics g, String text) {
        // Returns argument 3 of the first text call whose string equals text, and throws if that
        // text was never drawn.
        return g.calls("text").stream().filter(c -> c.arg(0).equals(text)).findFirst().orElseThrow().arg(3);
    }

    private static GuiGraphics draw(AbstractWidget widget) {
        GuiGraphics g = new GuiGraphics();
        // The mouse at (-1, -1) keeps the widget unhovered, so only its resting style is recorded.
        widget.m_88315_(g, -1, -1, 0F);
        return g;
    }

    @Test
    void securityWorkspaceTitleAndBackdrop() {
        GuiGraphics g = new GuiGraphics();
        // The call at y 20 draws the English header and then the title, translated to y 16. The
        // call at y 6 draws only the title, translated to y 23.
        SecurityWorkspace18.title(g, font, "领地安保", 10, 20, 200);
        SecurityWorkspace18.title(g, font, "领地安保", 10, 6, 200);
        assertEquals(List.of("TACTICAL SECURITY // TERRITORY", "领地安保", "领地安保"), g.texts());
        assertEquals(List.of(10.0, 16.0, 0.0), g.calls("pose.translate").get(0).args());
        assertEquals(List.of(10.0, 23.0, 0.0), g.calls("pose.translate").get(1).args());

        g = new GuiGraphics();
        // A MEDIC backdrop draws the corporate texture and then the medic icon. GOV draws only the
        // government texture.
        SecurityWorkspace18.backdrop(g, "MEDIC", 0, 0, 200, 120, 20);
        assertEquals(List.of("longnightui:textures/gui/s1_corp_medic_bg.png", "deadworldeconomy:textures/gui/icons/medic.png"), g.textures());
        g = new GuiGraphics();
        SecurityWorkspace18.backdrop(g, "GOV", 0, 0, 200, 120, 20);
        assertEquals(List.of(GOV_BG), g.textures());
    }

    @Test
    void territoryPaletteAndLinkPill() {
        GuiGraphics g = render(new SurvivorTerritoryScreen("{group:'北岭营地',members:['阿青','老周'],threats:['尸潮逼近']}"), 640, 360);
        List<String> texts = g.texts();
        // The link pill's text is drawn right after the 幸存者领地 title.
        assertEquals("领地链路在线", texts.get(texts.indexOf("幸存者领地") + 1));
        assertTrue(texts.contains("SECTOR // SURVIVOR GROUP"));
        // The group name, members, member count and threats each draw in their own colour from
        // this palette.
        assertTrue(g.fillColors().contains(0xB40D1118));
        assertEquals(0xFFE2C58E, colorOf(g, "北岭营地"));
        assertEquals(0xFFF2EFE9, colorOf(g, "阿青"));
        assertEquals(0xFF8A93A2, colorOf(g, "成员 2"));
        assertEquals(0xFFC85A5A, colorOf(g, "尸潮逼近"));
    }

    @Test
    void flightAdminFillsBecomeChassisAndRows() {
        GuiGraphics g = render(new FlightAdminScreen23(FLIGHTS), 640, 360);
        List<Object> fills = g.fillColors();
        // The first four colours must appear and none of the last five may. With the theme off,
        // three of those five appear, as the last test checks.
        assertTrue(fills.containsAll(List.of(-872085750, -770105299, -1139928549, 0x26FFFFFF)));
        assertFalse(fills.stream().anyMatch(List.of(-15722464, -15195347, -8791612, -14141116, -14601926)::contains));
        assertEquals(List.of(GOV_BG), g.textures());
        assertTrue(g.texts().contains("AIRSPACE CONTROL // FLIGHT DISPATCH"));
    }

    @Test
    void terminalButtonsSemanticStyles() {
        // The list holds 取消 buttons with both flags false, and 部署/批准 buttons with the last flag
        // true. All four get the same dark red fill and 0xFFF4D5D3 label.
        List<AbstractWidget> cancel = List.of(
                new cn.evtaro.dwsecurity.TerminalButton(0, 0, 80, 20, Component.m_237113_("取消"), false, false, b -> { }),
                new cn.evtaro.dwsecurity.TerminalButton(0, 0, 80, 20, Component.m_237113_("部署"), false, true, b -> { }),
                new cn.evtaro.dwgovernment.TerminalButton(0, 0, 80, 20, Component.m_237113_("取消"), false, false, b -> { }),
                new cn.evtaro.dwgovernment.TerminalButton(0, 0, 80, 20, Component.m_237113_("批准"), false, true, b -> { }));
        for (AbstractWidget b : cancel) {
            GuiGraphics g = draw(b);
            assertTrue(g.fillColors().contains(0xFF2B1518), b.m_6035_().getString());
            assertEquals(0xFFF4D5D3, g.calls("text").get(0).arg(3));
        }
        // 确认 with both flags false gets the gold fill and a dark label on either terminal button
        // class.
        for (AbstractWidget b : List.of(
                new cn.evtaro.dwsecurity.TerminalButton(0, 0, 80, 20, Component.m_237113_("确认"), false, false, b -> { }),
                new cn.evtaro.dwgovernment.TerminalButton(0, 0, 80, 20, Component.m_237113_("确认"), false, false, b -> { }))) {
            GuiGraphics g = draw(b);
            assertTrue(g.fillColors().contains(0xFFCBA96C));
            assertEquals(0xFF0A0C10, g.calls("text").get(0).arg(3));
        }
    }

    @Test
    void rangeWordingRewritten() {
        // The 24格 in the terms becomes 30格. The escaped \n in the JSON string becomes a newline,
        // so the terms draw as two texts.
        GuiGraphics g = render(new BlackwaterScreen("{name:'黑水合同',terms:'巡逻半径24格\\n日结'}"), 640, 360);
        assertEquals(List.of("黑水合同", "巡逻半径30格", "日结"), g.texts());
        // Three rewrites: the 30格 proximity wording becomes a distance limit, the summary becomes
        // 64格 with 30格 for fixed patrol, and the rules gain 按原射程.
        g = render(new ProtectionScreen("{name:'护卫 不受30格近身限制',summary:'被保护者本体三维30格内',rules:'主动选敌，不受30格近身限制'}"), 640, 360);
        assertEquals(List.of("护卫 不受近身距离限制", "三维64格内（定点巡逻30格内）", "按原射程主动选敌，不受近身距离限制"), g.texts());
    }

    @Test
    void governmentRowsAsCardsWithBadges() {
        GuiGraphics g = render(new GovernmentTerminalScreen(COMMISSIONS), 640, 400);
        List<String> texts = g.texts();
        // The treasury 1234567 is drawn as 1,234,567 CR. The reward 12000 is drawn as 12,000 with
        // " CR" as a separate text.
        assertTrue(texts.containsAll(List.of("活跃委托 2 项", "国库 1,234,567 CR", "[重要] 修复北桥", "可接取", "执行中", "MEDIC", "12,000", " CR")));
        assertFalse(texts.contains("open  12000"));
        // Rows 440 wide are narrowed to bodyW - 84 = 356: the card body spans 354 px.
        assertEquals(List.of(354, 354), g.calls("fill").stream().filter(c -> c.arg(4).equals(-1072885480))
                .map(c -> (Integer) c.arg(2) - (Integer) c.arg(0)).toList());
        // -3646886 must appear among the fills drawn for the commission cards.
        assertTrue(g.fillColors().contains(-3646886));
    }

    @Test
    void facilityOperationsCompactWithTelemetry() {
        GuiGraphics g = render(new FacilityOperationsScreen(FACILITIES), 1000, 600);
        // 820x440 becomes 632x364: the chassis texture fills it inside its 1 px border.
        assertEquals(List.of(630, 362), g.calls("blit").get(0).args().subList(3, 5));
        // The government backdrop is the first texture drawn.
        assertEquals(GOV_BG, g.textures().get(0));
        List<String> texts = g.texts();
        // Facility 0 reports health 130 and shows as 100%.
        assertTrue(texts.containsAll(List.of("ACTIVE TELEMETRY", "在线运行", "Lv.3", "100%")));
        assertFalse(texts.contains("设施运营"));
        // The organisation text only has to end with the name, so a prefix may come before it.
        assertEquals(-1915506, g.calls("text").stream().filter(c -> ((String) c.arg(0)).endsWith("北岭联合政府")).findFirst().orElseThrow().arg(3));
        assertEquals(-856087, colorOf(g, "电站"));
        assertTrue(g.fillColors().containsAll(List.of(-872085750, 0x22FFFFFF)));
        // -15261139 must be absent from the fills when the theme is on.
        assertFalse(g.fillColors().contains(-15261139));
    }

    @Test
    void switchedOffOriginals() {
        // With enabled off, every screen below keeps its unthemed output.
        TestConfig.set("enabled", false);
        GuiGraphics g = new GuiGraphics();
        SecurityWorkspace18.title(g, font, "领地安保", 10, 20, 200);
        assertEquals(List.of("领地安保"), g.texts());
        assertTrue(render(new FlightAdminScreen23(FLIGHTS), 640, 360).fillColors().containsAll(List.of(-15195347, -14141116, -14601926)));
        g = render(new FacilityOperationsScreen(FACILITIES), 1000, 600);
        // The second fill call spans the full 820 px, not the 632 used when the theme is on.
        assertEquals(820, (Integer) g.calls("fill").get(1).arg(2) - (Integer) g.calls("fill").get(1).arg(0));
        assertTrue(g.texts().contains("设施运营"));
        assertTrue(render(new GovernmentTerminalScreen(COMMISSIONS), 640, 400).texts().contains("open  12000"));
        // The unthemed 取消 button draws exactly one fill, 0xFF2A2E36, and not the red of the themed
        // style.
        assertEquals(List.of(0xFF2A2E36), draw(new cn.evtaro.dwgovernment.TerminalButton(0, 0, 80, 20, Component.m_237113_("取消"), false, false, b -> { })).fillColors());
        // The 24格 wording stays unchanged.
        assertTrue(render(new BlackwaterScreen("{name:'黑水',terms:'巡逻半径24格'}"), 640, 360).texts().contains("巡逻半径24格"));
    }
}
