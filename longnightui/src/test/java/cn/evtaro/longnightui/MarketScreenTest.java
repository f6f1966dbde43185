/*
 * Market job: the cargo picker on the player's publish form, and publishing list_cargo /
 * create_buyback with the picked slot, shares, token and price.
 */
package cn.evtaro.longnightui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.evtaro.deadworldeconomy.MarketScreen;
import cn.evtaro.deadworldeconomy.MarketScreen.Request;

import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;

import org.junit.jupiter.api.Test;

/**
 * Each test builds MarketScreen from a JSON state and lays it out with m_6575_ at a window size.
 * It then checks the Request values collected in requests, or the rendered texts.
 */
class MarketScreenTest {
    // An 800x480 screen puts the 706x420 canvas at (47, 30).
    private static final int OX = 47;
    /**
     * Widget positions are relative to the canvas, so press and the direct clicks add OX and OY to
     * reach screen coordinates.
     */
    private static final int OY = 30;
    /**
     * Slot 3 is the state's own cargoSlot: 8 items, up to 4 shares, token t3. Slot 5 has 2 items,
     * 2 shares and token t5, and the picker test switches to it.
     */
    private static final String STATE = "{cargoOnline:true,cargoSlot:3,cargoToken:'t3',cargoItems:["
            + "{slot:3,name:'Iron',count:8,maxShares:4,token:'t3',snbt:'{id:\"minecraft:iron_ingot\",Count:8b}'},"
            + "{slot:5,name:'Gold',count:2,maxShares:2,token:'t5',snbt:'{id:\"minecraft:gold_ingot\",Count:2b}'}]}";

    /**
     * In these tests view 0 is the sell form and view 1 the buyback form. The price is typed into
     * the first EditBox in m_6702_() order.
     */
    private static MarketScreen open(int view, String price) {
        MarketScreen screen = new MarketScreen(JsonParser.parseString(STATE).getAsJsonObject(), view, true, false);
        screen.m_6575_(Minecraft.m_91087_(), 800, 480);
        ((EditBox) screen.m_6702_().stream().filter(c -> c instanceof EditBox).findFirst().get()).m_94144_(price);
        return screen;
    }

    /**
     * Finds the first widget whose m_6035_() string equals label exactly, and fails if there is
     * none. It then clicks 1 px inside that widget's corner, shifted into screen space, and
     * requires the click to be handled.
     */
    private static void press(MarketScreen screen, String label) {
        AbstractWidget w = (AbstractWidget) screen.m_6702_().stream()
                .filter(c -> c instanceof AbstractWidget a && a.m_6035_().getString().equals(label)).findFirst().get();
        assertTrue(screen.m_6375_(w.m_252754_() + OX + 1, w.m_252907_() + OY + 1, 0));
    }

    /**
     * Renders with the mouse at (0, 0) and returns only the recorded text strings, in draw order.
     */
    private static List<String> render(MarketScreen screen) {
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, 0, 0, 0);
        return g.texts();
    }

    @Test
    void cargoPickerPublishes() {
        MarketScreen sell = open(0, "250");
        List<String> texts = render(sell);
        // The preselected slot 3 gives 8 items per share and 4 shares listable. Both entries count
        // toward "可选 2 项".
        assertTrue(texts.contains("可选 2 项") && texts.contains("每份 8 件 · 仓内可上架 4 份"), texts::toString);
        // The second tile (slot 5) sits at canvas (499, 198).
        assertTrue(sell.m_6375_(499 + OX + 5, 198 + OY + 5, 0));
        assertTrue(render(sell).contains("每份 2 件 · 仓内可上架 2 份"));
        // 全部(2) sets the share count to slot 5's maxShares of 2. The sell request is therefore
        // encoded as "5:2" with token t5 and price 250.
        press(sell, "全部(2)");
        press(sell, "发布卖出订单");
        assertEquals(List.of(new Request("list_cargo", "5:2", "t5", 250L)), sell.requests);

        // A price of "0" records no request and shows the price error instead.
        MarketScreen free = open(0, "0");
        press(free, "发布卖出订单");
        assertTrue(free.requests.isEmpty());
        assertTrue(render(free).contains("价格必须大于零。"));

        MarketScreen buyback = open(1, "40");
        press(buyback, "发布收购委托");
        // The buyback request carries cargoSlot 3 and token t3 as a plain "3", with no share
        // suffix.
        assertEquals(List.of(new Request("create_buyback", "3", "t3", 40L)), buyback.requests);

        try {
            // With the theme switched off, the picker is not drawn and the sell request falls back
            // to the state's own slot 3 without a share count. The finally block turns the switch
            // back on for later tests.
            TestConfig.set("enabled", false);
            MarketScreen plain = open(0, "250");
            assertFalse(render(plain).contains("可选 2 项"));
            press(plain, "发布卖出订单");
            assertEquals(List.of(new Request("list_cargo", "3", "t3", 250L)), plain.requests);
        } finally {
            TestConfig.set("enabled", true);
        }
    }

    @Test
    void pagerAndCompactLayout() {
        // Thirteen cargo rows make two pages; the pager text sits above the tiles at y 191.
        StringBuilder rows = new StringBuilder("{cargoOnline:true,cargoItems:[");
        // Builds slots 0 to 12 with counts 1 to 13 and no name, maxShares or token.
        for (int i = 0; i < 13; i++) {
            rows.append("{slot:").append(i).append(",count:").append(i + 1)
                    .append(",snbt:'{id:\"minecraft:stone\",Count:").append(i + 1).append("b}'},");
        }
        MarketScreen paged = new MarketScreen(JsonParser.parseString(rows + "]}").getAsJsonObject(), 0, true, false);
        paged.m_6575_(Minecraft.m_91087_(), 800, 480);
        // The top edge of the sixth tile (canvas 655, 198) selects it; the page stays.
        assertTrue(paged.m_6375_(660 + OX, 199 + OY, 0));
        List<String> texts = render(paged);
        assertTrue(texts.contains("每份 6 件 · 仓内可上架 1 份") && texts.contains("< 1/2 >"), texts::toString);
        // Canvas (680, 192) hits the pager line at y 191, and the pager then reads page 2 of 2.
        assertTrue(paged.m_6375_(680 + OX, 192 + OY, 0));
        assertTrue(render(paged).contains("< 2/2 >"));

        // A 700x400 screen is the compact layout, without the picker: the target publishes its
        // own cargo slot (5), not the first listed one.
        MarketScreen compact = new MarketScreen(JsonParser.parseString(STATE.replace("cargoSlot:3,cargoToken:'t3'",
                "cargoSlot:5,cargoToken:'t5'")).getAsJsonObject(), 0, true, false);
        compact.m_6575_(Minecraft.m_91087_(), 700, 400);
        ((EditBox) compact.m_6702_().get(0)).m_94144_("250");
        // In the compact layout the first child is the price box, as typed into above, and the
        // second is taken as the submit widget.
        AbstractWidget submit = (AbstractWidget) compact.m_6702_().get(1);
        // No OX/OY is added here. The click point is 2 px left of the submit widget's reported x
        // and 9 px above its reported y, and it must still be handled.
        assertTrue(compact.m_6375_(submit.m_252754_() - 3 + 1, submit.m_252907_() - 10 + 1, 0));
        // The request uses the edited state's cargoSlot 5 and token t5, not slot 3, which is
        // listed first.
        assertEquals(List.of(new Request("list_cargo", "5", "t5", 250L)), compact.requests);
    }
}
