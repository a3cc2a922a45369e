/*
 * Feeds a RecyclerView one course row per entry of the given list. Each row gets a stripe colour
 * chosen by its position, the course's display name, and either its next due date or a faded
 * placeholder. Tapping a row opens the course through AllCoursesActivity and logs an analytics
 * event. The adapter keeps the list reference it was given and reads it on every bind and count.
 */
package com.telrivio.telrivio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivio.telrivio.R;
import com.telrivio.telrivio.activities.allCourses.AllCoursesActivity;
import com.telrivio.telrivio.models.Courses;
import com.telrivio.telrivio.utils.AnalyticsHelper;
import com.telrivio.telrivio.utils.ModuleStringBuilder;

import java.util.ArrayList;

public class CurrentCoursesAdapter extends RecyclerView.Adapter<CurrentCoursesAdapter.Holder>{

    /**
     * Held by reference, not copied; a null list counts as zero items.
     */
    private ArrayList<Courses.Course> courseList;
    Context context;

    public CurrentCoursesAdapter(Context context, ArrayList<Courses.Course> courseList){
        this.context = context;
        this.courseList = courseList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the row's layout params apply, but not attached, because
        // RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_course, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        setStripeColor(holder, position);
        holder.courseName.setText(courseList.get(position).getDisplayName());

        //determine next due date
        String dueDate = getDueDate(position);

        // getDueDate returns an empty string when the next due time is not in the future, so
        // emptiness alone picks the branch. Both branches set alpha because a recycled holder
        // keeps the previous row's value, and a faded 0.3 row must return to 1.
        if(!dueDate.isEmpty()) {
            //there is a due date in the "nextAssignmentsDue" field
            holder.courseDueDate.setAlpha(1f);
            holder.courseDueDate.setText(dueDate);
        }
        else{
            //there is no due date in the "nextAssignmentsDue" field
            holder.courseDueDate.setAlpha(0.3f);
            holder.courseDueDate.setText(context.getResources().getString(R.string.no_due_dates));
        }

    }

    @Override
    public int getItemCount() {
        // A null list makes the RecyclerView show no rows instead of throwing.
        return (this.courseList != null) ? this.courseList.size() : 0;
    }

    /**
     * Row holder. The binder fills its three fields in the constructor, and the whole row view is
     * the click target.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.course_color_stripe)
        View courseColorStripe;

        @BindView(R.id.adapter_course_name)
        TextView courseName;

        @BindView(R.id.course_due_date)
        TextView courseDueDate;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the course from the shared Courses current-courses list, not from courseList,
            // at the holder's current adapter position, and passes that position as well. The
            // third argument is 0 here, where the past-courses adapter passes 1.
            AllCoursesActivity.openCourse(Courses.getCourses().getCurrentCoursesList().get(getAdapterPosition()).getId(), getAdapterPosition(), 0, false);
            AnalyticsHelper.getHelper().sendEvent("Courses", "Current Course Selected");
        }
    }

    private void setStripeColor(Holder holder, int position){
        // Positions cycle through eight colours: position 10 gives 10 % 8 = 2, so
        // course_primary_2. Adapter positions are not negative, so one case always matches.
        int colorTheme = position%8;
        switch(colorTheme){
            case 0:
                holder.courseColorStripe.setBackgroundColor(context.getResources().getColor(R.color.course_primary_0));
                break;
            case 1:
                holder.courseColorStripe.setBackgroundColor(context.getResources().getColor(R.color.course_primary_1));
                break;
            case 2:
                holder.courseColorStripe.setBackgroundColor(context.getResources().getColor(R.color.course_primary_2));
                break;
            case 3:
                holder.courseColorStripe.setBackgroundColor(context.getResources().getColor(R.color.course_primary_3));
                break;
            case 4:
                holder.courseColorStripe.setBackgroundColor(context.getResources().getColor(R.color.course_primary_4));
                break;
            case 5:
                holder.courseColorStripe.setBackgroundColor(context.getResources().getColor(R.color.course_primary_5));
                break;
            case 6:
                holder.courseColorStripe.setBackgroundColor(context.getResources().getColor(R.color.course_primary_6));
                break;
            case 7:
                holder.courseColorStripe.setBackgroundColor(context.getResources().getColor(R.color.course_primary_7));
                break;
        }
    }

    private String getDueDate(int position) {
        String dueDate = "";

        // Milliseconds become whole seconds, so getNextAssignmentsDue is compared as epoch
        // seconds. With now = 1,000,000 and a due value of 1,000,500, the prefixed date text is
        // built. A due value of 1,000,000 or less keeps the empty string.
        long currentTimeInEpoch = System.currentTimeMillis() / 1000L;

        if(currentTimeInEpoch < courseList.get(position).getNextAssignmentsDue()) {
            //our next assignment due has not passed
            dueDate = context.getResources().getString(R.string.next_due_date) + ModuleStringBuilder.epochToDateString_mmmdyyyyyhmma(courseList.get(position).getNextAssignmentsDue());
        }
        return dueDate;
    }

}
