/*
 * Stand-in for the phone's sound effects: counts the taps it would play.
 */
package cn.evtaro.deadworldeconomy;

public final class PhoneAudio {
    private static int taps;

    private PhoneAudio() {}

    public static void tap() {
        taps++;
    }

    public static int taps() {
        return taps;
    }
}
