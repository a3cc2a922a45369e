/*
 * Marker event with no fields or constructor; its type is the signal.
 */
package com.telrivio.telrivio.events;

public class PageFinishedLoadingEvent {}
