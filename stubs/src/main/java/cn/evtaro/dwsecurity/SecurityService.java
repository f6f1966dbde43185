/*
 * Stand-in for the security mod's client service: only its request type, one action with its
 * arguments as the security screen builds it before sending.
 */
package cn.evtaro.dwsecurity;

public final class SecurityService {
    private SecurityService() {}

    public record Request(String action, String target, String territory, int x, int z, long amount, String note) {
    }
}
