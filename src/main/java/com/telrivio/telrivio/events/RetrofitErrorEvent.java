/*
 * Event pairing a failed call's Throwable with a string naming which call failed; both are fixed
 * at construction.
 */
package com.telrivio.telrivio.events;

public class RetrofitErrorEvent {
    
    private Throwable throwable;
    private String callType;

    public RetrofitErrorEvent(Throwable throwable, String callType) {
        this.throwable = throwable;
        this.callType = callType;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public String getCallType() {
        return callType;
    }
}
