package com.telrivio.telrivio.events;

/**
 * LoginCompleteEvent: for login processes that have finished and are now moving
 * away from the login screen.
 */
public class LoginCompleteEvent {}
