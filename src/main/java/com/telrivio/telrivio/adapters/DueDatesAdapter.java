/*
 * Supplies a ListView with one module row per due date. getView reuses or inflates a row and pulls
 * the matching DueDate and its ModuleJson. It hands the row's views to ModuleAdapterHelper to set
 * background, icon, date, grade and status, and sets the title itself. A tap opens the mobile
 * homework screen for module types 22 and 23, or shows an unavailable toast otherwise. The holder
 * field is shared state: getView assigns it for the row being built and setRowTitle reads it, so
 * setRowTitle only works inside that call.
 */
package com.telrivio.telrivio.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivio.telrivio.R;
import com.telrivio.telrivio.activities.html5.MobileHomeworkActivity;
import com.telrivio.telrivio.api.jsonObjects.ModuleJson;
import com.telrivio.telrivio.applications.SLApp;
import com.telrivio.telrivio.models.DueDates;
import com.telrivio.telrivio.utils.AnalyticsHelper;
import com.telrivio.telrivio.utils.Constants;
import com.telrivio.telrivio.utils.ModuleAdapterHelper;

import java.util.ArrayList;

public class DueDatesAdapter extends BaseAdapter{
    /**
     * Holder of the row most recently passed through getView; each call overwrites it.
     */
    Holder holder;
    private ArrayList<DueDates.DueDate> datesList;
    private Context context;

    public DueDatesAdapter(Context context, ArrayList<DueDates.DueDate> datesList) {
        this.context = context;
        this.datesList = datesList;
    }

    @Override
    public int getCount() {
        return (this.datesList != null) ? this.datesList.size() : 0;
    }

    /**
     * Reads the row position from the view's plain tag and returns that entry's id. The tag must
     * hold an Integer position within the list, or the cast or the get throws.
     */
    public int getModuleId(View v) {
        int position = (int) v.getTag();
        return datesList.get(position).getId();
    }

    @Nullable
    @Override
    public DueDates.DueDate getItem(int position) {
        // A null list yields null; otherwise an out-of-range position throws from ArrayList.get.
        return (this.datesList != null) ? this.datesList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Together with getItemViewType this gives every row its own view type, so ListView hands back
     * a convertView only for the same position. The count is fixed while a list view holds the
     * adapter, so it covers the longest list shown (the next due dates), and at least one.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(Constants.DUE_DATES_MAX_LIST_SIZE, this.getCount());
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // Inflated without a parent, so the layout params on the row's root are not applied.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_block_module, null);
            holder = new Holder(convertView);
            // keyed tag keeps the plain tag free for the position lookup in getModuleId
            convertView.setTag(R.id.item_parent, holder);
        } else {
            holder = (Holder) convertView.getTag(R.id.item_parent);
        }

        // Only module types 22 and 23 count as mobile. That flag drives both the background style
        // and which click branch runs.
        final boolean isMobile = (datesList.get(position).getModuleType() == 22 || datesList.get(position).getModuleType() == 23);
        ModuleJson moduleDetails = datesList.get(position).getModuleJson();

        // Besides this row's flag, the helper receives whether the neighbouring visible entries
        // are mobile, so it has the information to style a row's shadows and margin from its
        // neighbours.
        ModuleAdapterHelper.setRowBackground(isMobile, holder.itemContainer, holder.bottomMargin, holder.moduleBottomShadow, holder.moduleTopShadow, ModuleAdapterHelper.getNextVisibileDueDateIsMobile(datesList, position), ModuleAdapterHelper.getPreviousVisibileDueDateIsMobile(datesList, position));
        ModuleAdapterHelper.setRowIcon(moduleDetails, holder.icon, holder.topLeftAccessibilityView);
        setRowTitle(position);
        ModuleAdapterHelper.setRowDate(moduleDetails, true, holder.dueDate);
        ModuleAdapterHelper.setRowGrade(moduleDetails, true, holder.grade);

        // setRowStatus both fills the status pill and returns the status code that the click
        // handler later uses for the past-due decision.
        final int status = ModuleAdapterHelper.setRowStatus(true, moduleDetails, holder.statusPill);

        // A new listener is set on every call, so the captured position, status and mobile flag
        // match the entry just bound.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                respondToItemClicked(position, status, isMobile);
            }
        });

        return convertView;
    }

    private void setRowTitle(int position){
        // A null title hides the view entirely instead of showing empty text.
        if(datesList.get(position).getTitle() != null) {
            holder.title.setText(datesList.get(position).getTitle());
        } else {
            holder.title.setVisibility(View.GONE);
        }
    }

    private void respondToItemClicked(int position, int status, boolean isMobile){
        DueDates.DueDate dueDate = datesList.get(position);

        if(isMobile) {
            AnalyticsHelper.getHelper().sendEvent("All Section", "HTML5 Homework Pressed");
            // Status 3 or 4 is passed on as past due; any other status opens the homework as not
            // past due.
            boolean isPastDue = status == 3 || status == 4;
            context.startActivity(MobileHomeworkActivity.newIntent(context, dueDate.getId(), isPastDue, dueDate.getTitle()));
        } else {
            AnalyticsHelper.getHelper().sendEvent("All Section", "Homework Unavailable Message");
            // The toast uses the application context and is centred on screen.
            Toast toast = Toast.makeText(SLApp.getSLApp(), SLApp.getSLApp().getResources().getString(R.string.unavailable_module), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }


    /**
     * Plain holder kept as a keyed tag on the row view; its constructor fills every field through
     * the binder.
     */
    public class Holder {

        @BindView(R.id.item_parent)
        RelativeLayout itemContainer;

        @BindView(R.id.module_top_shadow)
        ImageView moduleTopShadow;

        @BindView(R.id.module_bottom_shadow)
        ImageView moduleBottomShadow;

        @BindView(R.id.item_icon)
        ImageView icon;

        @BindView(R.id.item_title)
        TextView title;

        @BindView(R.id.item_date)
        TextView dueDate;

        @BindView(R.id.item_grade)
        TextView grade;

        @BindView(R.id.item_status_pill)
        TextView statusPill;

        @BindView(R.id.item_bottom_margin)
        View bottomMargin;

        @BindView(R.id.item_icon_parent)
        RelativeLayout iconParent;

        @BindView(R.id.top_left_icon_description)
        View topLeftAccessibilityView;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
