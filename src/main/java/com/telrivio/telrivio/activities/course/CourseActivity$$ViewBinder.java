/*
 * Finds the toolbar, course tab strip and view pager in the given source and assigns them to the
 * course activity's fields. It returns an unbinder that clears them again. The order of lookups
 * matches the order in which the fields are nulled.
 */
package com.telrivio.telrivio.activities.course;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrivio.telrivio.R;

public class CourseActivity$$ViewBinder<T extends CourseActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view is required: the finder looks it up by id and casts it to the field's type, using
    // the quoted description to name the field.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.course_tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.course_tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.course_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.course_viewpager, "field 'viewPager'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CourseActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Holding target until unbind lets a single call clear the fields. Any later call throws
     * instead of touching an activity that has already been released.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * A protected hook so a subclass binder can clear extra fields; it should call this version so
     * these three are still nulled.
     */
    protected void unbind(T target) {
      target.toolbar = null;
      target.tabLayout = null;
      target.viewPager = null;
    }
  }
}
