/*
 * Stand-in for the economy mod's company identity texts; only the pillars line (the company's
 * motto line shown in terminal footers) is used here.
 */
package cn.evtaro.deadworldeconomy;

import java.util.Locale;

public final class CompanyIdentity {
    private CompanyIdentity() {}

    public static String pillars(String company) {
        return company.trim().toUpperCase(Locale.ROOT) + " // SUPPLY - SAFETY - TRUST";
    }
}
