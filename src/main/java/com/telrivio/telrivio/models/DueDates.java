/*
 * Turns a list of module JSON objects into DueDate entries sorted by due time, then picks the
 * earliest upcoming, incomplete, visible ones of four module types into a shorter list. The
 * constructor does all the work in one pass: it wraps each module, sorts ascending by timeKey,
 * then builds the short list. Both lists reflect the clock at construction and are not rebuilt
 * later. Each DueDate copies fields from its module and formats a date string and a score string
 * for display.
 */
package com.telrivio.telrivio.models;

import android.support.annotation.Nullable;

import com.telrivio.telrivio.R;
import com.telrivio.telrivio.api.jsonObjects.ModuleJson;
import com.telrivio.telrivio.applications.SLApp;
import com.telrivio.telrivio.utils.BlockAndModuleVisibility;
import com.telrivio.telrivio.utils.Constants;
import com.telrivio.telrivio.utils.ModuleStringBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DueDates {

    private ArrayList<DueDate> dueDates;
    private ArrayList<DueDate> nextFiveDueDates;

    public DueDates(ArrayList<ModuleJson> moduleJsonArrayList) {
        if (dueDates == null) {
            dueDates = new ArrayList<DueDate>();
        }
        else {
            dueDates.clear();
        }

        // Add due dates.
        for (ModuleJson moduleJson : moduleJsonArrayList) {
            // Every module becomes an entry, hidden or completed ones included; filtering happens
            // only in buildNextFive. A null argument throws, and an empty list yields two empty
            // lists.
            dueDates.add(new DueDate(moduleJson));
        }

        // Sorting must come first because buildNextFive keeps the first matches in list order,
        // which makes them the earliest dates.
        sortDueDates();
        buildNextFive();
    }

    public ArrayList<DueDate> getDueDates() {
        return dueDates;
    }

    @Nullable
    public DueDate getDueDate(int position) {
         // Indexes the sorted list, so position 0 is the earliest due date; an out-of-range
         // position throws instead of returning null.
         return dueDates.get(position);
    }

    @Nullable
    public ArrayList<DueDate> getNextFiveDueDates() {
        return nextFiveDueDates;
    }
    private void sortDueDates() {
        Collections.sort(dueDates, new DateComparator());
    }

    /**
     * Build Next Five.
     *
     * This builds a list that has the next upcoming
     * due dates, up to the maximum list size. If there
     * are fewer, it holds the number available.
     *
     * It only adds a due date if its module is visible,
     * of one of the listed module types, and has not
     * been completed yet.
     */
    private void buildNextFive() {
        // Add due dates to list.
        if (nextFiveDueDates == null) {
            nextFiveDueDates = new ArrayList<DueDate>();
        }
        else {
            nextFiveDueDates.clear();
        }

        // Add upcoming due dates only.
        long currentTime = (System.currentTimeMillis() / 1000);
        // currentTime is in seconds, so timeKey is compared as epoch seconds; entries due at or
        // before now are skipped.
        for (DueDate dueDate : dueDates) {
            // The size check stops additions at Constants.DUE_DATES_MAX_LIST_SIZE, but the loop
            // still visits every entry. For example, with a limit of 5 and seven future matches,
            // the five earliest are kept because the list is already sorted. Any complete value
            // other than 1 counts as not done.
            if (
                    dueDate.getTimeKey() > currentTime &&
                            nextFiveDueDates.size() < Constants.DUE_DATES_MAX_LIST_SIZE &&
                            BlockAndModuleVisibility.isModuleVisible(dueDate.getModuleJson()) &&
                            (
                                    dueDate.getModuleType() == 1 ||
                                            dueDate.getModuleType() == 7 ||
                                            dueDate.getModuleType() == 22 ||
                                            dueDate.getModuleType() == 23
                            ) &&
                            (
                                    dueDate.getComplete() != 1
                            )
            ) {
                nextFiveDueDates.add(dueDate);
            }
        }
    }

    class DateComparator implements Comparator<DueDate> {
        public int compare(DueDate d1, DueDate d2) {
            // Returns 1, 0 or -1 from a direct comparison of the long keys, giving ascending order
            // by due time; equal keys keep their input order because Collections.sort is stable.
            return d1.getTimeKey() > d2.getTimeKey() ? 1 :
                    d1.getTimeKey() == d2.getTimeKey() ? 0 : -1;
        }
    }

    /**
     * Inner class: Due Date.
     *
     * Wrapper class to hold all information
     * a due date needs. A due date is an instance
     * of a module (without the fetch module request).
     */
    public class DueDate {
        private ModuleJson moduleJson;

        private int id;
        private String title;
        private String score;
        private String dateAndTime;
        private int moduleType;
        private int visible;
        private int complete;
        private int started;
        private long timeKey;                 // Sort by epoch date.

        public DueDate(ModuleJson moduleJson) {
            this.moduleJson = moduleJson;
            this.id = moduleJson.getId();
            this.title = moduleJson.getTextRaw();
            // timeKey and dateAndTime both come from the same due time, so the sort order matches
            // the shown date.
            this.timeKey = moduleJson.getTimeDue();
            this.dateAndTime = ModuleStringBuilder.epochToDateString_mdyyyyyhmma(moduleJson.getTimeDue());

            // Add score.
            if (moduleJson.getHideScore()) {
                // A hidden score takes priority, so this string is shown even when grade points
                // exist.
                this.score = SLApp.getSLApp().getResources().getString(R.string.score_na);
            }
            else if (
                    moduleJson.getFinalGradePoints() != null &&
                    moduleJson.getFinalGradePoints().doubleValue() != -1.0
            ){
                // Reached only when points are non-null and not -1.0; a value of -1.0 is handled
                // like missing points and gets the dash below.
                this.score = ModuleStringBuilder.getModuleScore(
                        moduleJson.getFinalGradePoints(),
                        moduleJson.getFinalGradeTotal()
                );
            }
            else {
                this.score = SLApp.getSLApp().getResources().getString(R.string.due_date_dash);
            }

            this.moduleType = moduleJson.getModuleType();
            this.visible = moduleJson.getVisible();
            // complete and started come from the module's Ibis values; buildNextFive reads
            // complete to skip finished work.
            this.complete = moduleJson.getIbisComplete();
            this.started = moduleJson.getIbisStarted();
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        public long getTimeKey() {
            return timeKey;
        }

        public int getId() {
            return id;
        }

        public int getModuleType() {
            return moduleType;
        }

        @Nullable
        public String getDateAndTime() {
            return dateAndTime;
        }

        @Nullable
        public String getScore() {
            return score;
        }

        public int getVisible() {
            return visible;
        }

        public int getComplete() {
            return complete;
        }

        public int getStarted() {
            return started;
        }

        public ModuleJson getModuleJson() {
            return moduleJson;
        }
    }
}
