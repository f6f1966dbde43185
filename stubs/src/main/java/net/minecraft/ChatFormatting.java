/*
 * Stand-in for Minecraft's chat formatting codes (the colours used here).
 */
package net.minecraft;

public enum ChatFormatting {
    WHITE, GRAY, GOLD, GREEN, RED, YELLOW
}
