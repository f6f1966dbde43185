/*
 * Stand-in for the economy mod's client hooks: whether this player may write in vanilla chat, as
 * the server last told the client (no by default).
 */
package cn.evtaro.deadworldeconomy;

public final class ClientEconomyHooks {
    private static boolean vanillaChatGranted;

    private ClientEconomyHooks() {}

    /** What the server sends when it grants or withdraws the vanilla chat permission. */
    public static void receiveChatPermission(boolean granted) {
        vanillaChatGranted = granted;
    }

    public static boolean canWriteVanillaChat() {
        return vanillaChatGranted;
    }
}
