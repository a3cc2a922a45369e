/*
 * Event carrying an integer connection status, set at construction and read-only afterwards.
 */
package com.telrivio.telrivio.events;

public class NetworkConnectionEvent {

    private int connectionStatus;

    public NetworkConnectionEvent(int connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public int getConnectionStatus() {
        return connectionStatus;
    }
}
