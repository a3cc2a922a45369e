package com.telrivio.telrivio.utils;

import com.telrivio.telrivio.R;
import com.telrivio.telrivio.applications.SLApp;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Builds display and accessibility strings for module rows. Numbers and dates follow the device's
 * default locale, and dates use the device's default time zone.
 */
public class ModuleStringBuilder {
    /**
     * Returns a formatted string representing the student's grade and the total points for an assignment
     * @param finalGradePoints
     * @param finalGradeTotal
     * @return
     */
    public static String getModuleScore(Double finalGradePoints, Double finalGradeTotal) {

        String pointsEarned = formatGradePoints(finalGradePoints);

        String totalPoints = formatGradePoints(finalGradeTotal);

        // Example: 7.5 and 10.0 give "7.5/10".
        return pointsEarned + "/" + totalPoints;
    }

    /**
     * Returns a string for accessibility regarding the score and total
     * @param finalGradePoints
     * @param finalGradeTotal
     * @return
     */
    public static String getGradeAccessibilityString(Double finalGradePoints, Double finalGradeTotal) {
        String pointsEarned = formatGradePoints(finalGradePoints);

        String totalPoints = formatGradePoints(finalGradeTotal);

        // The resource strings are joined with no added spaces, so any spacing has to live in the
        // resources.
        return SLApp.getSLApp().getString(R.string.current_grade_is) + pointsEarned + SLApp.getSLApp().getString(R.string.out_of) + totalPoints;
    }

    /**
     * Returns a string for accessibility telling the user the status of the assignment
     * @param status
     */
    public static String getStatusAccessibilityString(String status) {
        return SLApp.getSLApp().getString(R.string.status_prefix) + status;
    }

    /**
     * Returns a string for accessibility telling the user the due date
     * @param dateString
     * @return
     */
    public static String getDateAccessibilityString(String dateString) {
        return SLApp.getSLApp().getString(R.string.date_dues_is) + dateString;
    }

    /**
     * Returns a String representing the points, either as an integer or with 1 decimal point precision.
     * @param points
     * @return
     */
    private static String formatGradePoints(double points) {
        String output;

        // Whole values print without decimals, so 10.0 gives "10". Others keep one decimal with
        // half-even rounding, so 7.25 gives "7.2" and 7.26 gives "7.3". The decimal separator
        // follows the default locale.
        if (points == Math.floor(points)) {
            NumberFormat format = new DecimalFormat("#0");
            output = format.format(points);
        } else {
            NumberFormat format = new DecimalFormat("#0.0");
            output = format.format(points);
        }
        return output;
    }

    /**
     * Convert seconds-since-1970 to a formatted Date/Time string.
     * @param epochTime
     * @return
     */
    public static String epochToDateString_mdyyyyyhmma(long epochTime) {
        Date date = new Date(epochTime * 1000L); // *1000 for milliseconds
        // Month, day and hour are not zero-padded, and the hour is on a 12-hour clock with a
        // marker.
        SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy h:mm a", Locale.getDefault());
        String timeString = sdf.format(date);

        TimeZone timeZone = TimeZone.getDefault();
        boolean isDaylightSavings = timeZone.inDaylightTime(date);
        // The zone suffix is taken from the device's default zone, separately from the formatter.
        String timeZoneString = timeZone.getDisplayName(isDaylightSavings, TimeZone.SHORT);
        return timeString + " " + timeZoneString;
    }

    public static String epochToDateString_mmmdyyyyyhmma(long epochTime) {
        Date date = new Date(epochTime * 1000L); // *1000 for milliseconds
        // Same as epochToDateString_mdyyyyyhmma but with an abbreviated month name in the default
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a", Locale.getDefault());
        String timeString = sdf.format(date);

        TimeZone timeZone = TimeZone.getDefault();
        boolean isDaylightSavings = timeZone.inDaylightTime(date);
        String timeZoneString = timeZone.getDisplayName(isDaylightSavings, TimeZone.SHORT);
        return timeString + " " + timeZoneString;
    }

    /**
     * Convert seconds-since-1970 to an ISO8601-style date/time string.
     * @param epochTime
     * @return String
     */
    public static String epochToDateTime (long epochTime) {
        Date date = new Date(epochTime * 1000L); // *1000 for milliseconds
        // 24-hour local time in the default zone, with no zone or offset in the text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        return sdf.format(date);
    }
}
