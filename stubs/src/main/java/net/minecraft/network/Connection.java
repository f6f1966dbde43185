/*
 * Stand-in for a network connection: open until it is disconnected.
 */
package net.minecraft.network;

public class Connection {
    private boolean open = true;

    public boolean m_129536_() {
        return open;
    }

    public void disconnect() {
        open = false;
    }
}
