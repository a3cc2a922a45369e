/*
 * Looks up the two required views of the calendar sync screen in the given source and stores them
 * in the activity's fields. It returns an unbinder that later sets those fields back to null. bind
 * builds the unbinder through createUnbinder, a protected hook a subclass can override to return
 * its own InnerUnbinder.
 */
package com.telrivio.telrivio.activities.calendarSync;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrivio.telrivio.R;

public class CalendarSyncActivity$$ViewBinder<T extends CalendarSyncActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup passes a field description that the finder can use when it reports a missing
    // view.
    view = finder.findRequiredView(source, R.id.calendar_sync_button, "field 'calendarSyncButton'");
    target.calendarSyncButton = finder.castView(view, R.id.calendar_sync_button, "field 'calendarSyncButton'");
    view = finder.findRequiredView(source, R.id.calendar_not_right_now, "field 'calendarNotRightNow'");
    target.calendarNotRightNow = finder.castView(view, R.id.calendar_not_right_now, "field 'calendarNotRightNow'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CalendarSyncActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the null check and the clearing of target always run; after the first call target
     * is null, so a second call throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.calendarSyncButton = null;
      target.calendarNotRightNow = null;
    }
  }
}
