/*
 * Connects each view field of a RemindersCustomFragment to its view in the inflated layout, and
 * later clears those fields. bind looks up every id under source through the Finder, requiring
 * each one to exist. It casts each view to its field's type, stores it on the target, and returns
 * an unbinder that holds that target. Calling unbind on the returned object nulls all nine fields
 * and drops its reference to the fragment, so the fragment no longer holds the views.
 */
package com.telrivio.telrivio.activities.reminders;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrivio.telrivio.R;

public class RemindersCustomFragment$$ViewBinder<T extends RemindersCustomFragment> implements ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids fails here with the quoted
   * field name in the message rather than leaving a field null. The unbinder is created first but
   * returned only after all nine fields are set.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.custom_minute, "field 'minuteTextView'");
    target.minuteTextView = finder.castView(view, R.id.custom_minute, "field 'minuteTextView'");
    view = finder.findRequiredView(source, R.id.custom_hour, "field 'hourTextView'");
    target.hourTextView = finder.castView(view, R.id.custom_hour, "field 'hourTextView'");
    view = finder.findRequiredView(source, R.id.custom_day, "field 'dayTextView'");
    target.dayTextView = finder.castView(view, R.id.custom_day, "field 'dayTextView'");
    view = finder.findRequiredView(source, R.id.custom_week, "field 'weekTextView'");
    target.weekTextView = finder.castView(view, R.id.custom_week, "field 'weekTextView'");
    view = finder.findRequiredView(source, R.id.custom_cancel, "field 'cancelTextView'");
    target.cancelTextView = finder.castView(view, R.id.custom_cancel, "field 'cancelTextView'");
    view = finder.findRequiredView(source, R.id.custom_done, "field 'doneTextView'");
    target.doneTextView = finder.castView(view, R.id.custom_done, "field 'doneTextView'");
    view = finder.findRequiredView(source, R.id.custom_edittext, "field 'customEditText'");
    target.customEditText = finder.castView(view, R.id.custom_edittext, "field 'customEditText'");
    view = finder.findRequiredView(source, R.id.headline_message, "field 'headlineTexView'");
    target.headlineTexView = finder.castView(view, R.id.headline_message, "field 'headlineTexView'");
    view = finder.findRequiredView(source, R.id.preset_image, "field 'presetImageView'");
    target.presetImageView = finder.castView(view, R.id.preset_image, "field 'presetImageView'");
    return unbinder;
  }

  /**
   * Protected hook, so a subclass binder can supply its own unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RemindersCustomFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * One-shot: the first call clears the fields and nulls target, so a second call throws
     * IllegalStateException instead of touching the fragment again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind sets; a field added to bind must also be cleared here.
     */
    protected void unbind(T target) {
      target.minuteTextView = null;
      target.hourTextView = null;
      target.dayTextView = null;
      target.weekTextView = null;
      target.cancelTextView = null;
      target.doneTextView = null;
      target.customEditText = null;
      target.headlineTexView = null;
      target.presetImageView = null;
    }
  }
}
