/*
 * Stand-in for the corporate chat's sticker picker: a panel with one tile per sticker in a row;
 * picking one hands its id to the chat and returns to the parent screen.
 */
package cn.evtaro.dwcorporate;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ChannelStickerPicker extends PanelScreen {
    private final Consumer<String> insert;

    public ChannelStickerPicker(Screen parent, boolean phone, Consumer<String> insert) {
        super(Component.m_237113_("表情"), parent, phone);
        this.insert = insert;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        build();
    }

    private void build() {
        for (int i = 0; i < InlineStickerText.IDS.size(); i++) {
            m_142416_(new Tile(InlineStickerText.IDS.get(i), 10 + i * 40, 30, 36, 36));
        }
    }

    class Tile extends Button {
        Tile(String id, int x, int y, int w, int h) {
            super(x, y, w, h, Component.m_237113_(id), b -> {
                insert.accept(id);
                f_96541_.m_91152_(parent);
            }, Supplier::get);
        }
    }
}
