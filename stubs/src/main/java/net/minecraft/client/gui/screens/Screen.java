/*
 * Stand-in for Minecraft's base screen: title, size, the client and font it was opened with, and
 * its widgets. m_6575_ (what the client calls when installing it) stores these and runs m_7856_
 * (init); m_232761_ clears the widgets and runs init again.
 */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class Screen {
    /** Whether a Shift key is held, as the keyboard reports it. */
    public static boolean shiftDown;

    protected final Component f_96539_;
    public int f_96543_;
    public int f_96544_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    protected final List<Object> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public static boolean m_96638_() {
        return shiftDown;
    }

    public Component m_96636_() {
        return f_96539_;
    }

    public void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_232761_();
    }

    protected void m_232761_() {
        renderables.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }
}
