/*
 * Stand-in for the corporate mod's field-link chat: a chat window holds its captions as
 * {text, x, y}; corporateBuilt is called once a corporate channel window is laid out.
 */
package cn.evtaro.dwcorporate;

import java.util.ArrayList;
import java.util.List;

public final class FieldLinkChat {
    private FieldLinkChat() {}

    public static class Window {
        public final List<String[]> captions = new ArrayList<>();
    }

    public static void corporateBuilt(Object window) {
    }
}
