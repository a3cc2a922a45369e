/*
 * Event wrapping a Session response; the constructor stores null unchanged, which is why the
 * getter is marked @Nullable.
 */
package com.telrivio.telrivio.events;

import android.support.annotation.Nullable;

import com.telrivio.telrivio.models.Session;

public class SessionEvent {

    private Session session;

    public SessionEvent(Session session) {
        this.session = session;
    }

    @Nullable
    public Session getSession() {
        return session;
    }
}
