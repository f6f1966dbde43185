/*
 * The economy screens (jobs C1-C7, C11), each opened through its stand-in with JSON made here,
 * initialised, rendered and, where the job has controls, clicked as the game would.
 */
package cn.evtaro.longnightui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import cn.evtaro.deadworldeconomy.BankScreen;
import cn.evtaro.deadworldeconomy.CargoScreen;
import cn.evtaro.deadworldeconomy.CompanyLogisticsScreen;
import cn.evtaro.deadworldeconomy.CompanyMarketScreen;
import cn.evtaro.deadworldeconomy.CompanyWarehouseScreen;
import cn.evtaro.deadworldeconomy.DeliveryScreen;
import cn.evtaro.deadworldeconomy.EconomyMachineScreen;
import cn.evtaro.deadworldeconomy.VendingScreen;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EconomyScreensTest {
    private final Minecraft mc = Minecraft.m_91087_();

    /**
     * Several tests switch the theme off. Resetting after each test keeps the next one themed even
     * when an assertion failed before the test could restore it.
     */
    @AfterEach
    void restore() {
        TestConfig.set("enabled", true);
    }

    /**
     * Gson's parseString parses leniently, which is what lets the unquoted keys and single-quoted
     * strings in these tests through.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** Opens the screen at the given size and renders it once. */
    private GuiGraphics render(Screen screen, int w, int h) {
        // m_6575_ sets the size and runs the screen's init, so widgets and layout exist before
        // rendering or clicking.
        screen.m_6575_(mc, w, h);
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, 0, 0, 0F);
        return g;
    }

    /**
     * Renders without re-initialising, so state changed by an earlier click, such as the selected
     * tab or page, is what gets drawn.
     */
    private static GuiGraphics render(Screen screen) {
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, 0, 0, 0F);
        return g;
    }

    @Test
    void bankCardsAndHistory() {
        String cash = "availableCash:1234567,frozenCash:2500,totalCash:1237067";
        BankScreen bank = new BankScreen(json("{" + cash + ",entries:[{reason:'wage',change:1500,total:9000,time:1}]}"));
        List<String> texts = render(bank, 900, 500).texts();
        // Amounts are grouped by thousands, for example 1234567 becomes "1,234,567".
        assertTrue(texts.containsAll(List.of("1,234,567", "2,500", "1,237,067")), texts.toString());
        // Exactly three "CR" texts, one per cash card, shows the unit is drawn apart from each
        // number.
        assertEquals(3, texts.stream().filter("CR"::equals).count());

        // The history tab, re-laid by the theme at panel (94, 54); the panel sits at (138, 71).
        assertTrue(bank.m_6375_(138 + 100, 71 + 60, 0));
        texts = render(bank).texts();
        assertTrue(texts.containsAll(List.of("wage", "+1,500 CR", "9,000")), texts.toString());

        // With no entries key at all, the history tab must show its empty-state message instead of
        // rows.
        BankScreen empty = new BankScreen(json("{" + cash + "}"));
        render(empty, 900, 500);
        assertTrue(empty.m_6375_(138 + 100, 71 + 60, 0));
        assertTrue(render(empty).texts().contains("\u5f53\u524d\u7b5b\u9009\u6761\u4ef6\u4e0b\u6682\u65e0\u6d41\u6c34\u8bb0\u5f55"));

        TestConfig.set("enabled", false);
        texts = render(new BankScreen(json("{" + cash + "}")), 900, 500).texts();
        // With the theme off, the screen's own raw "1234567 CR" text returns and the grouped form
        // is gone.
        assertTrue(texts.contains("1234567 CR") && !texts.contains("1,234,567"), texts.toString());
    }

    @Test
    void headerBadges() {
        assertTrue(render(new CargoScreen(json("{owner:'Mara'}")), 427, 240).texts().contains("归属：Mara"));
        // An owner of a single space counts as unbound.
        assertTrue(render(new CargoScreen(json("{owner:' '}")), 427, 240).texts().contains("未绑定货柜"));
        assertTrue(render(new DeliveryScreen(json("{bound:true}")), 427, 240).texts().contains("货运链路已绑定"));
        assertTrue(render(new DeliveryScreen(json("{}")), 427, 240).texts().contains("待绑定货柜"));
        assertTrue(render(new VendingScreen(json("{bank:1234}")), 427, 240).texts().contains("余额 1,234 CR"));

        TestConfig.set("enabled", false);
        assertFalse(render(new VendingScreen(json("{bank:1234}")), 427, 240).texts().contains("余额 1,234 CR"));
    }

    @Test
    void logisticsBays() {
        String data = "{company:'MEDIC',tradeGroups:3,tradeCapacity:108,deliveryGroups:7,deliveryCapacity:54,held:'Bandage x4'}";
        CompanyLogisticsScreen screen = new CompanyLogisticsScreen(json(data));
        List<String> texts = render(screen, 800, 500).texts();
        assertTrue(texts.containsAll(List.of("3 / 108 格", "7 / 54 格", "第 1 / 2 页", "第 1 / 1 页", "Bandage x4")), texts.toString());
        // Panel at (90, 73), body at 92: the trade bay's next-page arrow now sits at (142, 68).
        assertTrue(screen.m_6375_(90 + 142 + 5, 73 + 92 + 68 + 5, 0));
        assertTrue(render(screen).texts().contains("第 2 / 2 页"));
        // The delivery bay's arrows moved right of the trade bay (x 282 + 12).
        List<Object> arrows = render(screen).calls("text").stream().filter(c -> c.arg(0).equals("<")).map(c -> c.arg(1)).toList();
        assertEquals(List.of(32 + 10, 294 + 10), arrows);

        TestConfig.set("enabled", false);
        assertTrue(render(new CompanyLogisticsScreen(json(data)), 800, 500).texts().contains("3/108 p1"));
    }

    @Test
    void palettesAndTreasury() {
        GuiGraphics g = render(new CompanyMarketScreen(json("{company:'MEDIC',treasury:1234567}")), 640, 360);
        assertTrue(g.texts().contains("集团金库 1,234,567 CR"));
        // The colours are written as signed ints because ARGB values with the high bit set are
        // negative in Java.
        assertTrue(g.fillColors().containsAll(List.of(-938404578, -15328476)));
        // arg(3) of a text call is its colour, so the company name must be drawn in this specific
        // colour.
        assertTrue(g.calls("text").stream().anyMatch(c -> c.arg(0).equals("MEDIC") && c.arg(3).equals(-9525052)));

        g = render(new EconomyMachineScreen(json("{running:true}")), 640, 360);
        assertTrue(g.fillColors().containsAll(List.of(-872085750, -13023912, -938404578)));
        assertTrue(g.calls("text").stream().anyMatch(c -> c.arg(0).equals("running") && c.arg(3).equals(-11356014)));
    }

    @Test
    void warehouseDeck() {
        List<ItemStack> stacks = new ArrayList<>(List.of(new ItemStack(new Item("iron"), 5), new ItemStack(new Item("wood"), 2)));
        // An empty slot between stacks, so the used-slot count must skip it rather than count list
        // entries.
        stacks.add(ItemStack.f_41583_);
        stacks.add(new ItemStack(new Item("rope"), 1));
        String data = "{delivery:true,pages:2,company:'MEDIC',name:'Depot 7'}";
        CompanyWarehouseScreen screen = new CompanyWarehouseScreen(new ChestMenu(6, stacks), new Inventory(), Component.m_237113_("W"), json(data));
        GuiGraphics g = render(screen, 640, 360);
        // Three non-empty stacks in a six-row chest of 54 slots give "3 / 54 格". The percentage 3
        // × 100 / 54 ≈ 5.6 is shown as 5, and 54 − 3 leaves "51 格".
        assertTrue(g.texts().containsAll(List.of("3 / 54 格 (5%)", "配送仓 · 在线", "Depot 7", "51 格")), g.texts().toString());
        // The left deck card (11, 61, 171 x 116) and the ledger card (190, 61, 215 x 224).
        List<List<Object>> fills = g.calls("fill").stream().map(GuiGraphics.Call::args).toList();
        // Each card fill is its rectangle inset by one pixel. For the deck card, (11, 61) with
        // size 171 × 116 gives 12, 62 to 11 + 171 − 1 = 181 and 61 + 116 − 1 = 176. The ledger
        // card works the same way, giving 404 and 284.
        assertTrue(fills.contains(List.of(12, 62, 181, 176, 0xB40D1118)));
        assertTrue(fills.contains(List.of(191, 62, 404, 284, 0xB40D1118)));

        TestConfig.set("enabled", false);
        // A fresh screen is built so it is initialised with the theme off.
        screen = new CompanyWarehouseScreen(new ChestMenu(6, stacks), new Inventory(), Component.m_237113_("W"), json(data));
        assertTrue(render(screen, 640, 360).texts().contains("W / delivery"));
    }
}
