/*
 * Builds ListView rows from a list that mixes ModuleJson entries with marker strings. Each row
 * inflates layout_course_block and keeps its Holder in the view tag. getView shows a module row, a
 * course title, an empty-module notice, a divider or a section title, depending on the entry.
 * Module rows are styled through ModuleAdapterHelper and get a click handler. For types 22 and 23
 * the handler opens MobileHomeworkActivity, and for other types it shows an "unavailable" toast.
 * The holder field is shared: getView sets it, and the public show, hide and size helpers act on
 * whichever row it holds, so they only work while that row is being bound.
 */
package com.telrivio.telrivio.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivio.telrivio.R;
import com.telrivio.telrivio.activities.html5.MobileHomeworkActivity;
import com.telrivio.telrivio.api.jsonObjects.ModuleJson;
import com.telrivio.telrivio.applications.SLApp;
import com.telrivio.telrivio.utils.AnalyticsHelper;
import com.telrivio.telrivio.utils.ModuleAdapterHelper;

import java.util.ArrayList;

public class AllSectionListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Object> blocksList;
    /**
     * Points at the holder of the row that getView is binding right now. Every helper method
     * writes to this holder.
     */
    private Holder holder;

    public AllSectionListAdapter(Context context, ArrayList<Object> blocksList) {
        this.context = context;
        this.blocksList = blocksList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return blocksList != null ? blocksList.size() : 0;
    }

    @Nullable
    @Override
    public Object getItem(int i) {
        // A null list returns null. An index out of range still throws from ArrayList.get.
        return blocksList != null ? blocksList.get(i) : null;
    }

    /**
     * getItemViewType returns the position, so each position is its own view type and the count
     * has to match the number of rows. With 5 entries there are 5 types, and position 3 only gets
     * back a recycled view that was last used at position 3.
     */
    @Override
    public int getViewTypeCount() {
        // ListView requires at least one view type
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Every row reports id 0, so row ids can't tell rows apart.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View vi = view;
        // Cleared before the branch so it always ends up as this row's holder: either a new one or
        // the one stored in the recycled view's tag.
        holder = null;

        if (view == null) {
            vi = LayoutInflater.from(context).inflate(R.layout.layout_course_block, null);
            holder = new Holder(vi);
            // Storing the holder in the tag lets a recycled view skip the view lookups next time.
            vi.setTag(holder);
        } else {
            holder = (Holder) vi.getTag();
        }

        // A ModuleJson entry is drawn as a module row, and anything else is treated as a String
        // marker.
        if (blocksList.get(i) instanceof ModuleJson) {

            ModuleJson moduleJson = (ModuleJson) blocksList.get(i);

            // Module rows hide the section title and divider but keep the bottom margin visible.
            setBlockTitleInvisible();

            // A visible value of exactly 1 draws the row at full opacity. Any other value dims it
            // to 0.6.
            if(moduleJson.getVisible() == 1)
                setModuleVisible();
            else
                setModuleInvisible();

            setUpModuleDetails(moduleJson, i);

        } else {
            // Non-module entries must be Strings. Any other type throws ClassCastException here.
            String blockString = (String) blocksList.get(i);

            switch (blockString) {
                // The course title row hides both the section title and the module details, and
                // shows only the "all course items" heading.
                case "course_title":
                    setBlockTitleInvisible();
                    setModuleDetailInvisible();
                    showAllCourseTitle();
                    break;
                // Marks a block with no modules: details are hidden, and the title uses the
                // smaller size with the no-modules text.
                case "empty_module":
                    setModuleDetailInvisible();
                    setCorrectTextSize(false);
                    holder.title.setText(context.getString(R.string.block_no_modules));
                    break;
                // The divider is left out of accessibility, so screen readers skip it.
                case "divider":
                    hideAllButDivider();
                    vi.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    break;
                // Any other string is used as a section title: large text, title color, and the
                // string itself as the text.
                default:
                    setModuleDetailInvisible();
                    setCorrectTextSize(true);
                    holder.title.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.all_section_block_title));
                    holder.title.setText(blockString);
                    break;
            }
        }

        return vi;
    }

    /**
     * Only makes the heading visible. Hiding it is left to setModuleDetailInvisible and
     * hideAllButDivider.
     */
    public void showAllCourseTitle(){
        holder.allCouseItemsTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all module parts and the course heading but leaves the section title alone, so the
     * callers can reuse it for text.
     */
    public void setModuleDetailInvisible(){
        holder.icon.setVisibility(View.GONE);
        holder.blockTitle.setVisibility(View.GONE);
        holder.dueDate.setVisibility(View.GONE);
        holder.grade.setVisibility(View.GONE);
        holder.statusPill.setVisibility(View.GONE);
        holder.itemContainer.setVisibility(View.GONE);
        holder.blockDivider.setVisibility(View.GONE);
        holder.bottomMargin.setVisibility(View.GONE);
        holder.allCouseItemsTitle.setVisibility(View.GONE);
    }

    /**
     * Hides the section title and the divider while keeping the bottom margin shown for module
     * spacing.
     */
    public void setBlockTitleInvisible(){
        holder.title.setVisibility(View.GONE);
        holder.blockDivider.setVisibility(View.GONE);
        holder.bottomMargin.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes setModuleInvisible. Both are needed because a recycled view may still carry the
     * dimmed alpha.
     */
    public void setModuleVisible(){
        holder.itemContainer.setAlpha(1.0f);
        holder.blockTitle.setAlpha(1.0f);
        holder.statusPill.setAlpha(1.0f);
    }

    public void setModuleInvisible(){
        holder.itemContainer.setAlpha(0.6f);
        holder.blockTitle.setAlpha(0.6f);
        holder.statusPill.setAlpha(0.6f);
    }

    /**
     * Shows only the divider and hides every other part, including the title and the bottom
     * margin.
     */
    public void hideAllButDivider(){
        holder.blockDivider.setVisibility(View.VISIBLE);
        holder.icon.setVisibility(View.GONE);
        holder.blockTitle.setVisibility(View.GONE);
        holder.dueDate.setVisibility(View.GONE);
        holder.grade.setVisibility(View.GONE);
        holder.statusPill.setVisibility(View.GONE);
        holder.itemContainer.setVisibility(View.GONE);
        holder.title.setVisibility(View.GONE);
        holder.bottomMargin.setVisibility(View.GONE);
        holder.allCouseItemsTitle.setVisibility(View.GONE);
    }

    public void setCorrectTextSize(boolean isTitle){
        // getDimension already returns pixels, so the text size is set in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        float titleSize = context.getResources().getDimension(R.dimen.large_all_row_title_text);
        float emptyBlockSize = context.getResources().getDimension(R.dimen.small_all_row_title_text);

        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,isTitle ? titleSize : emptyBlockSize);
    }

    /**
     * Holds the row's child views. The view binder fills them through ButterKnife.bind in the
     * constructor.
     */
    public class Holder{
        @BindView(R.id.course_block_title)
        TextView title;
        @BindView(R.id.module_top_shadow)
        ImageView moduleTopShadow;
        @BindView(R.id.module_bottom_shadow)
        ImageView moduleBottomShadow;
        @BindView(R.id.item_parent)
        RelativeLayout itemContainer;
        @BindView(R.id.item_icon)
        ImageView icon;
        @BindView(R.id.item_title)
        TextView blockTitle;
        @BindView(R.id.item_date)
        TextView dueDate;
        @BindView(R.id.item_grade)
        TextView grade;
        @BindView(R.id.item_status_pill)
        TextView statusPill;
        @BindView(R.id.block_divider)
        View blockDivider;
        @BindView(R.id.item_bottom_margin)
        View bottomMargin;
        @BindView(R.id.all_course_items_title)
        TextView allCouseItemsTitle;
        @BindView(R.id.item_content_parent)
        LinearLayout contentParentLinearLayout;
        @BindView(R.id.top_left_icon_description)
        View topLeftAccessibilityView;

        public Holder(View view){
            ButterKnife.bind(this, view);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Module Rows
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private void setUpModuleDetails(final ModuleJson moduleDetails, final int position) {

        // Types 1, 7, 22 and 23 count as assignments. This flag decides how the helper fills the
        // title, date, grade and status views.
        boolean isAssignment = false;

        if (moduleDetails.getModuleType() == 1 || moduleDetails.getModuleType() == 22 || moduleDetails.getModuleType() == 23 || moduleDetails.getModuleType() == 7)
            isAssignment = true;

        // module types 22 and 23 open in the mobile homework screen
        final boolean isMobile = moduleDetails.getModuleType() == 22 || moduleDetails.getModuleType() == 23;
        // Whether the next and previous visible modules are mobile is passed in too, so the helper
        // can set the row background and shadows from its neighbors.
        ModuleAdapterHelper.setRowBackground(isMobile, holder.itemContainer, holder.bottomMargin, holder.moduleBottomShadow, holder.moduleTopShadow, ModuleAdapterHelper.getNextVisibileModuleIsMobile(blocksList, position), ModuleAdapterHelper.getPreviousVisibileModuleIsMobile(blocksList, position));

        ModuleAdapterHelper.setRowIcon(moduleDetails, holder.icon, holder.topLeftAccessibilityView);
        ModuleAdapterHelper.setRowBlockTitle(moduleDetails, isAssignment, holder.blockTitle);
        ModuleAdapterHelper.setRowDate(moduleDetails, isAssignment, holder.dueDate);
        ModuleAdapterHelper.setRowGrade(moduleDetails, isAssignment, holder.grade);
        // The status that setRowStatus returns is kept for the click handler, which uses it to
        // tell whether the homework is past due.
        final int status = ModuleAdapterHelper.setRowStatus(isAssignment, moduleDetails, holder.statusPill);

        // The click handler captures position, status and isMobile as they are at bind time. A
        // recycled row gets a new handler on each bind.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                respondToItemClicked(position, status, isMobile);
            }
        });
    }

    private void respondToItemClicked(int position, int status, boolean isMobile) {

        // The entry at the position is checked again on click, and nothing happens if it is not a
        // module.
        if (blocksList.get(position) instanceof ModuleJson) {
            ModuleJson moduleJson = (ModuleJson) blocksList.get(position);

            if (isMobile) {
                AnalyticsHelper.getHelper().sendEvent("All Section", "HTML5 Homework Pressed");
                // statuses 3 and 4 count as past due
                boolean isPast = status == 3 || status == 4;
                // Passes the module id, the past-due flag and the raw text to the homework screen.
                context.startActivity(MobileHomeworkActivity.newIntent(context, moduleJson.getId(), isPast, moduleJson.getTextRaw()));
            } else {
                // For example, a type 7 module that is not mobile logs "Homework Unavailable
                // Message", while a resource type logs "Resource Unavailable Message". Both then
                // show the same toast.
                if (moduleJson.getModuleType() == 1 || moduleJson.getModuleType() == 7) {
                    AnalyticsHelper.getHelper().sendEvent("All Section", "Homework Unavailable Message");
                } else {
                    AnalyticsHelper.getHelper().sendEvent("All Section", "Resource Unavailable Message");
                }

                // The toast is built with the application context and centered on the screen.
                Toast toast = Toast.makeText(SLApp.getSLApp(), SLApp.getSLApp().getResources().getString(R.string.unavailable_module), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }
}
