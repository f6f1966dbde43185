/*
 * Stand-in for Minecraft's chat formatting codes (the colour used here).
 */
package net.minecraft;

public enum ChatFormatting {
    RED
}
