/*
 * Event carrying one integer option code, set once at construction.
 */
package com.telrivio.telrivio.events;

public class AlertOptionEvent {

    public int optionCode;

    public AlertOptionEvent( int optionCode) {
        this.optionCode = optionCode;
    }
}
