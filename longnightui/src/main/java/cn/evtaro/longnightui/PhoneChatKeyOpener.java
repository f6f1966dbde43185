/*
 * Decides whether the Open Chat key, pressed with no starting text, opens the phone instead of
 * vanilla chat. A true result means the key was handled (phone opened or a refusal shown), while
 * false lets the caller open chat. Checks run from config and client state to the phone-ownership
 * gate. Then a phone screen is built from a fixed "mobile" packet, installed, and moved to the
 * "communications" page through reflection handles cached on first use.
 */
package cn.evtaro.longnightui;

import cn.evtaro.astraofficial.OfficialClient;
import cn.evtaro.deadworldeconomy.ClientEconomyHooks;
import cn.evtaro.deadworldeconomy.DeadWorldEconomy;
import cn.evtaro.deadworldeconomy.EconomyScreenPacket;
import cn.evtaro.deadworldeconomy.PhoneAudio;
import cn.evtaro.deadworldeconomy.PhoneScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Opens the Phone Messages hub when the player presses the vanilla Open Chat key (T).
 * Slash commands keep working via the "/" key.
 */
public final class PhoneChatKeyOpener {

    private PhoneChatKeyOpener() {}

    private static volatile Method navigateMethod;
    private static volatile Field pageField;
    private static volatile Method rebuildWidgetsMethod;

    public static boolean tryOpenPhoneMessages(Minecraft mc, String initial) {
        if (!LongNightTacticalUiMod.chatKeyOpensPhone()) return false;
        // Any non-empty initial text goes to vanilla chat.
        if (initial != null && !initial.isEmpty()) return false;
        if (mc == null) return false;
        // The system property longnight.qa.allowVirtualPhone skips the player/level check and the
        // OfficialClient and terminal checks.
        boolean qaVirtualPhone = Boolean.getBoolean("longnight.qa.allowVirtualPhone");
        if (!qaVirtualPhone && (mc.f_91074_ == null || mc.f_91073_ == null)) return false;
        try {
            // Throws from these hooks are swallowed, so a failing check lets the flow continue
            // rather than blocking the key.
            if (Screen.m_96638_() && ClientEconomyHooks.canWriteVanillaChat()) return false;
        } catch (Throwable ignored) {
        }
        if (!qaVirtualPhone) {
            try {
                // When OfficialClient.require() is false the key is consumed with true, but
                // nothing opens.
                if (!OfficialClient.require()) return true;
            } catch (Throwable ignored) {
            }

            // Without a terminal item, players allowed to write vanilla chat get chat. Everyone
            // else gets a red refusal message and true, so no chat screen opens either.
            if (!hasMobileTerminal(mc.f_91074_)) {
                try {
                    if (ClientEconomyHooks.canWriteVanillaChat()) return false;
                } catch (Throwable ignored) {
                }
                mc.f_91074_.m_5661_(Component.m_237113_("身上未携带个人通讯终端（手机），无法打开消息界面。")
                        .m_130940_(ChatFormatting.RED), true);
                return true;
            }
        }

        try {
            EconomyScreenPacket packet = new EconomyScreenPacket("mobile", 0L, "{}", "", true);
            PhoneScreen screen = constructPhoneScreenSafe(packet);
            // A null screen returns false so vanilla chat opens; any throw is logged and also
            // returns false. Navigation runs only after m_91152_ has installed the screen.
            if (screen == null) return false;
            mc.m_91152_(screen);
            navigateToCommunications(mc, screen);
            try { PhoneAudio.tap(); } catch (Throwable ignored) {}
            return true;
        } catch (Throwable t) {
            LongNightTacticalUiMod.LOGGER.warn("[LongNight Tactical UI] Failed to open PhoneScreen on T key: {}", t.toString());
            return false;
        }
    }

    private static PhoneScreen constructPhoneScreenSafe(EconomyScreenPacket packet) throws Exception {
        try {
            return new PhoneScreen(packet);
        } catch (Throwable t) {
            // Checked exceptions pass through unchanged and Errors are wrapped in
            // RuntimeException, so the caller's catch sees them either way.
            if (t instanceof Exception e) throw e;
            throw new RuntimeException(t);
        }
    }

    private static void navigateToCommunications(Minecraft mc, PhoneScreen screen) {
        // online needs m_91403_ and its m_104910_ to be non-null and m_129536_ to be true. Then
        // the private navigate method is tried first, and any failure falls through to the path
        // below.
        boolean online = mc.m_91403_() != null && mc.m_91403_().m_104910_() != null && mc.m_91403_().m_104910_().m_129536_();
        if (online) {
            try {
                Method m = navigateMethod;
                if (m == null) {
                    m = PhoneScreen.class.getDeclaredMethod("navigate", String.class);
                    m.setAccessible(true);
                    navigateMethod = m;
                }
                m.invoke(screen, "communications");
                return;
            } catch (Throwable ignored) {
            }
        }
        // Used offline or after navigate fails: set the page field directly, then invoke
        // Screen.m_232761_; errors are ignored, leaving the screen on its initial page.
        try {
            Field page = pageField;
            if (page == null) {
                page = PhoneScreen.class.getDeclaredField("page");
                page.setAccessible(true);
                pageField = page;
            }
            page.set(screen, "communications");
            Method rebuild = rebuildWidgetsMethod;
            if (rebuild == null) {
                rebuild = Screen.class.getDeclaredMethod("m_232761_");
                rebuild.setAccessible(true);
                rebuildWidgetsMethod = rebuild;
            }
            rebuild.invoke(screen);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Scans every slot below m_6643_ for a stack not m_41619_ whose m_41720_ is the
     * MOBILE_TERMINAL item; if anything throws it returns true, so the phone still opens.
     */
    private static boolean hasMobileTerminal(LocalPlayer player) {
        try {
            Item mobile = DeadWorldEconomy.MOBILE_TERMINAL.get();
            Inventory inv = player.m_150109_();
            int n = inv.m_6643_();
            for (int i = 0; i < n; i++) {
                ItemStack stack = inv.m_8020_(i);
                if (!stack.m_41619_() && stack.m_41720_() == mobile) return true;
            }
            return false;
        } catch (Throwable t) {
            return true;
        }
    }
}
