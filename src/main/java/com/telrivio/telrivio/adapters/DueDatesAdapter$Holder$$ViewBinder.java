/*
 * Connects a DueDatesAdapter.Holder to the eleven views of a due-date row. bind finds each view by
 * id, casts it where the field is narrower than View, and assigns it. The returned unbinder clears
 * the same eleven fields. ButterKnife.bind in the holder's constructor reaches this, so after
 * construction every field is non-null or binding has already failed.
 */
package com.telrivio.telrivio.adapters;

import android.view.View;

import com.telrivio.telrivio.R;

public class DueDatesAdapter$Holder$$ViewBinder<T extends com.telrivio.telrivio.adapters.DueDatesAdapter.Holder> implements butterknife.internal.ViewBinder<T> {
  @Override public butterknife.Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required: a layout lacking any of these ids makes bind fail here, rather than
    // leave a null field for getView to hit later.
    view = finder.findRequiredView(source, R.id.item_parent, "field 'itemContainer'");
    target.itemContainer = finder.castView(view, R.id.item_parent, "field 'itemContainer'");
    view = finder.findRequiredView(source, R.id.module_top_shadow, "field 'moduleTopShadow'");
    target.moduleTopShadow = finder.castView(view, R.id.module_top_shadow, "field 'moduleTopShadow'");
    view = finder.findRequiredView(source, R.id.module_bottom_shadow, "field 'moduleBottomShadow'");
    target.moduleBottomShadow = finder.castView(view, R.id.module_bottom_shadow, "field 'moduleBottomShadow'");
    view = finder.findRequiredView(source, R.id.item_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.item_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'title'");
    target.title = finder.castView(view, R.id.item_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.item_date, "field 'dueDate'");
    target.dueDate = finder.castView(view, R.id.item_date, "field 'dueDate'");
    view = finder.findRequiredView(source, R.id.item_grade, "field 'grade'");
    target.grade = finder.castView(view, R.id.item_grade, "field 'grade'");
    view = finder.findRequiredView(source, R.id.item_status_pill, "field 'statusPill'");
    target.statusPill = finder.castView(view, R.id.item_status_pill, "field 'statusPill'");
    view = finder.findRequiredView(source, R.id.item_bottom_margin, "field 'bottomMargin'");
    // bottomMargin and topLeftAccessibilityView are plain View fields, so they take the found view
    // without a cast.
    target.bottomMargin = view;
    view = finder.findRequiredView(source, R.id.item_icon_parent, "field 'iconParent'");
    target.iconParent = finder.castView(view, R.id.item_icon_parent, "field 'iconParent'");
    view = finder.findRequiredView(source, R.id.top_left_icon_description, "field 'topLeftAccessibilityView'");
    target.topLeftAccessibilityView = view;
    return unbinder;
  }

  /**
   * Subclasses can override this to return an InnerUnbinder subclass that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.telrivio.telrivio.adapters.DueDatesAdapter.Holder> implements butterknife.Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target is nulled after the first call, so clearing happens once and a repeated unbind throws
     * IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields bind filled, so the holder's views are unusable until the holder is
     * bound again.
     */
    protected void unbind(T target) {
      target.itemContainer = null;
      target.moduleTopShadow = null;
      target.moduleBottomShadow = null;
      target.icon = null;
      target.title = null;
      target.dueDate = null;
      target.grade = null;
      target.statusPill = null;
      target.bottomMargin = null;
      target.iconParent = null;
      target.topLeftAccessibilityView = null;
    }
  }
}
