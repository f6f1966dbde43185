/*
 * Stand-in for the economy mod's screen-opening packet: which screen, a block position, the
 * screen's JSON state, a title and whether it is opened from a handheld device.
 */
package cn.evtaro.deadworldeconomy;

public record EconomyScreenPacket(String screen, long pos, String json, String title, boolean handheld) {
}
