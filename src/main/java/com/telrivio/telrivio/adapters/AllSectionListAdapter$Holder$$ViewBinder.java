/*
 * Finds fourteen views in a course block row and assigns them to an AllSectionListAdapter.Holder,
 * then returns an unbinder that nulls the same fourteen fields. Each lookup is required. Views
 * whose field is typed as a plain View are stored directly, and the rest go through castView to
 * the field's declared type. bind runs once per new row, and a second unbind call throws.
 */
package com.telrivio.telrivio.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrivio.telrivio.R;

public class AllSectionListAdapter$Holder$$ViewBinder<T extends AllSectionListAdapter.Holder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A row layout without one of these ids makes binding fail right away, and the quoted field
    // name appears in the error. No holder is ever left half-filled without notice.
    view = finder.findRequiredView(source, R.id.course_block_title, "field 'title'");
    target.title = finder.castView(view, R.id.course_block_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.module_top_shadow, "field 'moduleTopShadow'");
    target.moduleTopShadow = finder.castView(view, R.id.module_top_shadow, "field 'moduleTopShadow'");
    view = finder.findRequiredView(source, R.id.module_bottom_shadow, "field 'moduleBottomShadow'");
    target.moduleBottomShadow = finder.castView(view, R.id.module_bottom_shadow, "field 'moduleBottomShadow'");
    view = finder.findRequiredView(source, R.id.item_parent, "field 'itemContainer'");
    target.itemContainer = finder.castView(view, R.id.item_parent, "field 'itemContainer'");
    view = finder.findRequiredView(source, R.id.item_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.item_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'blockTitle'");
    target.blockTitle = finder.castView(view, R.id.item_title, "field 'blockTitle'");
    view = finder.findRequiredView(source, R.id.item_date, "field 'dueDate'");
    target.dueDate = finder.castView(view, R.id.item_date, "field 'dueDate'");
    view = finder.findRequiredView(source, R.id.item_grade, "field 'grade'");
    target.grade = finder.castView(view, R.id.item_grade, "field 'grade'");
    view = finder.findRequiredView(source, R.id.item_status_pill, "field 'statusPill'");
    target.statusPill = finder.castView(view, R.id.item_status_pill, "field 'statusPill'");
    // The blockDivider field is declared as View, so no cast is needed and the found view is
    // assigned as is.
    view = finder.findRequiredView(source, R.id.block_divider, "field 'blockDivider'");
    target.blockDivider = view;
    // bottomMargin is also a plain View and is stored without castView.
    view = finder.findRequiredView(source, R.id.item_bottom_margin, "field 'bottomMargin'");
    target.bottomMargin = view;
    view = finder.findRequiredView(source, R.id.all_course_items_title, "field 'allCouseItemsTitle'");
    target.allCouseItemsTitle = finder.castView(view, R.id.all_course_items_title, "field 'allCouseItemsTitle'");
    view = finder.findRequiredView(source, R.id.item_content_parent, "field 'contentParentLinearLayout'");
    target.contentParentLinearLayout = finder.castView(view, R.id.item_content_parent, "field 'contentParentLinearLayout'");
    // topLeftAccessibilityView is declared as View, so the lookup result is assigned directly like
    // the divider and margin.
    view = finder.findRequiredView(source, R.id.top_left_icon_description, "field 'topLeftAccessibilityView'");
    target.topLeftAccessibilityView = view;
    // The unbinder holds the holder until unbind is called, which is what lets it clear these same
    // fields later.
    return unbinder;
  }

  /**
   * A subclass can override this hook to supply an unbinder that does more cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AllSectionListAdapter.Holder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulling target after the first pass makes a second call throw IllegalStateException instead
     * of quietly doing nothing.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears each field that bind assigned, so a holder kept in a view's tag stops holding
     * references to its child views.
     */
    protected void unbind(T target) {
      target.title = null;
      target.moduleTopShadow = null;
      target.moduleBottomShadow = null;
      target.itemContainer = null;
      target.icon = null;
      target.blockTitle = null;
      target.dueDate = null;
      target.grade = null;
      target.statusPill = null;
      target.blockDivider = null;
      target.bottomMargin = null;
      target.allCouseItemsTitle = null;
      target.contentParentLinearLayout = null;
      target.topLeftAccessibilityView = null;
    }
  }
}
