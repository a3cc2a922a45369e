/*
 * Wires the current-courses fragment's four view fields to views found by id in an inflated
 * layout, and returns an unbinder that later clears them. bind must run before the fragment
 * touches those fields; after unbind they are null again, and a second unbind throws.
 */
package com.telrivio.telrivio.activities.allCourses;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrivio.telrivio.R;

public class CurrentCoursesFragment$$ViewBinder<T extends CurrentCoursesFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, so a layout lacking one of these ids fails here; the quoted field
    // name only labels that error message.
    view = finder.findRequiredView(source, R.id.current_courses_swipe_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.current_courses_swipe_refresh, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.current_courses_recycler_view, "field 'currentCourseRecyclerView'");
    target.currentCourseRecyclerView = finder.castView(view, R.id.current_courses_recycler_view, "field 'currentCourseRecyclerView'");
    view = finder.findRequiredView(source, R.id.no_courses_parent, "field 'noCoursesParent'");
    target.noCoursesParent = finder.castView(view, R.id.no_courses_parent, "field 'noCoursesParent'");
    view = finder.findRequiredView(source, R.id.no_courses_2_message, "field 'noCoursesMessage'");
    target.noCoursesMessage = finder.castView(view, R.id.no_courses_2_message, "field 'noCoursesMessage'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder that also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CurrentCoursesFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing target after one run makes this unbinder single-use.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the four fields bind set, dropping the fragment's references to its views.
     */
    protected void unbind(T target) {
      target.swipeRefreshLayout = null;
      target.currentCourseRecyclerView = null;
      target.noCoursesParent = null;
      target.noCoursesMessage = null;
    }
  }
}
