package com.telrivio.telrivio.events;

/**
 * LoginEvent: for login processes including setting up login views and checking login states
 */
public class LoginEvent {

    /**
     * Both constructors set status and responseCode. message stays null with the two-argument
     * constructor.
     */
    public int status;
    public int responseCode;
    public String message;

    public LoginEvent(int status, int responseCode) {
        this.status = status;
        this.responseCode = responseCode;
    }

    public LoginEvent(int status, int responseCode, String message) {
        this.status = status;
        this.responseCode = responseCode;
        this.message = message;
    }

}
