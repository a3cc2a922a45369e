/*
 * Binds three views of a CourseAllSectionFragment layout into the fragment's fields and returns an
 * Unbinder that later clears them. bind looks each view up by resource id through the Finder,
 * whose findRequiredView fails when the view is absent, then casts it to the field's type. The
 * returned InnerUnbinder keeps the target so that a single unbind call nulls all three fields. A
 * second call throws because the target reference is dropped after the first.
 */
package com.telrivio.telrivio.activities.course;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrivio.telrivio.R;

public class CourseAllSectionFragment$$ViewBinder<T extends CourseAllSectionFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.fragment_course_all_section_list_view, "field 'courseListView'");
    target.courseListView = finder.castView(view, R.id.fragment_course_all_section_list_view, "field 'courseListView'");
    view = finder.findRequiredView(source, R.id.all_course_items_none, "field 'courseItemsNone'");
    target.courseItemsNone = finder.castView(view, R.id.all_course_items_none, "field 'courseItemsNone'");
    view = finder.findRequiredView(source, R.id.all_section_modules_progress, "field 'modulesProgress'");
    target.modulesProgress = finder.castView(view, R.id.all_section_modules_progress, "field 'modulesProgress'");
    return unbinder;
  }

  /**
   * Protected and overridable, so a subclass binder can return its own InnerUnbinder that also
   * clears further fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CourseAllSectionFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target is what makes a repeated unbind fail with IllegalStateException
      // instead of silently nulling the fields again.
      target = null;
    }

    protected void unbind(T target) {
      target.courseListView = null;
      target.courseItemsNone = null;
      target.modulesProgress = null;
    }
  }
}
