/*
 * Stand-in for the survivor arrival sequence on the client: after arriving (System.nanoTime() at
 * arrival) the stage is "arriving" during a grace window, then "settled"; "none" before arrival.
 */
package cn.evtaro.deadworldeconomy;

public final class SurvivorArrivalClient {
    private static long arrivedAt;

    private SurvivorArrivalClient() {}

    public static void arrive(long nanoTime) {
        arrivedAt = nanoTime;
    }

    public static String stage() {
        if (arrivedAt == 0L) return "none";
        return System.nanoTime() - arrivedAt < 3_000_000_000L ? "arriving" : "settled";
    }
}
