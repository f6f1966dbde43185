/*
 * Stand-in for the phone's slide-in motion: a phone screen ticks it once a frame, and while the
 * slide runs (the screen's first two frames) the motion stands in for the screen's own drawing.
 */
package cn.evtaro.deadworldeconomy;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.gui.screens.Screen;

public final class PhoneMotion {
    private static final Map<Screen, Integer> FRAMES = new WeakHashMap<>();

    private PhoneMotion() {}

    public static boolean tick(Screen screen) {
        return FRAMES.merge(screen, 1, Integer::sum) <= 2;
    }
}
