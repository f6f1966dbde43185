/*
 * Groups three plain data holders under a class that cannot be instantiated. DefenseBtn pairs a
 * label with a Runnable and an active flag, and DefenseBlock collects texts, colors and buttons
 * under a heading. DefenseCardLayout records a heading with its top, height, wrapped lines, colors
 * and a rule-box flag.
 */
package cn.evtaro.longnightui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.FormattedCharSequence;

public final class TerritoryDeckModel {
    private TerritoryDeckModel() {}

    public static final class DefenseBtn {
        public final String label;
        public final Runnable action;
        public final boolean active;

        public DefenseBtn(String label, Runnable action, boolean active) {
            this.label = label;
            this.action = action;
            this.active = active;
        }
    }

    public static final class DefenseBlock {
        public final String heading;
        /**
         * The lists start empty and cannot be reassigned, so callers fill them in place after
         * construction.
         */
        public final List<String> texts = new ArrayList<>();
        public final List<Integer> colors = new ArrayList<>();
        public final List<DefenseBtn> buttons = new ArrayList<>();

        public DefenseBlock(String heading) {
            this.heading = heading;
        }
    }

    public static final class DefenseCardLayout {
        public final String heading;
        public final int top;
        public final int height;
        public final List<List<FormattedCharSequence>> lines;
        public final List<Integer> colors;
        public final boolean isRuleBox;

        /**
         * Keeps the given lists by reference, so later changes to them show through this layout.
         */
        public DefenseCardLayout(String heading, int top, int height, List<List<FormattedCharSequence>> lines, List<Integer> colors, boolean isRuleBox) {
            this.heading = heading;
            this.top = top;
            this.height = height;
            this.lines = lines;
            this.colors = colors;
            this.isRuleBox = isRuleBox;
        }
    }
}
