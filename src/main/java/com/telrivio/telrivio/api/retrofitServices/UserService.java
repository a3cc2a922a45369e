/*
 * Retrofit endpoints for the session, current and past course lists, course modules, topics and
 * assignment due dates. Each method returns a Call that does nothing until it is executed or
 * enqueued. Integer arguments are placed into the URL path. Module paths use v3, the session uses
 * v2, and the rest use v1.
 */
package com.telrivio.telrivio.api.retrofitServices;

import com.telrivio.telrivio.api.jsonObjects.CourseBlocksJson;
import com.telrivio.telrivio.api.jsonObjects.CourseModulesJson;
import com.telrivio.telrivio.api.jsonObjects.CurrentCoursesJson;
import com.telrivio.telrivio.api.jsonObjects.DueDatesJson;
import com.telrivio.telrivio.api.jsonObjects.PastCoursesJson;
import com.telrivio.telrivio.models.Session;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;

public interface UserService {

    @GET("/v2/session")
    Call<Session> getSession();

    @GET("/v1/courses/current")
    Call<CurrentCoursesJson> getCurrentCourses();

    @GET("/v1/courses/past")
    Call<PastCoursesJson> getPastCourses();

    @GET("/v3/modules/{course_id}")
    Call<CourseModulesJson> getCourseModules(@Path("course_id") int courseID);

    /**
     * Returns the same response type as the whole-course call but adds a second path segment; for
     * example, course 12 and block 3 give /v3/modules/12/3.
     */
    @GET("/v3/modules/{course_id}/{block_number}")
    Call<CourseModulesJson> getCourseModulesByBlock(@Path("course_id") int courseID,
                                              @Path("block_number") int blockNum);

    @GET("/v1/topics/{course_id}")
    Call<CourseBlocksJson> getCourseBlocks(@Path("course_id") int id);

    @GET("/v1/assignmentduedates")
    Call<DueDatesJson> getAllDueDates();

}
