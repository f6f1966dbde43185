/*
 * Corporate screens under the theme: workspace metric cards and headers, terminal buttons, the
 * sticker picker popup and the chat caption clean-up.
 */
package cn.evtaro.longnightui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.evtaro.dwcorporate.ChannelStickerPicker;
import cn.evtaro.dwcorporate.CorporateScreen;
import cn.evtaro.dwcorporate.CorporateWorkspace;
import cn.evtaro.dwcorporate.CorporateWorkspaceVisual18;
import cn.evtaro.dwcorporate.FieldLinkChat;
import cn.evtaro.dwcorporate.InlineStickerText;
import cn.evtaro.dwcorporate.TerminalButton;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;

import org.junit.jupiter.api.Test;

class CorporateUiTest {
    private final Minecraft mc = Minecraft.m_91087_();
    private final Font font = mc.f_91062_;

    /**
     * Shared with CasinoUiTest through a static import. It is true when any recorded fill used
     * exactly this ARGB colour, whatever its position or how many times it appears.
     */
    static boolean filled(GuiGraphics g, int color) {
        return g.fillColors().contains(color);
    }

    @Test
    void workspaceMetricSplitsUnitAndHeaderGainsPrefix() {
        GuiGraphics g = new GuiGraphics();
        // The value "12500 CR" must come out as the grouped number "12,500" and the unit "CR" as
        // separate texts. The header text must gain its prefix. The list is compared in order, so
        // any extra text call also fails it.
        CorporateWorkspace.metric(g, font, 10, 20, 160, "现金", "12500 CR", 0x33AA55);
        CorporateWorkspace.text(g, font, "集团运营", 10, 15, 200, 0xFFFFFFFF);
        assertEquals(List.of("现金", "12,500", "CR", "CORPORATE WORKSPACE // 集团运营"), g.texts());

        GuiGraphics b = new GuiGraphics();
        CorporateWorkspaceVisual18.button(b, 0, 0, 60, 20, 0x223344, 0xFF);
        // A fill from x 1 to 3 and y 2 to 18 inside the 60 by 20 button, in the accent colour.
        assertTrue(b.calls("fill").stream().anyMatch(c -> c.args().equals(List.of(1, 2, 3, 18, 0xFFD6B77C))));
        // The inactive colour is told by the rgb argument: no accent, the inactive fill.
        b = new GuiGraphics();
        CorporateWorkspaceVisual18.button(b, 0, 0, 60, 20, 0x1B2935, 0xFF);
        assertTrue(filled(b, 0xCC141923) && !filled(b, 0xFFD6B77C));
    }

    @Test
    void rejectButtonDrawsDangerStyle() {
        GuiGraphics g = new GuiGraphics();
        // Rendered with the mouse at (-1, -1), off the widget.
        new TerminalButton(0, 0, 80, 20, "驳回", false, false, b -> {}).m_88315_(g, -1, -1, 0);
        assertTrue(filled(g, 0xFF2B1518));
        assertEquals(List.of("驳回"), g.texts());
    }

    @Test
    void stickerPickerGridAndClosePaths() {
        CorporateScreen parent = new CorporateScreen(false);
        mc.m_91152_(parent);
        ChannelStickerPicker picker = new ChannelStickerPicker(parent, false, id -> {});
        mc.m_91152_(picker);
        List<AbstractWidget> tiles = picker.m_6702_().stream().map(AbstractWidget.class::cast).collect(Collectors.toList());
        // Exactly one tile is expected per sticker id, in id order.
        assertEquals(InlineStickerText.IDS.size(), tiles.size());
        for (int i = 0; i < tiles.size(); i++) {
            // Tiles sit in a four-column grid: x = 90 + column × 92 and y = 120 + row × 78. For
            // example, index 5 is column 1, row 1, at (182, 198).
            assertEquals(90 + i % 4 * 92, tiles.get(i).m_252754_());
            assertEquals(120 + i / 4 * 78, tiles.get(i).m_252907_());
            assertEquals(InlineStickerText.IDS.get(i), tiles.get(i).m_6035_().getString());
        }
        // A click at (1, 1), outside every tile, must be consumed and close the picker back to the
        // parent screen.
        assertTrue(picker.m_6375_(1, 1, 0));
        assertSame(parent, mc.f_91080_);

        // The picker is reopened because the click above closed it. Key code 256, the GLFW escape
        // key, must take the same path back to the parent.
        mc.m_91152_(picker);
        assertTrue(picker.m_7933_(256, 0, 0));
        assertSame(parent, mc.f_91080_);
    }

    @Test
    void corporateCaptionsLoseSendHintsAndBodyRows() {
        FieldLinkChat.Window window = new FieldLinkChat.Window();
        // Each caption is {text, x, y}. The send hint is dropped, and the channel captions at y
        // 110 and 383 go too. The member caption at y 384 and the note caption at "top" remain, so
        // for these inputs the cut falls between 383 and 384.
        for (String[] c : List.of(new String[]{"发送私聊给成员", "8", "40"}, new String[]{"频道", "8", "110"},
                new String[]{"频道", "8", "383"}, new String[]{"成员", "8", "384"}, new String[]{"备注", "8", "top"})) {
            window.captions.add(c);
        }
        FieldLinkChat.corporateBuilt(window);
        assertEquals(List.of("成员", "备注"), window.captions.stream().map(c -> c[0]).collect(Collectors.toList()));
    }
}
