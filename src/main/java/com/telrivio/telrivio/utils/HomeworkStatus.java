/*
 * Derives an integer status from a due date in epoch seconds and integer flags, checking in
 * priority order: complete, activity type 1, past due, then started; anything else gives 0.
 */
package com.telrivio.telrivio.utils;

public class HomeworkStatus {

    public static int getHomeworkStatus(long dateDue, int ibisStarted, int ibisComplete,
                                        int activityTypeId) {
        int homeworkStatus = 0;

        boolean isPastDue = false;
        // A dateDue of 0 means no due date, so it is never past due; past due with ibisStarted
        // other than 0 or 1 still yields 0.
        if ((dateDue != 0) && (dateDue < (System.currentTimeMillis() / 1000L))) {
            isPastDue = true;
        }
        if (ibisComplete == 1) {
            homeworkStatus = 5;
        }
        else if (activityTypeId == 1) {
            homeworkStatus = 6;
        }
        else if (isPastDue) {
            switch (ibisStarted) {
                case 0:
                        homeworkStatus = 4;
                    break;
                case 1:
                        homeworkStatus = 3;
                    break;
                default:
                    break;
            }
        }
        else if (ibisStarted == 1) {
            homeworkStatus = 1;
        }

        return homeworkStatus;
    }
}
