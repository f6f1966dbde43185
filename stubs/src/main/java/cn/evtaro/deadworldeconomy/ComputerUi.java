/*
 * Stand-in for the economy mod's computer UI kit; only its kinds of control are used here.
 */
package cn.evtaro.deadworldeconomy;

public final class ComputerUi {
    private ComputerUi() {}

    /** What a control is: a navigation entry, a list row, an option, or the main action. */
    public enum Kind {
        NAV, ROW, CHOICE, PRIMARY
    }
}
