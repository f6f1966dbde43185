/*
 * Immutable record of one cargo line: slot, name, count, snbt, token and maxShares, each set once
 * by the constructor and exposed as a public final field.
 */
package cn.evtaro.longnightui;

public final class MarketCargoEntry {
    public final int slot;
    public final String name;
    public final int count;
    public final String snbt;
    public final String token;
    public final int maxShares;

    public MarketCargoEntry(int slot, String name, int count, String snbt, String token, int maxShares) {
        this.slot = slot;
        this.name = name;
        this.count = count;
        this.snbt = snbt;
        this.token = token;
        this.maxShares = maxShares;
    }
}
