/*
 * Stand-in for the economy mod's company warehouse: a chest menu shown on a W x H panel, scaled
 * and placed at ox, oy, over the enterprise desk canvas, with trade/delivery, close and page
 * buttons. Mode, access, page and company come from the JSON the server sends.
 */
package cn.evtaro.deadworldeconomy;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;

/**
 * Shows a chest menu on a fixed 176x240 panel, scaled down to fit smaller screens and centred at
 * ox, oy. Drawing and clicks remove that offset and divide the mouse position by the same scale,
 * so the mouse reaches the buttons in panel coordinates. The flags, page and company are read once
 * from the JSON in the constructor.
 */
public class CompanyWarehouseScreen extends AbstractContainerScreen<ChestMenu> implements ModuleBackdrop.Source {
    private final JsonObject data;
    private final boolean delivery;
    private final boolean withdraw;
    private final boolean personal;
    private final int page;
    private final int pages;
    private final String company;
    private float scale = 1.0F;
    private float ox;
    private float oy;
    private String status;
    private final int W;
    private final int H;

    public CompanyWarehouseScreen(ChestMenu menu, Inventory inventory, Component title, JsonObject data) {
        super(menu, inventory, title);
        this.data = data;
        this.delivery = data.has("delivery") && data.get("delivery").getAsBoolean();
        this.withdraw = data.has("withdraw") && data.get("withdraw").getAsBoolean();
        this.personal = data.has("personal") && data.get("personal").getAsBoolean();
        this.page = data.has("page") ? data.get("page").getAsInt() : 0;
        this.pages = data.has("pages") ? data.get("pages").getAsInt() : 1;
        this.company = data.has("company") ? data.get("company").getAsString() : "";
        this.W = 176;
        this.H = 240;
        this.f_97726_ = W;
        this.f_97727_ = H;
    }

    @Override
    public ModuleBackdrop.Style moduleBackdrop() {
        return new ModuleBackdrop.Style(company, ModuleBackdrop.Family.GENERAL);
    }

    @Override
    protected void m_7856_() {
        scale = Math.min(1.0F, Math.min(f_96543_ / (float) W, f_96544_ / (float) H));
        ox = (f_96543_ - W * scale) / 2f;
        oy = (f_96544_ - H * scale) / 2f;
        m_142416_(Button.of(8, 130, 50, 16, Component.m_237113_("贸易仓"), b -> {}));
        m_142416_(Button.of(62, 130, 50, 16, Component.m_237113_("配送仓"), b -> {}));
        m_142416_(Button.of(W - 40, 4, 36, 14, Component.m_237113_("关闭"), b -> f_96541_.m_91152_(null)));
        m_142416_(Button.of(8, 216, 50, 16, Component.m_237113_("上一页"), b -> {}));
        m_142416_(Button.of(62, 216, 50, 16, Component.m_237113_("下一页"), b -> {}));
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        EnterpriseDeskCanvas.draw(g, 0, 0, W, H, 16, this);
        g.m_280056_(f_96547_, m_96636_().getString() + (delivery ? " / delivery" : " / trade"), 8, 6, 0xFFE0E0E0, false);
        for (Slot slot : menu.f_38839_) {
            g.m_280509_(slot.f_40220_ - 1, slot.f_40221_ - 1, slot.f_40220_ + 17, slot.f_40221_ + 17, 0xFF373737);
        }
        g.m_280056_(f_96547_, (page + 1) + " / " + pages + " " + (withdraw ? "rw" : "w"), 120, 220, 0xFFA0A0A0, false);
        if (status != null) g.m_280056_(f_96547_, status, 8, 150, 0xFFA0A0A0, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        PoseStack pose = g.m_280168_();
        pose.m_85836_();
        pose.m_85837_(ox, oy, 0.0);
        pose.m_85841_(scale, scale, 1.0F);
        super.m_88315_(g, (int) ((mouseX - ox) / scale), (int) ((mouseY - oy) / scale), partialTick);
        pose.m_85849_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return super.m_6375_((mouseX - ox) / scale, (mouseY - oy) / scale, button);
    }
}
