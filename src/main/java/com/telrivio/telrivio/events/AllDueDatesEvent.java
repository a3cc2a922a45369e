/*
 * Event wrapping a DueDatesJson response; the getter is marked @Nullable because the constructor
 * stores null unchanged.
 */
package com.telrivio.telrivio.events;

import android.support.annotation.Nullable;

import com.telrivio.telrivio.api.jsonObjects.DueDatesJson;

public class AllDueDatesEvent {

    DueDatesJson dueDates;

    public AllDueDatesEvent(DueDatesJson dueDates) {
        this.dueDates = dueDates;
    }

    @Nullable
    public DueDatesJson getDueDates() {
        return dueDates;
    }
}
