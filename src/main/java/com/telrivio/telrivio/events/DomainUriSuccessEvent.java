/*
 * Marker event with no fields; its type is the whole signal.
 */
package com.telrivio.telrivio.events;

public class DomainUriSuccessEvent {

    public DomainUriSuccessEvent() {}
}
