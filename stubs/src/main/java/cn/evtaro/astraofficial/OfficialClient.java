/*
 * Stand-in for the official-client check of another mod. It always refuses: this is not an
 * official client, and nothing here can make it one.
 */
package cn.evtaro.astraofficial;

public final class OfficialClient {
    private OfficialClient() {}

    public static boolean require() {
        return false;
    }
}
