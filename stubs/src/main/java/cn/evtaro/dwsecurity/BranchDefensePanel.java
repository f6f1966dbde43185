/*
 * Stand-in for the security mod's branch-base defence panel: from the territory's JSON it writes,
 * through Content, a "固定防御" rule block (turret count, rule, buy button) and one block per turret
 * with its durability and a remove button. Buttons send requests through the security screen.
 */
package cn.evtaro.dwsecurity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.evtaro.deadworldeconomy.TerminalTheme;

public class BranchDefensePanel {
    public interface Content {
        void heading(String text);

        void text(String text, int tone);

        void button(String label, Runnable action, boolean active);
    }

    private final SecurityScreen screen;
    private final JsonObject territory;

    BranchDefensePanel(SecurityScreen screen, JsonObject territory) {
        this.screen = screen;
        this.territory = territory;
    }

    void render(Content content) {
        String id = territory.get("id").getAsString();
        JsonArray turrets = territory.has("turrets") ? territory.getAsJsonArray("turrets") : new JsonArray();
        int slots = territory.has("turretSlots") ? territory.get("turretSlots").getAsInt() : 0;
        content.heading("固定防御");
        content.text("炮塔 " + turrets.size() + " / " + slots, TerminalTheme.ACCENT);
        content.text("拆除炮塔不退还购置费。", TerminalTheme.MUTED);
        content.button("购置炮塔", () -> screen.send(screen.request("turret_buy", "", id, 0, 0, 0L, ""), true), turrets.size() < slots);
        for (JsonElement element : turrets) {
            JsonObject turret = element.getAsJsonObject();
            String turretId = turret.get("id").getAsString();
            content.heading(turret.get("name").getAsString());
            content.text("耐久 " + turret.get("hp").getAsInt(), TerminalTheme.TEXT);
            content.button("拆除", () -> screen.send(screen.request("turret_remove", turretId, id, 0, 0, 0L, ""), true), true);
        }
    }
}
