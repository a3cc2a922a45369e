package com.telrivio.telrivio.utils;

import com.squareup.otto.Bus;

/**
 * Holds the one event bus of the app. Posts and registrations happen on the main thread.
 */
public class BusDriver {

    private static final Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }
}
