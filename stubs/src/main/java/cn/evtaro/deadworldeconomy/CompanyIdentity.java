/*
 * Stand-in for the economy mod's company identity: a company's pillar line for its sidebar.
 */
package cn.evtaro.deadworldeconomy;

public final class CompanyIdentity {
    private CompanyIdentity() {
    }

    public static String pillars(String company) {
        return TerminalUi.companyName(company) + " · 生产 · 贸易 · 安保";
    }
}
