/*
 * Stand-in for the security mod's territory screen (the one its workbench holds as "s"): a tab, a
 * roster page and a selected territory id, with the state read from the JSON it is given
 * (strings, flags, numbers, "territories", "tierFees", "feePercent"). Requests it sends are kept in
 * `sent`. Its territory page is laid out by a SecurityWorkbench.
 */
package cn.evtaro.dwsecurity;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SecurityScreen extends Screen {
    private final JsonObject data;
    String tab;
    int page;
    String selected;
    public final List<SecurityService.Request> sent = new ArrayList<>();
    private SecurityWorkbench bench;

    public SecurityScreen(JsonObject data) {
        super(Component.m_237113_("安保终端"));
        this.data = data;
        this.tab = str("tab");
    }

    @Override
    protected void m_7856_() {
        bench = new SecurityWorkbench(this, f_96547_, 10, 30, f_96543_ - 20, f_96544_ - 40);
        bench.rebuild();
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280056_(f_96547_, m_96636_().getString() + " / " + tab, 10, 10, -1, false);
        bench.render(graphics, mouseX, mouseY, partialTick);
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return bench.click(mouseX, mouseY, button);
    }

    String str(String key) {
        return data.has(key) ? data.get(key).getAsString() : "";
    }

    boolean flag(String key) {
        return data.has(key) && data.get(key).getAsBoolean();
    }

    int num(String key) {
        return data.has(key) ? data.get(key).getAsInt() : 0;
    }

    String formatted(long amount) {
        return String.format("%,d", amount);
    }

    long serviceFee(long base) {
        return base * (100 + num("feePercent")) / 100;
    }

    List<JsonObject> ownTerritories() {
        List<JsonObject> list = new ArrayList<>();
        if (data.has("territories")) {
            for (JsonElement element : data.getAsJsonArray("territories")) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    JsonObject territory() {
        for (JsonObject territory : ownTerritories()) {
            if (territory.get("id").getAsString().equals(selected)) {
                return territory;
            }
        }
        return null;
    }

    String territoryName(JsonObject territory) {
        return territory.has("name") ? territory.get("name").getAsString() : "领地 " + territory.get("id").getAsString();
    }

    /** Daily fee of the next tier minus the current one, from "tierFees" (index 0 = tier 1). */
    long territoryUpgradeDifference(JsonObject territory) {
        JsonArray fees = data.has("tierFees") ? data.getAsJsonArray("tierFees") : new JsonArray();
        int tier = territory.has("tier") ? territory.get("tier").getAsInt() : 1;
        return tier >= 1 && tier < fees.size() ? fees.get(tier).getAsLong() - fees.get(tier - 1).getAsLong() : 0L;
    }

    SecurityService.Request request(String action, String target, String territory, int x, int z, long amount, String note) {
        return new SecurityService.Request(action, target, territory, x, z, amount, note);
    }

    void send(SecurityService.Request request, boolean refresh) {
        sent.add(request);
        if (refresh) {
            bench.rebuild();
        }
    }

    BranchDefensePanel branchDefensePanel() {
        JsonObject territory = territory();
        return territory == null ? null : new BranchDefensePanel(this, territory);
    }
}
