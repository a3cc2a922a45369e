/*
 * Looks up the five reminder preset text views inside a source view and stores them in a
 * RemindersPresetFragment's fields, then returns an unbinder that sets those same five fields back
 * to null. bind has to run before the fragment reads any of the fields. The returned unbinder can
 * clear them only once.
 */
package com.telrivio.telrivio.activities.reminders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrivio.telrivio.R;

public class RemindersPresetFragment$$ViewBinder<T extends RemindersPresetFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, so a layout without that id fails right away with the quoted field
    // name, not later with a null view. castView then gives the view the field's TextView type.
    view = finder.findRequiredView(source, R.id.preset_none, "field 'presetNoneTextView'");
    target.presetNoneTextView = finder.castView(view, R.id.preset_none, "field 'presetNoneTextView'");
    view = finder.findRequiredView(source, R.id.preset_1_day, "field 'preset1DayTextView'");
    target.preset1DayTextView = finder.castView(view, R.id.preset_1_day, "field 'preset1DayTextView'");
    view = finder.findRequiredView(source, R.id.preset_2_days, "field 'preset2DaysTextView'");
    target.preset2DaysTextView = finder.castView(view, R.id.preset_2_days, "field 'preset2DaysTextView'");
    view = finder.findRequiredView(source, R.id.preset_week, "field 'presetWeekTextView'");
    target.presetWeekTextView = finder.castView(view, R.id.preset_week, "field 'presetWeekTextView'");
    view = finder.findRequiredView(source, R.id.preset_custom, "field 'presetCustomTextView'");
    target.presetCustomTextView = finder.castView(view, R.id.preset_custom, "field 'presetCustomTextView'");
    return unbinder;
  }

  /**
   * A subclass can override this hook to return its own InnerUnbinder with extra cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RemindersPresetFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target is nulled after the first call, so a second unbind throws. The method is final, so
     * subclasses change the cleanup by overriding unbind(T) instead.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every field that bind filled, so the fragment stops holding views whose layout is
     * gone.
     */
    protected void unbind(T target) {
      target.presetNoneTextView = null;
      target.preset1DayTextView = null;
      target.preset2DaysTextView = null;
      target.presetWeekTextView = null;
      target.presetCustomTextView = null;
    }
  }
}
