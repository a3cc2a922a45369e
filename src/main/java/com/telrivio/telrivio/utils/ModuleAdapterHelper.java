/*
 * Decides how rows in a module list look: four neighbour scans and a set of row-filling methods.
 * Each scan reports whether the nearest visible row before or after a position is a module of type
 * 22 or 23. Those two results match the nextRowMobile and previousRowMobile inputs of
 * setRowBackground. Each setRow method writes one part of a row from a ModuleJson: icon, due date,
 * grade, title or status pill. They take text and spoken descriptions from ModuleStringBuilder and
 * resources from the application singleton. No state is shared, since every method is static and
 * only changes the views it is handed.
 */
package com.telrivio.telrivio.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivio.telrivio.R;
import com.telrivio.telrivio.api.jsonObjects.ModuleJson;
import com.telrivio.telrivio.applications.SLApp;
import com.telrivio.telrivio.models.DueDates;

import java.util.ArrayList;

/**
 * A class to handle some of the data manipulation for the ModuleAdapters for module display lists
 */
public class ModuleAdapterHelper {

    /**
     * Holds nothing; the helpers are static and need no instance.
     */
    public ModuleAdapterHelper() {

    }

    /**
     * Return whether the next visible module is a mobile only module
     * @param blocksList
     * @param position
     * @return boolean - true if the next row is a mobile only module
     */
    public static boolean getNextVisibileModuleIsMobile(ArrayList<Object> blocksList, int position) {
        // determine if the next visible row is a mobile block

        int nextPosition = position + 1;

        // Stays false when the start index is out of range, when the scan runs off the end, or
        // when it meets an entry that is null or not a ModuleJson.
        boolean nextRowMobile = false;

        // Only position + 1 is range-checked. A position of -1 therefore starts the scan at index
        // 0, while the last index or anything beyond makes nextPosition reach size and skips the
        // loop entirely.
        if (nextPosition >= 0 && nextPosition < blocksList.size()) {
            boolean lookAhead = true;
            while (lookAhead && nextPosition < blocksList.size()) {
                // A null or non-ModuleJson entry ends the search with false rather than being
                // skipped, so any other kind of row blocks the look-ahead. Example: entries
                // [module, hidden module, visible module of type 22] with position 0 move to index
                // 1, find it hidden, step to index 2 and return true.
                if (blocksList.get(nextPosition) != null && blocksList.get(nextPosition) instanceof ModuleJson) {
                    ModuleJson moduleJson = (ModuleJson) blocksList.get(nextPosition);
                    // Only a visible value of exactly 1 counts; any other value is stepped over as
                    // hidden.
                    if (moduleJson.getVisible() == 1) {
                        // module types 22 and 23 are mobile modules
                        if (moduleJson.getModuleType() == 22 || moduleJson.getModuleType() == 23) {
                            nextRowMobile = true;
                        } else {
                            nextRowMobile = false;
                        }
                        // The first visible module settles the result, whatever lies after it.
                        lookAhead = false;
                    } else {
                        nextPosition++;
                    }
                } else {
                    lookAhead = false;
                }
            }
        }

        return nextRowMobile;
    }

    /**
     * Same forward scan as getNextVisibileModuleIsMobile, but over a typed DueDate list, so no
     * type check is needed. Hidden dates are skipped and only a null entry stops the search early.
     * Example: dates [any, hidden, visible type 23] with position 0 skip index 1 and return true
     * at index 2.
     */
    public static boolean getNextVisibileDueDateIsMobile(ArrayList<DueDates.DueDate> datesList, int position) {
        // determine if the next visible row is a mobile block

        int nextPosition = position + 1;

        boolean nextRowMobile = false;

        // Returns false at once for the last position or one out of range.
        if (nextPosition >= 0 && nextPosition < datesList.size()) {
            boolean lookAhead = true;
            while (lookAhead && nextPosition < datesList.size()) {
                if (datesList.get(nextPosition) != null) {
                    DueDates.DueDate dueDate = datesList.get(nextPosition);
                    // As with modules, only a visible value of 1 makes a date count as the
                    // neighbour.
                    if (dueDate.getVisible() == 1) {
                        if (dueDate.getModuleType() == 22 || dueDate.getModuleType() == 23) {
                            nextRowMobile = true;
                        } else {
                            nextRowMobile = false;
                        }
                        lookAhead = false;
                    } else {
                        nextPosition++;
                    }
                } else {
                    lookAhead = false;
                }
            }
        }

        return nextRowMobile;
    }

    /**
     * Return whether the previous visible module is a mobile only module
     * @param blocksList
     * @param position
     * @return boolean - true if the previous row is a mobile only module
     */
    public static boolean getPreviousVisibileModuleIsMobile(ArrayList<Object> blocksList, int position) {
        // determine if the previous visible row is a mobile block

        int previousPosition = position - 1;

        // Stays false if the backward scan passes index 0, meets a null or non-ModuleJson entry,
        // or starts out of range.
        boolean previousRowMobile = false;

        // The upper bound is tested once. After that the index only decreases, so the loop needs
        // only the >= 0 test. Position 0 gives -1 and returns false, as does any position greater
        // than size.
        if (previousPosition >= 0 && previousPosition < blocksList.size()) {
            boolean lookAhead = true;
            while (lookAhead && previousPosition >= 0) {
                // A null or non-ModuleJson entry stops the backward walk with false. Example:
                // entries [visible type 23, hidden module, current row] with position 2 step from
                // index 1 to index 0 and return true.
                if (blocksList.get(previousPosition) != null && blocksList.get(previousPosition) instanceof ModuleJson) {
                    ModuleJson moduleJson = (ModuleJson) blocksList.get(previousPosition);
                    if (moduleJson.getVisible() == 1) {
                        if (moduleJson.getModuleType() == 22 || moduleJson.getModuleType() == 23) {
                            previousRowMobile = true;
                        } else {
                            previousRowMobile = false;
                        }
                        lookAhead = false;
                    } else {
                        previousPosition--;
                    }
                } else {
                    lookAhead = false;
                }
            }
        }

        return previousRowMobile;
    }

    /**
     * Backward counterpart of getNextVisibileDueDateIsMobile: hidden dates are passed over and a
     * null entry ends the search with false.
     */
    public static boolean getPreviousVisibileDueDateIsMobile(ArrayList<DueDates.DueDate> datesList, int position) {
        // determine if the previous visible row is a mobile block

        int previousPosition = position - 1;

        boolean previousRowMobile = false;

        if (previousPosition >= 0 && previousPosition < datesList.size()) {
            boolean lookAhead = true;
            while (lookAhead && previousPosition >= 0) {
                if (datesList.get(previousPosition) != null) {
                    DueDates.DueDate dueDate = datesList.get(previousPosition);
                    if (dueDate.getVisible() == 1) {
                        if (dueDate.getModuleType() == 22 || dueDate.getModuleType() == 23) {
                            previousRowMobile = true;
                        } else {
                            previousRowMobile = false;
                        }
                        lookAhead = false;
                    } else {
                        previousPosition--;
                    }
                } else {
                    lookAhead = false;
                }
            }
        }

        return previousRowMobile;
    }

    /**
     * Set the module icon on the module row
     * @param moduleDetails
     * @param moduleIcon
     * @param iconHolder
     */
    public static void setRowIcon(ModuleJson moduleDetails, ImageView moduleIcon, View iconHolder) {
        // Picks the image and the spoken description together from the module type. Types 7 and 1
        // share the same desktop image and description.
        if (moduleDetails.getModuleType() == 7) {
            // display desktop asset picture
            moduleIcon.setImageResource(R.drawable.sapling_desktop);
            iconHolder.setContentDescription(SLApp.getSLApp().getString(R.string.web_activity_icon_description));
        } else if (moduleDetails.getModuleType() == 1) {
            // display desktop asset picture
            moduleIcon.setImageResource(R.drawable.sapling_desktop);
            iconHolder.setContentDescription(SLApp.getSLApp().getString(R.string.web_activity_icon_description));
        } else if (moduleDetails.getModuleType() == 22 || moduleDetails.getModuleType() == 23) {
            // display mobile asset picture
            moduleIcon.setImageResource(R.drawable.sapling_mobile);
            iconHolder.setContentDescription(SLApp.getSLApp().getString(R.string.mobile_activity_icon_description));
        } else if (moduleDetails.getModuleType() == 12) {
            // display resource file picture
            int resourceType = FileTypeHelper.getFileTypeFromUrl(moduleDetails.getResourceReference());
            switch (resourceType) {
                case 1: {
                    // document
                    moduleIcon.setImageResource(R.drawable.doc_icon);
                    iconHolder.setContentDescription(SLApp.getSLApp().getString(R.string.document_resource_icon_description));
                    break;
                }
                case 2: {
                    // web
                    moduleIcon.setImageResource(R.drawable.web_icon);
                    iconHolder.setContentDescription(SLApp.getSLApp().getString(R.string.web_resource_icon_description));
                    break;
                }
                case 3: {
                    // video
                    moduleIcon.setImageResource(R.drawable.mov_icon);
                    iconHolder.setContentDescription(SLApp.getSLApp().getString(R.string.video_resource_icon_description));
                    break;
                }
                case 4: {
                    // pdf
                    moduleIcon.setImageResource(R.drawable.pdf_icon);
                    iconHolder.setContentDescription(SLApp.getSLApp().getString(R.string.pdf_resource_icon_description));
                    break;
                }
                case 5: {
                    // ppt
                    moduleIcon.setImageResource(R.drawable.ppt_icon);
                    iconHolder.setContentDescription(SLApp.getSLApp().getString(R.string.powerpoint_resource_icon_description));
                    break;
                }
                case 6: {
                    // excel
                    moduleIcon.setImageResource(R.drawable.xls_icon);
                    iconHolder.setContentDescription(SLApp.getSLApp().getString(R.string.excel_resource_icon_description));
                    break;
                }
                case 7: {
                    // image
                    moduleIcon.setImageResource(R.drawable.pic_icon);
                    iconHolder.setContentDescription(SLApp.getSLApp().getString(R.string.image_resource_icon_description));
                    break;
                }
                default: {
                    // An unlisted resource code gets the web icon with the web resource
                    // description. The final else below pairs the same icon with the web activity
                    // description instead.
                    moduleIcon.setImageResource(R.drawable.web_icon);
                    iconHolder.setContentDescription(SLApp.getSLApp().getString(R.string.web_resource_icon_description));
                }
            }
        } else {
            // Every module type not matched above lands here.
            moduleIcon.setImageResource(R.drawable.web_icon);
            iconHolder.setContentDescription(SLApp.getSLApp().getString(R.string.web_activity_icon_description));
        }
    }

    /**
     * Set the due date on the module row
     * @param moduleDetails
     * @param isAssignment
     * @param dueDate
     */
    public static void setRowDate(ModuleJson moduleDetails, boolean isAssignment, TextView dueDate) {
        // set the due date
        if (isAssignment) {
            // Due times are seconds since 1970, which ModuleStringBuilder multiplies by 1000 for
            // Date. Zero or a negative value means no due date, so the dash is shown instead.
            if (moduleDetails.getTimeDue() > 0) {
                String dateString = ModuleStringBuilder.epochToDateString_mdyyyyyhmma(moduleDetails.getTimeDue());
                dueDate.setText(dateString);
                dueDate.setContentDescription(ModuleStringBuilder.getDateAccessibilityString(dateString));
            } else {
                // No content description is set on this branch, so the view keeps whatever
                // description it already had.
                dueDate.setText(SLApp.getSLApp().getResources().getString(R.string.due_date_dash));
            }
        } else {
            // Nothing in this method makes the view visible again, so a reused view stays hidden
            // unless the caller resets it.
            dueDate.setVisibility(View.GONE);
        }
    }

    /**
     * Set the grade on the module row
     * @param moduleDetails
     * @param isAssignment
     * @param currentGrade
     */
    public static void setRowGrade(ModuleJson moduleDetails, boolean isAssignment, TextView currentGrade) {
        // set the current grade
        if (isAssignment) {
            // A hidden score takes precedence over stored points, so no grade is shown whenever
            // getHideScore is true.
            if (moduleDetails.getHideScore()) {
                currentGrade.setText(SLApp.getSLApp().getResources().getString(R.string.score_na));
                currentGrade.setContentDescription(SLApp.getSLApp().getString(R.string.grade_hidden));
            } else if (moduleDetails.getFinalGradePoints() == null || moduleDetails.getFinalGradePoints() == -1) {
                // Reached for null or -1 points. The null test comes first because comparing a
                // null Double with -1 would unbox it and throw NullPointerException.
                currentGrade.setText(SLApp.getSLApp().getResources().getString(R.string.due_date_dash));
            } else {
                // Whole numbers print without decimals and others with one decimal place. Example:
                // 8.5 points of 10 give "8.5/10".
                String gradeString = ModuleStringBuilder.getModuleScore(moduleDetails.getFinalGradePoints(), moduleDetails.getFinalGradeTotal());
                currentGrade.setText(gradeString);
                currentGrade.setContentDescription(ModuleStringBuilder.getGradeAccessibilityString(moduleDetails.getFinalGradePoints(), moduleDetails.getFinalGradeTotal()));
            }
        } else {
            // Non-assignment rows hide the grade; as with the date, nothing here restores
            // visibility.
            currentGrade.setVisibility(View.GONE);
        }
    }

    /**
     * Set the module row title
     * @param moduleDetails
     * @param isAssignment
     * @param rowTitle
     */
    public static void setRowBlockTitle(ModuleJson moduleDetails, boolean isAssignment, TextView rowTitle) {
        // set the block title
        if (moduleDetails.getTextRaw() != null && !isAssignment && moduleDetails.getModuleType() != 12) {
            // Only rows with non-null text that are neither assignments nor type 12 get the
            // section block title colour.
            rowTitle.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.all_section_block_title));
            rowTitle.setText(moduleDetails.getTextRaw());
        } else if (moduleDetails.getTextRaw() != null) {
            // Assignments and type 12 rows with text keep the view's current colour.
            rowTitle.setText(moduleDetails.getTextRaw());
        } else {
            // Only a null text hides the title; an empty string still shows an empty title.
            rowTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Set the status of the module row
     * @param isAssignment
     * @param moduleDetails
     * @param status
     * @return
     */
    public static int setRowStatus(boolean isAssignment, ModuleJson moduleDetails, TextView status) {
        // Returned unchanged for non-assignments, since no status is computed for them.
        int statusCode = -1;

        if (isAssignment) {
            // The code comes from the due time, the started and complete values and the module
            // type. It is returned to the caller even when the pill itself is hidden.
            statusCode = HomeworkStatus.getHomeworkStatus(moduleDetails.getTimeDue(), moduleDetails.getIbisStarted(), moduleDetails.getIbisComplete(), moduleDetails.getModuleType());
            // Type 1 assignments still compute and return a status but never show a pill.
            if (moduleDetails.getModuleType() == 1) {
                status.setVisibility(View.GONE);
            } else {
                String statusString = "";
                // Codes 1, 3, 4 and 5 each set their own text colour, label and pill background.
                // Any other code hides the view.
                switch (statusCode) {
                    case 1:
                        // in progress
                        status.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.module_status_pill_grey));
                        statusString = SLApp.getSLApp().getResources().getString(R.string.in_progress);
                        status.setBackgroundResource(R.drawable.status_pill_grey);
                        break;
                    case 3:
                        // past due, started
                        status.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.module_status_pill_red));
                        statusString = SLApp.getSLApp().getResources().getString(R.string.past_due_started);
                        status.setBackgroundResource(R.drawable.status_pill_red);
                        break;
                    case 4:
                        // past due, not started
                        status.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.module_status_pill_red));
                        statusString = SLApp.getSLApp().getResources().getString(R.string.past_due_not_started);
                        status.setBackgroundResource(R.drawable.status_pill_red);
                        break;
                    case 5:
                        // complete
                        status.setTextColor(SLApp.getSLApp().getResources().getColor(R.color.module_status_pill_green));
                        statusString = SLApp.getSLApp().getResources().getString(R.string.assignment_complete);
                        status.setBackgroundResource(R.drawable.status_pill_green);
                        break;
                    default:
                        // After hiding, execution still reaches setText and the content
                        // description below with an empty label. The description then becomes the
                        // status prefix alone.
                        status.setVisibility(View.GONE);
                }
                status.setText(statusString);

                status.setContentDescription(ModuleStringBuilder.getStatusAccessibilityString(statusString));
            }
        } else {
            status.setVisibility(View.GONE);
        }

        return statusCode;
    }

    /**
     * Set the background on the module row
     * @param isMobile
     * @param layout
     * @param bodyBottomSpacer
     * @param bodyBottomShadow
     * @param bodyTopShadow
     * @param nextRowMobile
     * @param previousRowMobile
     */
    public static void setRowBackground(boolean isMobile, View layout, View bodyBottomSpacer, View bodyBottomShadow, View bodyTopShadow, boolean nextRowMobile, boolean previousRowMobile) {
        // Non-mobile rows are left untouched. For mobile rows this method only ever shows shadows
        // and hides the spacer, never the reverse.
        if (isMobile) {
            layout.setBackgroundColor(SLApp.getSLApp().getResources().getColor(R.color.white));

            // Example: in a run of three mobile rows, the first shows its top shadow and hides its
            // spacer. The middle only hides its spacer. The last shows its bottom shadow and
            // leaves its top shadow as it was.
            if (nextRowMobile) {
                bodyBottomSpacer.setVisibility(View.GONE);
            } else {
                bodyBottomShadow.setVisibility(View.VISIBLE);
            }

            if (!previousRowMobile) {
                bodyTopShadow.setVisibility(View.VISIBLE);
            }
        }
    }
}
