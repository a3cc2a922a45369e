/*
 * Binds the required tool_bar view of a NoTabCourseActivity layout into its toolbar field and
 * returns an Unbinder that nulls that field. A missing view makes findRequiredView fail during
 * bind. unbind works once. A second call throws IllegalStateException because the stored target
 * has been cleared.
 */
package com.telrivio.telrivio.activities.course;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrivio.telrivio.R;

public class NoTabCourseActivity$$ViewBinder<T extends NoTabCourseActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    return unbinder;
  }

  /**
   * Protected and overridable, so a subclass binder can supply an Unbinder that clears further
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends NoTabCourseActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the reference is what makes a repeated unbind throw.
      target = null;
    }

    protected void unbind(T target) {
      target.toolbar = null;
    }
  }
}
