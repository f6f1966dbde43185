/*
 * Stand-in for the login mod's password change screen: the current and the new password, a save
 * button and a status line telling how saving went.
 */
package cn.evtaro.quarantinelogin;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SecurePasswordChangeScreen extends Screen {
    private EditBox oldPassword;
    private EditBox newPassword;
    private Button submit;
    private String status = "";

    public SecurePasswordChangeScreen() {
        super(Component.m_237113_("修改口令"));
    }

    @Override
    protected void m_7856_() {
        int x = f_96543_ / 2 - 120;
        oldPassword = m_142416_(new EditBox(f_96547_, x, f_96544_ / 2 - 60, 240, 20, Component.m_237113_("原口令")));
        newPassword = m_142416_(new EditBox(f_96547_, x, f_96544_ / 2 - 18, 240, 20, Component.m_237113_("新口令")));
        submit = m_142416_(new TerminalButton(x, f_96544_ / 2 + 30, 240, 20, "保存", false, false, b -> save()));
    }

    private void save() {
        status = newPassword.m_94155_().isEmpty() ? "新口令不能为空" : "新口令已提交";
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xFF05070A);
        g.m_280056_(f_96547_, m_96636_().getString(), f_96543_ / 2 - 120, f_96544_ / 2 - 90, 0xFFE0E4E8, false);
        g.m_280056_(f_96547_, status, f_96543_ / 2 - 120, f_96544_ / 2 + 60, 0xFFE2C58E, false);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
