/*
 * Stand-in for the login mod's screen: a centred panel with the password field (and a confirm
 * field when registering), a show-password toggle and the login button.
 */
package cn.evtaro.quarantinelogin;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class QuarantineLoginScreen extends Screen {
    private final boolean register;
    private int panelLeft;
    private int panelTop;
    private int panelWidth;
    private int panelHeight;
    private int contentLeft;
    private int fieldWidth;
    private int fieldHeight;
    private int passwordY;
    private int confirmY;
    private boolean passwordVisible;
    private EditBox passwordBox;
    private EditBox confirmBox;

    public QuarantineLoginScreen(boolean register) {
        super(Component.m_237113_(register ? "注册" : "登录"));
        this.register = register;
    }

    private void calculateLayout() {
        panelWidth = 300;
        panelHeight = register ? 210 : 170;
        panelLeft = (f_96543_ - panelWidth) / 2;
        panelTop = (f_96544_ - panelHeight) / 2;
        contentLeft = panelLeft + 20;
        fieldWidth = panelWidth - 40;
        fieldHeight = 20;
        passwordY = panelTop + 50;
        confirmY = passwordY + 40;
    }

    @Override
    protected void m_7856_() {
        calculateLayout();
        passwordBox = field(passwordY);
        confirmBox = register ? field(confirmY) : null;
        int buttonY = panelTop + panelHeight - 32;
        m_142416_(new TerminalButton(contentLeft, buttonY, 80, 20, "显示口令", false,
                b -> passwordVisible = !passwordVisible));
        m_142416_(new TerminalButton(contentLeft + fieldWidth - 100, buttonY, 100, 20, m_96636_().getString(), true,
                b -> f_96541_.m_91152_(null)));
    }

    private EditBox field(int y) {
        EditBox box = new EditBox(f_96547_, contentLeft, y, fieldWidth, fieldHeight, Component.m_237113_("口令"));
        box.m_94149_((text, offset) -> passwordSequence(text));
        return m_142416_(box);
    }

    private FormattedCharSequence passwordSequence(String value) {
        return FormattedCharSequence.m_13714_(passwordVisible ? value : "•".repeat(value.length()), Style.f_131099_);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        drawBackground(g);
        drawPanel(g);
        drawInputFrame(g, passwordY, passwordBox.m_93696_());
        if (confirmBox != null) drawInputFrame(g, confirmY, confirmBox.m_93696_());
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return super.m_6375_(mouseX, mouseY, button);
    }

    private void drawBackground(GuiGraphics g) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xFF05070A);
    }

    private void drawPanel(GuiGraphics g) {
        g.m_280509_(panelLeft, panelTop, panelLeft + panelWidth, panelTop + panelHeight, 0xF0141A20);
        g.m_280056_(f_96547_, m_96636_().getString(), contentLeft, panelTop + 16, 0xFFE0E4E8, false);
        drawCorner(g, panelLeft, panelTop, 1, 1);
        drawCorner(g, panelLeft + panelWidth - 1, panelTop + panelHeight - 1, -1, -1);
    }

    private void drawCorner(GuiGraphics g, int x, int y, int dx, int dy) {
        g.m_280509_(Math.min(x, x + dx * 8), y, Math.max(x, x + dx * 8) + 1, y + 1, 0xFF6EA8C4);
        g.m_280509_(x, Math.min(y, y + dy * 8), x + 1, Math.max(y, y + dy * 8) + 1, 0xFF6EA8C4);
    }

    private void drawInputFrame(GuiGraphics g, int y, boolean focused) {
        g.m_280509_(contentLeft - 1, y - 1, contentLeft + fieldWidth + 1, y + fieldHeight + 1, focused ? 0xFF6EA8C4 : 0xFF39424E);
    }

    static class TerminalButton extends Button {
        private final boolean primary;

        TerminalButton(int x, int y, int w, int h, String label, boolean primary, OnPress onPress) {
            super(x, y, w, h, Component.m_237113_(label), onPress, Supplier::get);
            this.primary = primary;
        }

        @Override
        protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            super.m_87963_(g, mouseX, mouseY, partialTick);
            if (primary) g.m_280509_(m_252754_(), m_252907_() + m_93694_() - 2, m_252754_() + m_5711_(), m_252907_() + m_93694_(), 0xFF52B892);
        }
    }
}
