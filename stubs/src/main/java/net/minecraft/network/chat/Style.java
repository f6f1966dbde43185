/*
 * Stand-in for Minecraft's text style: only the empty style (f_131099_) is used.
 */
package net.minecraft.network.chat;

public final class Style {
    public static final Style f_131099_ = new Style();

    private Style() {
    }
}
