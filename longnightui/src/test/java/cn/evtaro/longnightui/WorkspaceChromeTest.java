/*
 * The survivor workspace look and controls, module backdrop and enterprise desk, mobile terminal,
 * guide screens, storage skin and recipe reference panel, each driven through its stand-in target.
 */
package cn.evtaro.longnightui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import cn.evtaro.deadworldeconomy.CabinMusicSettings;
import cn.evtaro.deadworldeconomy.ComputerScreen;
import cn.evtaro.deadworldeconomy.ComputerUi;
import cn.evtaro.deadworldeconomy.EnterpriseDeskCanvas;
import cn.evtaro.deadworldeconomy.GuideIllustrationScreen;
import cn.evtaro.deadworldeconomy.GuideKnowledgeGraphScreen;
import cn.evtaro.deadworldeconomy.GuideKnowledgePictureScreen;
import cn.evtaro.deadworldeconomy.MobileTerminalScreen;
import cn.evtaro.deadworldeconomy.ModuleBackdrop;
import cn.evtaro.deadworldeconomy.SurvivorGuideScreen;
import cn.evtaro.deadworldeconomy.SurvivorWorkspaceVisual;
import cn.evtaro.dwuicompat.JeiReferenceScreen;
import cn.evtaro.dwuicompat.StorageSkin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Checks the survivor workspace colours, panels and controls, module backdrops, the enterprise
 * desk, the mobile terminal, guide screens, storage panels and the recipe reference overlay by
 * reading back recorded draw calls. render() makes a screen current and draws it once with the
 * mouse at 0,0. The tactical switch and the phone's dark mode are shared state, so restore() turns
 * both back on and clears the current screen after each test.
 */
class WorkspaceChromeTest {
    private final Minecraft mc = Minecraft.m_91087_();

    @AfterEach
    void restore() {
        TestConfig.set("enabled", true);
        CabinMusicSettings.setPhoneDark(true);
        mc.m_91152_(null);
    }

    private GuiGraphics render(Screen screen) {
        mc.m_91152_(screen);
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, 0, 0, 0F);
        return g;
    }

    @Test
    void survivorWorkspaceColoursPanelsAndControls() {
        assertEquals(0xFF0A0C10, SurvivorWorkspaceVisual.bg());
        assertEquals(0xFFD6B77C, SurvivorWorkspaceVisual.accent());
        GuiGraphics g = new GuiGraphics();
        SurvivorWorkspaceVisual.panel(g, 0, 0, 100, 40);
        // In draw order: four border edges, the body, a faint highlight and the gold accent.
        assertEquals(List.of(0x2AFFFFFF, 0x2AFFFFFF, 0x2AFFFFFF, 0x2AFFFFFF, 0xCC0D1118, 0x1EFFFFFF, 0x98D6B77C), g.fillColors());

        ComputerScreen pc = new ComputerScreen("工作区", "survivor");
        // The controls are built against the computer screen after it has been laid out at
        // 427x240.
        pc.m_6575_(mc, 427, 240);
        SurvivorWorkspaceVisual.Control confirm = new SurvivorWorkspaceVisual.Control(pc, 0, 0, 60, 20, "确认", null, ComputerUi.Kind.PRIMARY, false, () -> { });
        SurvivorWorkspaceVisual.Control delete = new SurvivorWorkspaceVisual.Control(pc, 0, 30, 100, 30, "删除记录", "三条", ComputerUi.Kind.ROW, false, () -> { });
        GuiGraphics c = new GuiGraphics();
        confirm.m_88315_(c, -1, -1, 0F);
        delete.m_88315_(c, -1, -1, 0F);
        // The primary control fills inside a one-pixel border with gold and draws its label in the
        // background colour.
        assertTrue(c.has("fill", 1, 1, 59, 19, 0xFFCBA96C));
        assertEquals(List.of("确认", 24, 6, 0xFF0A0C10), c.calls("text").get(0).args());
        // The row labelled 删除记录 fills dark red, and its second text 三条 is drawn after the label.
        assertTrue(c.has("fill", 1, 31, 99, 59, 0xFF2B1518));
        assertEquals(List.of("确认", "删除记录", "三条"), c.texts());
        // After m_5691_, the same row redraws with a darker fill.
        delete.m_5691_();
        GuiGraphics pressed = new GuiGraphics();
        delete.m_88315_(pressed, -1, -1, 0F);
        assertTrue(pressed.has("fill", 1, 31, 99, 59, 0xFF0D1016));

        CabinMusicSettings.setPhoneDark(false);
        // Light phone mode changes the background colour.
        assertEquals(0xFFECE9E2, SurvivorWorkspaceVisual.bg());
    }

    @Test
    void backdropAndEnterpriseDesk() {
        GuiGraphics g = new GuiGraphics();
        ModuleBackdrop.draw(g, 0, 0, 300, 200, false, new ModuleBackdrop.Style("AGRO", ModuleBackdrop.Family.GENERAL), false);
        ModuleBackdrop.draw(g, 0, 0, 300, 200, true, new ModuleBackdrop.Style("AGRO", ModuleBackdrop.Family.GENERAL), false);
        // Neither draw fills anything, and across both calls there is only one blit, of the icon
        // whose path is the lower-cased style name.
        assertTrue(g.fillColors().isEmpty());
        assertEquals(List.of("deadworldeconomy:textures/gui/icons/agro.png"), g.calls("blit").stream().map(c -> c.arg(0)).toList());
        // The icon is drawn tinted down to alpha 0.075.
        assertTrue(g.calls("color").stream().anyMatch(c -> c.arg(3).equals(0.075F)));

        GuiGraphics desk = new GuiGraphics();
        EnterpriseDeskCanvas.draw(desk, 0, 0, 300, 200, 40, () -> new ModuleBackdrop.Style("MEDIC", ModuleBackdrop.Family.GENERAL));
        // MEDIC picks the corporate background texture, which is drawn first, with a translucent
        // panel inset over it.
        assertEquals("longnightui:textures/gui/s1_corp_medic_bg.png", desk.calls("blit").get(0).arg(0));
        assertTrue(desk.has("fill", 11, 45, 289, 185, 0x900B0E14));
        GuiGraphics plain = new GuiGraphics();
        // With no company there is no corporate texture and no 0xFF101820 fill.
        EnterpriseDeskCanvas.draw(plain, 0, 0, 300, 200, 40, () -> new ModuleBackdrop.Style(null, ModuleBackdrop.Family.GENERAL));
        assertTrue(plain.calls("blit").stream().noneMatch(c -> c.arg(0).toString().contains("s1_corp")));
        assertFalse(plain.fillColors().contains(0xFF101820));
    }

    @Test
    void mobileTerminalScrimAndTelemetry() {
        GuiGraphics g = render(new MobileTerminalScreen(1));
        // Uses the same scrim colour that TerminalKitTest checks for TerminalTheme.SCRIM, and not
        // 0xDC060C0C.
        assertTrue(g.fillColors().contains(0xCC05070A));
        assertFalse(g.fillColors().contains(0xDC060C0C));
        assertTrue(g.texts().contains("PERSONAL TERMINAL // SURVIVOR LINK"));
        // The tab badge at max(120, 427 - 64 - (24 + 12)) = 327, text 5 in.
        assertTrue(g.calls("text").stream().anyMatch(c -> c.args().equals(List.of("证券行情", 332, 11, 0xFFE2C58E))));
        assertTrue(g.has("fill", 9, 59, 11, 85, 0xFFD6B77C));
    }

    @Test
    void guideScreensRestyleTheirPaperAndFrames() {
        // Map.of gives no iteration order, so each case must hold on its own. Every expected fill
        // must appear, and none of the legacy paper colours may.
        Map<Screen, List<Integer>> cases = Map.of(
                new GuideIllustrationScreen("净水装置", "滤芯每周更换"), List.of(0xFF0A0D13, 0xFF0C1017, 0xFFF2EDE2, 0xFF141A24),
                new GuideKnowledgeGraphScreen("知识图谱", List.of("水", "火", "电"), 1), List.of(0xFF0C1017, 0xFFF3EEE3, 0xFFE6DEC9, 0xFFEEE8DA),
                new GuideKnowledgePictureScreen("地图", new ResourceLocation("deadworldeconomy", "textures/gui/guide/map.png")), List.of(0xC0101010, 0xFFF3EEE3),
                new SurvivorGuideScreen(List.of("第一章", "第二章"), 0, "先找水源"), List.of(0xFF0C1017, 0xFF8C7753, 0xFF141A24, 0xFFF3EEE3, 0xFFEEE8DB, 0x24000000));
        List<Integer> legacy = List.of(0xFF503A2E, 0xFFE9D8B5, 0xFFAA916A, 0xFF272C28, 0xFFD8C29A, 0xFFDFCAA6, 0xFFE2CBA3, 0xFF73543A, 0xFFB69C71, 0xFFE0CAA1);
        cases.forEach((screen, expected) -> {
            List<Object> fills = render(screen).fillColors();
            assertTrue(fills.containsAll(expected), screen.getClass().getSimpleName() + " " + fills);
            assertTrue(fills.stream().noneMatch(legacy::contains), screen.getClass().getSimpleName());
        });
        // Graph frame (10,10)-(417,230): the gold strip runs to a quarter of the width, 101.
        GuiGraphics graph = render(new GuideKnowledgeGraphScreen("知识图谱", List.of("水"), 0));
        // 407 / 4 rounds down to 101, so the strip ends at 10 + 101 = 111; it starts two pixels
        // inside the frame.
        assertTrue(graph.has("fill", 12, 11, 111, 13, 0xFFD6B77C));

        TestConfig.set("enabled", false);
        // With the switch off the legacy colours come back; restore() turns the switch on again
        // afterwards.
        assertTrue(render(new SurvivorGuideScreen(List.of("第一章"), 0, "先找水源")).fillColors().containsAll(List.of(0xFF503A2E, 0xFFB69C71, 0xFFE0CAA1)));
    }

    @Test
    void storagePanelAndReferenceOverlay() {
        GuiGraphics g = new GuiGraphics();
        StorageSkin.panel(g, 0, 0, 90, 40, 0xF20C1925);
        StorageSkin.panel(g, 0, 50, 40, 40, 0xFF223344);
        // The 90-wide panel gets the dark body and a gold strip that ends at x 30.
        assertTrue(g.has("fill", 1, 1, 89, 39, 0xFF0A0C10));
        assertTrue(g.has("fill", 1, 1, 30, 2, 0xFFD6B77C));
        assertTrue(g.has("fill", 1, 51, 39, 89, 0xFF10131A));
        // There is only one gold strip in total: the 40-wide panel with the other colour gets a
        // different body and no strip.
        assertEquals(1, g.fillColors().stream().filter(c -> c.equals(0xFFD6B77C)).count());

        GuiGraphics jei = render(new JeiReferenceScreen(List.of("铁锭", "木板")));
        // The overlay header spans x 20 to 407 and y 20 to 58, with a 120-wide gold strip on its
        // top edge.
        assertTrue(jei.has("fill", 20, 20, 407, 58, 0xE6080B10));
        assertTrue(jei.has("fill", 20, 20, 140, 22, 0xFFD6B77C));
        assertTrue(jei.texts().containsAll(List.of("铁锭", "木板")));
    }
}
