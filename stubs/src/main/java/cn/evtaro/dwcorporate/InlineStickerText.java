/*
 * Stand-in for the corporate chat's inline stickers: the ids of the stickers one can insert.
 */
package cn.evtaro.dwcorporate;

import java.util.List;

public final class InlineStickerText {
    public static final List<String> IDS = List.of("smile", "laugh", "cry", "angry", "salute", "coffee");

    private InlineStickerText() {}
}
