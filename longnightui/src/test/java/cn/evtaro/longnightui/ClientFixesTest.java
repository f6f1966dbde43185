/*
 * Client fixes applied through the mixins: the cabin music and survivor arrival grace windows
 * widened from three to ten seconds.
 */
package cn.evtaro.longnightui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.evtaro.deadworldeconomy.CabinMusicClient;
import cn.evtaro.deadworldeconomy.SurvivorArrivalClient;

import org.junit.jupiter.api.Test;

class ClientFixesTest {
    /**
     * Nanoseconds per second, matching System.nanoTime, which each start time below is offset
     * from.
     */
    private static final long SECOND = 1_000_000_000L;

    @Test
    void graceWindowsLastTenSeconds() {
        // Five seconds ago is outside a three-second window but inside a ten-second one, so this
        // check only passes with the wider window. Eleven seconds ago must fall outside either
        // window.
        CabinMusicClient.start(System.nanoTime() - 5 * SECOND);
        assertTrue(CabinMusicClient.active());
        CabinMusicClient.start(System.nanoTime() - 11 * SECOND);
        assertFalse(CabinMusicClient.active());

        // The same pair of offsets checks the arrival stage, which must stay at "arriving" at five
        // seconds and reach "settled" at eleven.
        SurvivorArrivalClient.arrive(System.nanoTime() - 5 * SECOND);
        assertEquals("arriving", SurvivorArrivalClient.stage());
        SurvivorArrivalClient.arrive(System.nanoTime() - 11 * SECOND);
        assertEquals("settled", SurvivorArrivalClient.stage());
    }
}
