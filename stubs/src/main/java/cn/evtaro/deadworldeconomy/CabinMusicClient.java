/*
 * Stand-in for the cabin music client: music counts as active for a grace window after it was
 * started (System.nanoTime() at start).
 */
package cn.evtaro.deadworldeconomy;

public final class CabinMusicClient {
    private static long startedAt;

    private CabinMusicClient() {}

    public static void start(long nanoTime) {
        startedAt = nanoTime;
    }

    public static boolean active() {
        return startedAt != 0L && System.nanoTime() - startedAt < 3_000_000_000L;
    }
}
