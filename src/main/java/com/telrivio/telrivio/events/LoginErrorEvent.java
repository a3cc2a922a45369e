package com.telrivio.telrivio.events;

/**
 * LoginErrorEvent: for all login processes that have errors
 */
public class LoginErrorEvent {}
