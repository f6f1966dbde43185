/*
 * The login screens under the theme: password masking, the full input frame taking the click,
 * tactical buttons, and the password change modal.
 */
package cn.evtaro.longnightui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.evtaro.quarantinelogin.QuarantineLoginScreen;
import cn.evtaro.quarantinelogin.SecurePasswordChangeScreen;
import cn.evtaro.quarantinelogin.TerminalButton;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.Test;

class LoginUiTest {
    /**
     * Keeps only the entries of screen.m_6702_() that are instances of type, in the order the
     * screen returns them. Callers that use get(0) and get(1) therefore depend on the order in
     * which the screen adds its widgets.
     */
    static <T> List<T> children(Screen screen, Class<T> type) {
        return screen.m_6702_().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    /**
     * A fresh GuiGraphics records only this frame. The mouse at (-1, -1) lies outside every
     * widget, so no hover styling enters what is recorded.
     */
    static GuiGraphics render(Screen screen) {
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, -1, -1, 0);
        return g;
    }

    @Test
    void loginMasksFocusesWholeFrameAndDrawsTacticalButtons() {
        QuarantineLoginScreen screen = new QuarantineLoginScreen(true);
        Minecraft.m_91087_().m_91152_(screen);
        // The first EditBox is taken as the password box and the second as the confirmation box.
        EditBox password = children(screen, EditBox.class).get(0), confirm = children(screen, EditBox.class).get(1);
        password.m_94144_("abc");
        GuiGraphics g = render(screen);
        // While masked, the three typed characters show as exactly three asterisks.
        assertTrue(g.texts().contains("***"));
        assertTrue(CorporateUiTest.filled(g, 0xFFCBA96C));

        // Pressing the first button makes the same box render its plain text "abc" on the next
        // frame.
        children(screen, Button.class).get(0).m_5691_();
        assertTrue(render(screen).texts().contains("abc"));

        // The confirmation box gets focus first, so the assertions below can prove that focus
        // moves away from it.
        confirm.m_93692_(true);
        // The click lands 1 px right of m_252754_ and 7 px above m_252907_, outside the box's own
        // position but inside its frame. m_6375_ must report the click as handled, and focus must
        // move to the password box.
        assertTrue(screen.m_6375_(password.m_252754_() + 1, password.m_252907_() - 7, 0));
        assertTrue(password.m_93696_());
        assertFalse(confirm.m_93696_());

        GuiGraphics b = new GuiGraphics();
        // A TerminalButton is built on its own with a no-op action and drawn straight into a new
        // GuiGraphics. This checks the dark red fill behind the 退出登录 label without any screen
        // around it.
        new TerminalButton(0, 0, 80, 20, "退出登录", false, false, x -> {}).m_88315_(b, -1, -1, 0);
        assertTrue(CorporateUiTest.filled(b, 0xFF2B1518));
    }

    @Test
    void passwordChangeMasksBothBoxesAndDrawsModalWithStatus() {
        SecurePasswordChangeScreen screen = new SecurePasswordChangeScreen();
        Minecraft.m_91087_().m_91152_(screen);
        children(screen, EditBox.class).forEach(box -> box.m_94144_("abc"));
        children(screen, Button.class).get(0).m_5691_();
        List<String> texts = render(screen).texts();
        assertEquals(2, texts.stream().filter("***"::equals).count());
        assertTrue(texts.containsAll(List.of("修改安全口令", "新口令已提交")));
    }
}
