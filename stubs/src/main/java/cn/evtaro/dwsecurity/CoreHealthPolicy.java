/*
 * Stand-in for the security mod's core health rule: health as a whole percentage of the maximum,
 * kept within 0..100 (0 when there is no maximum).
 */
package cn.evtaro.dwsecurity;

public final class CoreHealthPolicy {
    private CoreHealthPolicy() {}

    public static int percent(int health, int max) {
        return max <= 0 ? 0 : Math.max(0, Math.min(100, health * 100 / max));
    }
}
