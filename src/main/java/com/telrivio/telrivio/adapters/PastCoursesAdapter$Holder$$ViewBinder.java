/*
 * Connects a PastCoursesAdapter.Holder to its row views. bind looks up the stripe, name and
 * due-date views by id, casts the two text views, and stores all three in the holder's fields. It
 * then returns an unbinder that clears those same fields.
 */
package com.telrivio.telrivio.adapters;

import android.view.View;

import com.telrivio.telrivio.R;

public class PastCoursesAdapter$Holder$$ViewBinder<T extends com.telrivio.telrivio.adapters.PastCoursesAdapter.Holder> implements butterknife.internal.ViewBinder<T> {
  @Override public butterknife.Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the row, so once bind returns, every field
    // is set.
    view = finder.findRequiredView(source, R.id.course_color_stripe, "field 'courseColorStripe'");
    target.courseColorStripe = view;
    view = finder.findRequiredView(source, R.id.adapter_course_name, "field 'courseName'");
    target.courseName = finder.castView(view, R.id.adapter_course_name, "field 'courseName'");
    view = finder.findRequiredView(source, R.id.course_due_date, "field 'courseDueDate'");
    target.courseDueDate = finder.castView(view, R.id.course_due_date, "field 'courseDueDate'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.telrivio.telrivio.adapters.PastCoursesAdapter.Holder> implements butterknife.Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing happens once: target is nulled after the first call, so a second unbind throws
     * instead of touching the holder again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.courseColorStripe = null;
      target.courseName = null;
      target.courseDueDate = null;
    }
  }
}
