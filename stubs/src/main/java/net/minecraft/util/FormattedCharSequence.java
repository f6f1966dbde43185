/*
 * Stand-in for a line of formatted text as the font splits it: here just its characters.
 */
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
