/*
 * D1: the security workbench's territory page as tactical decks (roster, core deploy, maintenance
 * with defence cards), driven through the security screen that holds the workbench.
 */
package cn.evtaro.longnightui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.evtaro.dwsecurity.SecurityScreen;
import cn.evtaro.dwsecurity.SecurityService.Request;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;

/**
 * Checks that the territory page draws its roster, core-deploy and maintenance decks from one JSON
 * state, and that its buttons send the right requests. Each test builds state() for a tab and
 * opens the screen at a given width. It then alternates texts(), which reads the drawn strings,
 * with click(), which presses a button found by its label. last() reads the newest request the
 * screen recorded in sent. Cases that turn the config switch off restore it in finally, because
 * TestConfig writes a shared file.
 */
class SecurityTerritoryTest {
    /**
     * Six names make the roster overflow one page: the first five are listed, and the sixth only
     * after paging.
     */
    private static final String[] NAMES = {"北哨", "南港", "西岭", "东渡", "中站", "远郊"};

    private static JsonObject state(String tab) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < NAMES.length; i++) {
            // Territory i+1 gets id t(i+1) and radius 64+i, so t1 is R64 and t6 is R69. Only the
            // first is tier 2, which makes the upgrade prices of t1 and t2 differ. Each territory
            // has one turret q1, two slots and core health 50 of 100.
            list.append(i == 0 ? "" : ",").append("{\"id\":\"t").append(i + 1).append("\",\"name\":\"").append(NAMES[i])
                    .append("\",\"radius\":").append(64 + i).append(",\"tier\":").append(i == 0 ? 2 : 1)
                    .append(",\"coreHealth\":50,\"coreMaxHealth\":100,\"dailyFee\":250,\"turretSlots\":2,")
                    .append("\"turrets\":[{\"id\":\"q1\",\"name\":\"一号炮塔\",\"hp\":80}]}");
        }
        // The expected upgrade prices below match the step between these fees: t1 at tier 2 pays
        // 450 - 250 = 200, and t2 at tier 1 pays 250 - 100 = 150.
        return JsonParser.parseString("{\"tab\":\"" + tab + "\",\"rank\":3,\"canManageCore\":true,\"feePercent\":10,"
                + "\"tierFees\":[100,250,450,700],\"territories\":[" + list + "]}").getAsJsonObject();
    }

    private static SecurityScreen open(JsonObject state, int width) {
        SecurityScreen screen = new SecurityScreen(state);
        // The height is fixed at 240. The width varies: 427 for the full layout, and 250 in the
        // narrow case at the end.
        screen.m_6575_(Minecraft.m_91087_(), width, 240);
        return screen;
    }

    private static List<String> texts(SecurityScreen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0);
        return graphics.texts();
    }

    /** Clicks inside the button whose label is drawn (buttons draw last, in screen space). */
    private static boolean click(SecurityScreen screen, String label) {
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0);
        // Takes the last text call with this label, because card text drawn earlier may carry the
        // same string. A missing label fails with every drawn string in the message.
        GuiGraphics.Call text = graphics.calls("text").stream().filter(c -> c.arg(0).equals(label))
                .reduce((a, b) -> b).orElseThrow(() -> new AssertionError("no button " + label + " in " + graphics.texts()));
        // Clicks one pixel inside the label's top-left corner and returns whether the screen took
        // the click, so false means nothing there accepted it.
        return screen.m_6375_((int) text.arg(1) + 1, (int) text.arg(2) + 1, 0);
    }

    private static Request last(SecurityScreen screen) {
        // Throws if nothing has been sent yet.
        return screen.sent.get(screen.sent.size() - 1);
    }

    @Test
    void territoryDecksListSelectAndSend() {
        SecurityScreen roster = open(state("领地名册"), 427);
        List<String> shown = texts(roster);
        // Rows read as name [R radius · T tier]; t1 to t5 fit on the first page and t6 does not.
        assertTrue(shown.contains("北哨  [R64 · T2]") && shown.contains("中站  [R68 · T1]"), shown::toString);
        assertFalse(shown.contains("远郊  [R69 · T1]"));
        // A bare name is the detail card title, so only the selected territory's name appears.
        assertTrue(shown.contains("北哨") && !shown.contains("南港"), "first territory selected: " + shown);
        assertTrue(click(roster, "南港  [R65 · T1]"));
        shown = texts(roster);
        assertTrue(shown.contains("南港") && !shown.contains("北哨"), shown::toString);
        // The first page has no earlier page, so nothing takes this click.
        assertFalse(click(roster, "上一页"));
        assertTrue(click(roster, "下一页"));
        shown = texts(roster);
        assertTrue(shown.contains("远郊  [R69 · T1]") && !shown.contains("北哨  [R64 · T2]"), shown::toString);

        SecurityScreen core = open(state("核心部署"), 427);
        assertTrue(click(core, "购买信标 · 3,300 CR"));
        assertEquals("territory_core_buy", last(core).action());

        SecurityScreen deck = open(state("巡逻维护"), 427);
        // t1 is selected first and is tier 2, so its step is 200 CR and the request names t1.
        assertTrue(click(deck, "升级 · 补付 200 CR"));
        assertEquals(List.of("territory_upgrade", "t1"), List.of(last(deck).action(), last(deck).territory()));
        // Clicking the name selects t2, whose step from tier 1 costs 150.
        assertTrue(click(deck, "南港"));
        assertTrue(click(deck, "升级 · 补付 150 CR"));
        assertEquals(List.of("territory_upgrade", "t2"), List.of(last(deck).action(), last(deck).territory()));

        SecurityScreen empty = open(JsonParser.parseString("{\"tab\":\"领地名册\"}").getAsJsonObject(), 427);
        shown = texts(empty);
        assertTrue(shown.contains("暂无已登记领地设施"), shown::toString);
        // With no territories, a click in the list area hits nothing.
        assertFalse(empty.m_6375_(30, 80, 0));

        TestConfig.set("enabled", false);
        try {
            shown = texts(open(state("领地名册"), 427));
            // With the switch off the original page returns: the territory name still shows, but
            // there are no roster rows.
            assertTrue(shown.contains("北哨") && shown.contains("暂无领地"), shown::toString);
            assertTrue(shown.stream().noneMatch(t -> t.contains("[R")), shown::toString);
        } finally {
            TestConfig.set("enabled", true);
        }
    }

    @Test
    void defenceCardsTelemetryAndFallbacks() {
        SecurityScreen deck = open(state("巡逻维护"), 427);
        List<String> shown = texts(deck);
        // One turret in two slots; health 50 / 100 gives 50%, and tier 2 shows as 2级护卫.
        assertTrue(shown.containsAll(List.of("固定防御装备", "炮塔 1 / 2", "一号炮塔", "耐久 80", "50 / 100 · 50%", "2级护卫")), shown::toString);
        assertTrue(click(deck, "购置炮塔"));
        assertEquals(List.of("turret_buy", "t1"), List.of(last(deck).action(), last(deck).territory()));
        assertTrue(click(deck, "拆除"));
        // Removal names the turret id q1 as target rather than the territory.
        assertEquals(List.of("turret_remove", "q1"), List.of(last(deck).action(), last(deck).target()));

        // Missing tier and a zero maximum fall back; a suspended branch cannot change tier.
        JsonObject state = state("巡逻维护");
        JsonObject first = state.getAsJsonArray("territories").get(0).getAsJsonObject();
        first.remove("tier");
        first.addProperty("coreMaxHealth", 0);
        first.addProperty("active", false);
        deck = open(state, 427);
        shown = texts(deck);
        // The missing tier falls back to 1 and a zero maximum shows 0%. active false adds the
        // suspended tag.
        assertTrue(shown.containsAll(List.of("1级护卫", "50 / 0 · 0%", "欠费暂停")), shown::toString);
        // The 150 CR step that a tier-1 territory would offer can't be pressed while suspended.
        assertFalse(click(deck, "升级 · 补付 150 CR"));

        // A capital gets the telemetry card alone: no tier buttons, no defence column.
        first.addProperty("kind", "CAPITAL");
        shown = texts(open(state, 427));
        assertTrue(shown.containsAll(List.of("CAPITAL CORE // TELEMETRY", "主城不配置巡逻")), shown::toString);
        assertTrue(shown.stream().noneMatch(t -> t.startsWith("升级") || t.equals("固定防御装备")), shown::toString);

        // A panel narrower than 240 keeps the original page.
        shown = texts(open(state("领地名册"), 250));
        assertTrue(shown.contains("暂无领地") && shown.stream().noneMatch(t -> t.contains("[R")), shown::toString);
    }
}
