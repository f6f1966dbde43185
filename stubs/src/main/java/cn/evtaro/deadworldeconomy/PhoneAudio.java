/*
 * Stand-in for the phone's sound effects: no sound is played here.
 */
package cn.evtaro.deadworldeconomy;

public final class PhoneAudio {
    private PhoneAudio() {}

    public static void tap() {
    }
}
