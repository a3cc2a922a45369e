package com.telrivio.telrivio.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.telrivio.telrivio.api.jsonObjects.CourseJson;
import com.telrivio.telrivio.api.jsonObjects.CoursesByStartYearJson;
import com.telrivio.telrivio.api.jsonObjects.CurrentCoursesJson;
import com.telrivio.telrivio.api.jsonObjects.ModuleJson;
import com.telrivio.telrivio.api.jsonObjects.PastCoursesJson;
import com.telrivio.telrivio.utils.SharedPreferencesHelper;

import java.util.ArrayList;

/**
 * Process-wide singleton for the current and past course lists and the selected course. Each list
 * is also saved as JSON in shared preferences, so a fresh instance can restore it on demand.
 */
public class Courses {

    private static final String CURRENT_COURSES_LIST = "current_courses_list";
    private static final String PAST_COURSES_LIST = "past_courses_list";

    private static Courses courses;

    private Course course;

    private PastCourse pastCourse;

    protected ArrayList<Course> currentCoursesList;

    private ArrayList<PastCourse> pastCoursesList;
    
    // Variables to indicate response from server.
    private boolean hasCurrentCourseResponse;
    private boolean hasPastCourseResponse;

    // Variable to indicate if we've already redirected a user.
    private boolean hasAlreadyRedirected;

    // 0 = currentCoursesList, 1 = pastCoursesList
    private int selectedCourseList;

    // Selected course id from currentCoursesList or pastCoursesList.
    private int selectedCourseId;

    // Index of course selected from currentCoursesList or pastCoursesList.
    private int selectedCourseIndex;

    private int currentArrayIndex;

    /**
     * The Course and PastCourse instances only serve as handles for their populate methods.
     */
    private Courses() {

        courses = this;
        course = new Course();
        pastCourse = new PastCourse();

    }

    public static synchronized Courses getCourses() {
        if (courses == null) {
            courses = new Courses();
        }

        return courses;
    }

    /**
     * Code still holding the old instance keeps its past list and selection fields. getCourses()
     * then returns a new instance that restores both lists from the stored JSON.
     */
    public void coursesLogout() {
        courses = null;
        course = null;
        currentCoursesList = null;
    }

    /**
     * Sets the current courses list.
     *
     * @param currentCoursesList    JSON object holding the current courses list.
     */
    public void setCurrentCoursesList(CurrentCoursesJson currentCoursesList) {

        if (currentCoursesList != null) {
            Gson gson = new Gson();
            String json = gson.toJson(currentCoursesList);
            SharedPreferencesHelper.addString("slapp_user_file", CURRENT_COURSES_LIST, json);
        }

        // The list must exist before populateCurrentCourses runs, since that method appends
        // through getCurrentCoursesList(); a null list would start the restore path instead.
        if (this.currentCoursesList == null) {
            this.currentCoursesList = new ArrayList<Course>();
        }
        else {
            this.currentCoursesList.clear();
        }

        // Load currentCoursesList ArrayList with Course objects.
        course.populateCurrentCourses(currentCoursesList);

    }

    /**
     * Gets the current courses list, restoring it from
     * shared preferences if needed.
     *
     * @return      current courses list.
     */
    public ArrayList<Course> getCurrentCoursesList() {
        // Restore path. Stays null if nothing is stored or the stored JSON holds no courses.
        if (currentCoursesList == null) {
            Gson gson = new Gson();
            String json = SharedPreferencesHelper.getString("slapp_user_file", CURRENT_COURSES_LIST);
            CurrentCoursesJson currentCoursesJson = gson.fromJson(json, CurrentCoursesJson.class);
            if (
                    currentCoursesJson != null  &&
                    currentCoursesJson.courses != null &&
                    currentCoursesJson.courses.length != 0
            ) {
                // Writes the same JSON back to preferences and refills this list.
                setCurrentCoursesList(currentCoursesJson);
            }
        }
        return currentCoursesList;
    }

    /**
     * Sets the past courses list.
     *
     * @param pastCoursesList   JSON object holding the past courses list.
     */
    public void setPastCoursesList(PastCoursesJson pastCoursesList) {

        if (pastCoursesList != null) {
            Gson gson = new Gson();
            String json = gson.toJson(pastCoursesList);
            SharedPreferencesHelper.addString("slapp_user_file", PAST_COURSES_LIST, json);
        }

        // Same ordering rule as the current list: populatePastCourses appends through
        // getPastCoursesList().
        if (this.pastCoursesList == null) {
            this.pastCoursesList = new ArrayList<PastCourse>();
        }
        else {
            this.pastCoursesList.clear();
        }

        // Load pastCoursesList ArrayList with PastCourse objects.
        pastCourse.populatePastCourses(pastCoursesList);
    }

    /**
     * Gets past course list.
     *
     * @return  past course list.
     */
    public ArrayList<PastCourse> getPastCoursesList() {
        // Restore path. Stays null if nothing is stored or no start-year groups are present.
        if (pastCoursesList == null) {
            Gson gson = new Gson();
            String json = SharedPreferencesHelper.getString("slapp_user_file", PAST_COURSES_LIST);
            PastCoursesJson pastCoursesJson = gson.fromJson(json, PastCoursesJson.class);
            if (
                    pastCoursesJson != null &&
                    pastCoursesJson.coursesByStartYear != null &&
                    pastCoursesJson.coursesByStartYear.length != 0
            ) {
                setPastCoursesList(pastCoursesJson);
            }
        }
        return pastCoursesList;
    }

    /**
     * Get a course from the current or past courses list.
     *
     * @param courseList    0 = currentCoursesList, 1 = pastCoursesList
     * @param index         Index of the course in the list.
     */
    @Nullable
    public Course getCourse(int courseList, int index) {
        Course course = null;
        // Values other than 0 or 1 return null. An index outside the chosen list throws
        // IndexOutOfBoundsException.
        switch(courseList) {
            case 0:
                // Current Courses List
                if (currentCoursesList == null) {
                    currentCoursesList = getCurrentCoursesList();
                }
                course = currentCoursesList.get(index);
                break;

            case 1:
                // Past Courses List
                if (pastCoursesList == null) {
                    pastCoursesList = getPastCoursesList();
                }
                // The past list holds PastCourse wrappers over one flat index across all start
                // years; the wrapped Course is returned.
                course = pastCoursesList.get(index).getCourse();
                break;

            default:
                // Do nothing.
                break;
        }
        return course;
    }

    /**
     * Set selected course id
     *
     * @param selectedCourseId  ID of selected course.
     */
    public void setSelectedCourseId(int selectedCourseId) {
        this.selectedCourseId = selectedCourseId;
    }

    /**
     * Get selected course id.
     *
     * @return  Integer value of course id.
     */
    public int getSelectedCourseId() {
        return selectedCourseId;
    }

    /**
     * Set index of selected course from
     * currentCoursesList or pastCoursesList.
     *
     * @param selectedCourseIndex  Index of selected course in list.
     */
    public void setSelectedCourseIndex(int selectedCourseIndex) {
        this.selectedCourseIndex = selectedCourseIndex;
    }

    /**
     * Get index of selected course from
     * currentCoursesList or pastCoursesList.
     *
     * @return  Integer value of course index.
     */
    public int getSelectedCourseIndex() {
        return selectedCourseIndex;
    }

    /**
     * Get course list.
     *
     * 0 = currentCoursesList, 1 = pastCoursesList
     *
     * @return  Integer value of course list.
     */
    public int getSelectedCourseList() {
        return selectedCourseList;
    }

    /**
     * Set selected course list.
     *
     * 0 = currentCoursesList, 1 = pastCoursesList
     *
     * @param selectedCourseList    Integer value of selected course list.
     */
    public void setSelectedCourseList(int selectedCourseList) {
        this.selectedCourseList = selectedCourseList;
    }

    public boolean getHasAlreadyRedirected() {
        return this.hasAlreadyRedirected;
    }

    public void setHasAlreadyRedirected(boolean hasAlreadyRedirected) {
        this.hasAlreadyRedirected = hasAlreadyRedirected;
    }

    /**
     * Boolean value for current course response from server.
     *
     * @return  Current course response from server.
     */
    public boolean getHasCurrentCourseResponse() {
        return this.hasCurrentCourseResponse;
    }

    public void setHasCurrentCourseResponse(boolean hasCurrentCourseResponse) {
        this.hasCurrentCourseResponse = hasCurrentCourseResponse;
    }

    public boolean getHasPastCourseResponse() {
        return this.hasPastCourseResponse;
    }

    public void setHasPastCourseResponse(boolean hasPastCourseResponse) {
        this.hasPastCourseResponse = hasPastCourseResponse;
    }

    public int getCurrentArrayIndex() {
        return this.currentArrayIndex;
    }

    public void setCurrentArrayIndex(int currentArrayIndex) {
        this.currentArrayIndex = currentArrayIndex;
    }


    /**
     * Inner Class: Course
     * <p>
     * A wrapper class for the Course object.
     */
    public class Course {

        public int id;
        int startDate;
        int endDate;
        int visible;
        int section;
        int numAssignmentsDue;
        long nextAssignmentsDue;

        String fullName;
        String role;
        String subject;
        String displayName;
        String institution;
        String detailEndpoint;
        String textRaw;
        String textStripped;

        ModulesList modulesList;
        DueDates dueDates;

        public Course() {
            // Do nothing.
        }

        /**
         * modulesList stays null when the course JSON carries no modules.
         */
        public Course(CourseJson course) {
            id = course.getId();
            fullName = course.getFullName();
            startDate = course.getStartDate();
            endDate = course.getEndDate();
            role = course.getRole();
            visible = course.getVisible();
            subject = course.getSubject();
            displayName = course.getDisplayName();
            institution = course.getInstitution();
            detailEndpoint = course.getDetailEndpoint();
            section = course.getSection();
            textRaw = course.getTextRaw();
            textStripped = course.getTextStripped();
            numAssignmentsDue = course.getNumAssignmentsDue();
            nextAssignmentsDue = course.getNextAssignmentDue();
            if (course.getModules() != null) {
                modulesList = new ModulesList(course.getModules());
            }
        }

        public void populateCurrentCourses(CurrentCoursesJson currentCoursesList) {
            if (currentCoursesList != null) {
                // Courses are appended in JSON order. With null input the list stays as it was
                // after clearing.
                for (int i = 0; i < currentCoursesList.courses.length; i++) {
                    Courses.getCourses().getCurrentCoursesList()
                            .add(new Course(currentCoursesList.courses[i]));
                }
            }
        }

        @NonNull
        public int getId() {
            return id;
        }

        public int getStartDate() {
            return startDate;
        }

        public int getEndDate() {
            return endDate;
        }

        public int getVisible() {
            return visible;
        }

        public int getSection() {
            return section;
        }

        public int getNumAssignmentsDue() {
            return numAssignmentsDue;
        }

        public long getNextAssignmentsDue() {
            return nextAssignmentsDue;
        }

        public String getFullName() {
            return fullName;
        }

        public String getRole() {
            return role;
        }

        public String getSubject() {
            return subject;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getInstitution() {
            return institution;
        }

        public String getDetailEndpoint() {
            return detailEndpoint;
        }

        public String getTextRaw() {
            return textRaw;
        }

        public String getTextStripped() {
            return textStripped;
        }

        public ModulesList getModulesList() {
            return modulesList;
        }

        /**
         * Replaces any earlier DueDates; the new one is sorted and filtered on construction.
         */
        public void setDueDates(ArrayList<ModuleJson> moduleJson) {
            dueDates = new DueDates(moduleJson);
        }

        public DueDates getDueDates() {
            return dueDates;
        }
    }

    /**
     * Inner Class: PastCourse
     * <p>
     * A wrapper class for the PastCourses object.
     */
    public class PastCourse {

        /**
         * One entry per course, not per year. The year repeats on each course of the same group.
         * Example: two year groups with 3 and 2 courses give 5 entries, indices 0-2 for the first
         * year and 3-4 for the second.
         */
        int yearStarted;
        Course course;

        public PastCourse() {
            // Do nothing.
        }

        /**
         * coursesIndex is the position inside this year's course array, not in the flat list.
         */
        public PastCourse(CoursesByStartYearJson startYearObject, int coursesIndex) {
            yearStarted = startYearObject.getYear();
            course = new Course(startYearObject.getCourse(coursesIndex));
        }

        public void populatePastCourses(PastCoursesJson pastCoursesList) {

            // Loop through by start year array objects and get the past courses.
            if (pastCoursesList != null) {
                for (int i = 0; i < pastCoursesList.coursesByStartYear.length; i++) {

                    // Loop through the course objects.
                    for (int ii = 0; ii < pastCoursesList.coursesByStartYear[i].getCourses().length; ii++) {
                        getPastCoursesList()
                                .add(new PastCourse(pastCoursesList.coursesByStartYear[i], ii));
                    }
                }
            }
        }

        public int getYearStarted() {
            return yearStarted;
        }

        public Course getCourse() {
            return course;
        }
    }
}
