/*
 * The phone: the kit's home frame with its wallpaper, the 1.7 look's shell and home frame, and the
 * social unread dot, each driven through its stand-in target.
 */
package cn.evtaro.longnightui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import cn.evtaro.deadworldeconomy.CabinMusicSettings;
import cn.evtaro.deadworldeconomy.EconomyScreenPacket;
import cn.evtaro.deadworldeconomy.PhoneScreen;
import cn.evtaro.deadworldeconomy.PhoneUi;
import cn.evtaro.deadworldeconomy.PhoneVisual17;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PhoneThemeTest {
    private static final String WALL_DARK = "longnightui:textures/gui/tactical_phone_wall_dark.png";
    private static final String WALL_LIGHT = "longnightui:textures/gui/tactical_phone_wall_light.png";
    private final Font font = Minecraft.m_91087_().f_91062_;

    @AfterEach
    void restore() {
        // The switches, dark mode and theme are static and shared, so without this reset one
        // test's changes would carry into the next. syncTheme is called after the settings are
        // restored.
        TestConfig.set("enabled", true);
        TestConfig.set("tacticalWallpapers", true);
        CabinMusicSettings.setPhoneDark(true);
        PhoneUi.syncTheme();
    }

    @Test
    void homeFramesDrawTheWallpaperAndFieldLink() {
        GuiGraphics kit = new GuiGraphics();
        PhoneUi.homeFrame(kit, font);
        // In dark mode the kit frame draws the dark wallpaper as its only texture.
        assertEquals(List.of(WALL_DARK), kit.textures());
        assertTrue(kit.texts().contains("FIELD LINK"));
        assertEquals(0xFF0A0C10, PhoneUi.BACKGROUND);

        // In light mode the 1.7 frame draws the light wallpaper. Its texts are exactly FIELD LINK
        // and 快捷通讯, in that order.
        CabinMusicSettings.setPhoneDark(false);
        GuiGraphics visual = new GuiGraphics();
        PhoneVisual17.homeFrame(visual, font);
        assertEquals(List.of(WALL_LIGHT), visual.textures());
        assertEquals(List.of("FIELD LINK", "快捷通讯"), visual.texts());

        // With wallpapers off, neither frame draws any texture or FIELD LINK, even though both
        // draw into the same GuiGraphics.
        TestConfig.set("tacticalWallpapers", false);
        GuiGraphics off = new GuiGraphics();
        PhoneUi.homeFrame(off, font);
        PhoneVisual17.homeFrame(off, font);
        assertTrue(off.textures().isEmpty());
        assertFalse(off.texts().contains("FIELD LINK"));
    }

    @Test
    void visual17ShellLaysTheAppBackground() {
        GuiGraphics g = new GuiGraphics();
        PhoneVisual17.shell(g);
        assertEquals(List.of("longnightui:textures/gui/s1_phone_app_bg.png"), g.textures());
        // The shell draws a fill from (16, 13) to (84, 15) in 0xFFD6B77C, the same value that
        // theme() then puts into PhoneUi.ACCENT.
        assertTrue(g.calls("fill").stream().anyMatch(c -> c.args().equals(List.of(16, 13, 84, 15, 0xFFD6B77C))));
        PhoneVisual17.theme();
        assertEquals(0xFFD6B77C, PhoneUi.ACCENT);

        // With enabled off, the shell draws no texture at all.
        TestConfig.set("enabled", false);
        GuiGraphics plain = new GuiGraphics();
        PhoneVisual17.shell(plain);
        assertTrue(plain.textures().isEmpty());
    }

    @Test
    void socialUnreadDotTurnsRed() {
        PhoneScreen phone = new PhoneScreen(new EconomyScreenPacket("phone", 0L, "{}", "Phone", true));
        // A chat badge draws in red and a forum badge in grey. With the theme off, the chat badge
        // falls back to 0xFF527FBC.
        assertEquals(0xFFC85A5A, phone.socialBadgeColor("chat"));
        assertEquals(0xFF8A93A2, phone.socialBadgeColor("forum"));
        TestConfig.set("enabled", false);
        assertEquals(0xFF527FBC, phone.socialBadgeColor("chat"));
    }
}
