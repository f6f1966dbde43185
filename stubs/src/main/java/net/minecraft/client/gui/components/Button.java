/*
 * Stand-in for Minecraft's plain button: pressing it runs its OnPress action.
 */
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class Button extends AbstractButton {
    public interface OnPress {
        void onPress(Button button);
    }

    public interface CreateNarration {
        Component createNarrationMessage(Supplier<Component> message);
    }

    protected final OnPress onPress;
    protected final CreateNarration narration;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
        this.narration = narration;
    }

    /** Makes a button with the default narration, as Minecraft's builder does. */
    public static Button of(int x, int y, int width, int height, Component message, OnPress onPress) {
        return new Button(x, y, width, height, message, onPress, Supplier::get);
    }

    @Override
    public void m_5691_() {
        onPress.onPress(this);
    }
}
