/*
 * Stand-in for the economy mod's market terminal: supply listings, buyback commissions or the
 * player's own listings (view 0/1/2), laid out on a 706x420 canvas centred on the screen (lx/ly
 * map screen to canvas coordinates), with a publish form for a new order. Its state is the JSON
 * snapshot the server sent (cargoSlot, cargoToken, cargoItem for the trade-store cargo); the
 * publish form's fields sit in the details column at x 460 (a quantity only for a buyback), and
 * publishing sends an action, recorded in requests.
 */
package cn.evtaro.deadworldeconomy;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Draws a 706x420 canvas shifted by ox, oy, which go negative when the screen is smaller, and
 * passes its widgets and clicks the mouse position less that offset. With newOrder set, m_7856_
 * adds a price box, a quantity box only in buyback view 1, and a publish button. Publishing parses
 * the price and shows an error for zero, negative or unparsable input. Otherwise it appends a
 * Request with cargoSlot, cargoToken and the price, and marks the status as pending.
 */
public class MarketScreen extends Screen {
    private static final int W = 706;
    private static final int H = 420;
    private static final int GREEN = Integer.valueOf(0xFF4CAF50);
    private static final int GOLD = Integer.valueOf(0xFFE0B050);
    private static final int MUTED = Integer.valueOf(0xFF9098A0);
    private static final int PANEL = Integer.valueOf(0xF0202428);
    private static final int PANEL_2 = Integer.valueOf(0xFF181B1F);
    private static final int CYAN = Integer.valueOf(0xFF50B0D0);
    private static final int BORDER = Integer.valueOf(0xFF3A404A);

    /** One action sent to the server. */
    public record Request(String action, String quantity, String token, long price) {}

    public final List<Request> requests = new ArrayList<>();
    private JsonObject state;
    private int view;
    private boolean governmentTerminal;
    private boolean newOrder;
    private boolean pending;
    private boolean snapshotValid;
    private boolean compact;
    private String status = "";
    private EditBox priceBox;
    private EditBox quantityBox;
    private float ox;
    private float oy;

    public MarketScreen(JsonObject state, int view, boolean newOrder, boolean governmentTerminal) {
        super(Component.m_237113_("Market"));
        this.state = state;
        this.snapshotValid = state != null;
        this.view = view;
        this.newOrder = newOrder;
        this.governmentTerminal = governmentTerminal;
    }

    @Override
    protected void m_7856_() {
        ox = (f_96543_ - W) / 2.0F;
        oy = (f_96544_ - H) / 2.0F;
        compact = f_96543_ < W || f_96544_ < H;
        if (newOrder) buildPublish();
    }

    private void buildPublish() {
        priceBox = field(250, "每份价格", "");
        quantityBox = buyback() ? field(290, "数量", "1") : null;
        button(468, 330, 224, 20, buyback() ? "发布收购委托" : "发布卖出订单", true, this::lambda$buildPublish$23);
    }

    private void lambda$buildPublish$23() {
        long price = price();
        if (price <= 0L) {
            status = "请输入有效单价";
            return;
        }
        action(buyback() ? "create_buyback" : "list_cargo", str("cargoSlot"), str("cargoToken"), price);
    }

    private boolean mine() {
        return newOrder || view == 2;
    }

    private boolean buyback() {
        return view == 1;
    }

    private long price() {
        try {
            return Long.parseLong(priceBox.m_94155_().trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    private void action(String action, String qty, String token, long price) {
        requests.add(new Request(action, qty, token, price));
        pending = true;
        status = "已提交";
    }

    /** The stack an SNBT string describes (id and Count), or EMPTY. */
    private ItemStack item(String snbt) {
        Matcher id = Pattern.compile("id:\"([^\"]+)\"").matcher(snbt);
        Matcher count = Pattern.compile("Count:(\\d+)").matcher(snbt);
        return id.find() ? new ItemStack(new Item(id.group(1)), count.find() ? Integer.parseInt(count.group(1)) : 1) : ItemStack.f_41583_;
    }

    private EditBox field(int y, String hint, String value) {
        EditBox box = m_142416_(new EditBox(Minecraft.m_91087_().f_91062_, 460, y, 132, 20, Component.m_237113_(hint)));
        box.m_94144_(value);
        return box;
    }

    private ThemeButton button(int x, int y, int w, int h, String label, boolean primary, Runnable action) {
        return m_142416_(new ThemeButton(x, y, w, h, Component.m_237113_(label), primary, action));
    }

    private double lx(double physicalX) {
        return physicalX - ox;
    }

    private double ly(double physicalY) {
        return physicalY - oy;
    }

    private String str(String key) {
        return state != null && state.has(key) ? state.get(key).getAsString() : "";
    }

    private void drawDetails(GuiGraphics g) {
        Font font = Minecraft.m_91087_().f_91062_;
        g.m_280509_(460, 130, 692, H - 24, PANEL);
        g.m_280056_(font, newOrder ? (buyback() ? "新收购委托" : "新卖出订单") : "订单详情", 468, 137, GOLD, false);
        g.m_280056_(font, "货物 " + str("cargoItem"), 468, 160, MUTED, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.m_91087_().f_91062_;
        g.m_280168_().m_85836_();
        g.m_280168_().m_85837_(ox, oy, 0.0D);
        g.m_280509_(0, 0, W, H, PANEL_2);
        TerminalUi.title(g, font, governmentTerminal ? "联邦采购" : "交易市场", 16, 14, 260);
        g.m_280509_(13, 40, 449, H - 24, BORDER);
        g.m_280056_(font, view == 0 ? "供应挂单" : view == 1 ? "收购委托" : "我的上架", 20, 46, CYAN, false);
        drawDetails(g);
        super.m_88315_(g, (int) lx(mouseX), (int) ly(mouseY), partialTick);
        g.m_280056_(font, status, 16, H - 16, pending ? GREEN : GOLD, false);
        g.m_280168_().m_85849_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return super.m_6375_(lx(mouseX), ly(mouseY), button);
    }
}
