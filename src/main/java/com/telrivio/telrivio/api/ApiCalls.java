/*
 * Issues the app's REST requests asynchronously and reports every outcome as an event on the
 * shared bus instead of returning values. Each method asks RestClientHelper for a freshly built
 * Retrofit adapter, creates the service interface, and enqueues the call. Each callback posts
 * exactly one event: a success event, an empty-result event, or a RetrofitErrorEvent tagged with
 * one of the constants below. getDomainUris points the helper at the profile's active URL before
 * building its adapter, because the base URL is read only when an adapter is built. Results reach
 * callers only through subscribers on BusDriver's bus, and the methods share no state beyond the
 * UserProfile and RestClientHelper singletons.
 */
package com.telrivio.telrivio.api;

import com.telrivio.telrivio.api.jsonObjects.CourseBlocksJson;
import com.telrivio.telrivio.api.jsonObjects.CourseModulesJson;
import com.telrivio.telrivio.api.jsonObjects.CurrentCoursesJson;
import com.telrivio.telrivio.api.jsonObjects.DomainUriJson;
import com.telrivio.telrivio.api.jsonObjects.DueDatesJson;
import com.telrivio.telrivio.api.jsonObjects.LoginJson;
import com.telrivio.telrivio.api.jsonObjects.PastCoursesJson;
import com.telrivio.telrivio.api.retrofitServices.DomainUriService;
import com.telrivio.telrivio.api.retrofitServices.LoginService;
import com.telrivio.telrivio.api.retrofitServices.UserService;
import com.telrivio.telrivio.api.throwable.CourseAllNullThrowable;
import com.telrivio.telrivio.events.AllDueDatesEvent;
import com.telrivio.telrivio.events.CourseBlocksEvent;
import com.telrivio.telrivio.events.CourseModulesEvent;
import com.telrivio.telrivio.events.CurrentCoursesEvent;
import com.telrivio.telrivio.events.DomainUriFailureEvent;
import com.telrivio.telrivio.events.DomainUriSuccessEvent;
import com.telrivio.telrivio.events.LoginEvent;
import com.telrivio.telrivio.events.NoCurrentCoursesEvent;
import com.telrivio.telrivio.events.NoPastCoursesEvent;
import com.telrivio.telrivio.events.PastCoursesEvent;
import com.telrivio.telrivio.events.RetrofitErrorEvent;
import com.telrivio.telrivio.events.SessionEvent;
import com.telrivio.telrivio.models.Session;
import com.telrivio.telrivio.models.UserProfile;
import com.telrivio.telrivio.utils.BusDriver;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class ApiCalls {

    /**
     * Tags sent with RetrofitErrorEvent so a subscriber can tell which request failed;
     * getCourseModules and getCourseBlocks use their tag both for transport failures and for empty
     * bodies.
     */
    private static final String domainUriErrorTag = "domain_uri_error";
    private static final String userLoginErrorTag = "user_login_error";
    private static final String currentCourseErrorTag = "current_course_error";
    private static final String pastCourseErrorTag = "past_course_error";
    private static final String blockModulesErrorTag = "block_modules_error";
    private static final String allDueDatesErrorTag = "all_due_dates_error";
    private static final String courseBlocksErrorTag = "course_blocks_error";
    private static final String sessionErrorTag = "session_error";
    /**
     * Fetches the domain URI table from the profile's active URL. On a successful status the body
     * is stored in the profile and setBaseUrl is called before DomainUriSuccessEvent is posted, so
     * subscribers run after both steps. Any other status posts DomainUriFailureEvent, and a
     * transport error posts a RetrofitErrorEvent.
     */
    public static void getDomainUris() {

        // Must come before getAdapter: the adapter captures the base URL when it is built, so
        // setting it afterwards would not affect this call.
        RestClientHelper.getInstance()
                .setBaseUrl(UserProfile.getInstance().getActiveUrlHE());
        Call<DomainUriJson> getDomains = RestClientHelper.getInstance()
                .getAdapter().create(DomainUriService.class).getDomainURIs("all");

        getDomains.enqueue(new Callback<DomainUriJson>() {
            @Override
            public void onResponse(Response<DomainUriJson> response) {

                if (response.isSuccess()) {

                    UserProfile.getInstance().setDomainUriJson(response.body());
                    UserProfile.getInstance().setBaseUrl();

                    BusDriver.getBus().post(new DomainUriSuccessEvent());

                } else {

                    BusDriver.getBus().post(new DomainUriFailureEvent());

                }
            }

            @Override
            public void onFailure(Throwable t) {

                BusDriver.getBus().post(new RetrofitErrorEvent(t,domainUriErrorTag));

            }
        });
    }

    /**
     * Sends the login request with whatever credentials the profile held when getAdapter built the
     * auth header. LoginEvent carries 0 for a successful status and 1 otherwise, plus the HTTP
     * code and message; only the success path copies the body into the profile.
     */
    public static void sendLogin () {

        LoginService loginService = RestClientHelper.getInstance().getAdapter().create(LoginService.class);
        Call<LoginJson>callLogin=loginService.getLogin();

        callLogin.enqueue(new Callback<LoginJson>() {
            @Override
            public void onResponse(Response<LoginJson> response) {
                if (response.isSuccess()) {
                    LoginJson result = response.body();

                    UserProfile.getInstance().setLoginMembers(result);

                    BusDriver.getBus().post(new LoginEvent(0,response.code(), response.message()));
                } else {

                    BusDriver.getBus().post(new LoginEvent (1,response.code(), response.message()));
                }

            }

            @Override
            public void onFailure(Throwable t) {

                BusDriver.getBus().post(new RetrofitErrorEvent(t,userLoginErrorTag));

            }
        });

    }

    /**
     * Unlike login, no status check is made and the outcome depends only on whether a body was
     * parsed. A response with no parsed body, as Retrofit gives for an error status, posts
     * NoCurrentCoursesEvent rather than an error.
     */
    public static void getCurrentCourses () {

        UserService userService = RestClientHelper.getInstance().getAdapter().create(UserService.class);

        Call<CurrentCoursesJson> getCurrentCourses = userService.getCurrentCourses();

        getCurrentCourses.enqueue(new Callback<CurrentCoursesJson>() {
            @Override
            public void onResponse(Response<CurrentCoursesJson> response) {

                CurrentCoursesJson result = response.body();

                if (result != null) {

                    BusDriver.getBus().post(new CurrentCoursesEvent(result));

                } else {

                    BusDriver.getBus().post(new NoCurrentCoursesEvent());

                }

            }

            @Override
            public void onFailure(Throwable t) {
                BusDriver.getBus().post(new RetrofitErrorEvent(t,currentCourseErrorTag));

            }
        });
    }

    /**
     * Same shape as getCurrentCourses: a parsed body posts PastCoursesEvent, a missing one
     * NoPastCoursesEvent, and a transport failure a tagged RetrofitErrorEvent.
     */
    public static void getPastCourses () {

        UserService userService = RestClientHelper.getInstance().getAdapter().create(UserService.class);

        Call<PastCoursesJson> getPastCourses = userService.getPastCourses();

        getPastCourses.enqueue(new Callback<PastCoursesJson>() {
            @Override
            public void onResponse(Response<PastCoursesJson> response) {

                PastCoursesJson result = response.body();

                if (result != null) {
                    BusDriver.getBus().post(new PastCoursesEvent(result));
                } else {
                   BusDriver.getBus().post(new NoPastCoursesEvent());
                }

            }

            @Override
            public void onFailure(Throwable t) {
                BusDriver.getBus().post(new RetrofitErrorEvent(t,pastCourseErrorTag));

            }
        });


    }

    /**
     * Loads the modules of the course with the given id. A missing body is reported as a
     * CourseAllNullThrowable under the same tag as a network failure, so subscribers tell the two
     * apart by the throwable's type, not by the tag.
     */
    public static void getCourseModules(int courseId) {

        UserService userService = RestClientHelper.getInstance().getAdapter().create(UserService.class);

        Call<CourseModulesJson> getCourseModules = userService.getCourseModules(courseId);

        getCourseModules.enqueue(new Callback<CourseModulesJson>() {
            @Override
            public void onResponse(Response<CourseModulesJson> response) {

                CourseModulesJson result = response.body();

                if (result != null) {
                    BusDriver.getBus().post(new CourseModulesEvent(result));
                } else {
                    BusDriver.getBus().post(new RetrofitErrorEvent(new CourseAllNullThrowable(), blockModulesErrorTag));
                }

            }

            @Override
            public void onFailure(Throwable t) {

                BusDriver.getBus().post(new RetrofitErrorEvent(t,blockModulesErrorTag));

            }
        });

    }

    /**
     * Loads a course's blocks; handling of a null body and of a failure mirrors getCourseModules
     * but uses the course blocks tag.
     */
    public static void getCourseBlocks(int courseId) {

        UserService userService = RestClientHelper.getInstance().getAdapter().create(UserService.class);

        Call<CourseBlocksJson> getCourseBlocks = userService.getCourseBlocks(courseId);

        getCourseBlocks.enqueue(new Callback<CourseBlocksJson>() {
            @Override
            public void onResponse(Response<CourseBlocksJson> response) {

                CourseBlocksJson result = response.body();

                if (result != null) {
                    BusDriver.getBus().post(new CourseBlocksEvent(result));
                } else {
                    BusDriver.getBus().post(new RetrofitErrorEvent(new CourseAllNullThrowable(), courseBlocksErrorTag));
                }

            }

            @Override
            public void onFailure(Throwable t) {

                BusDriver.getBus().post(new RetrofitErrorEvent(t,courseBlocksErrorTag));

            }
        });

    }

    /**
     * A missing body still posts AllDueDatesEvent, carrying null, so subscribers must null-check
     * the payload; only transport failures become a RetrofitErrorEvent.
     */
    public static void getAllAssignmentDueDates() {

        UserService userService = RestClientHelper.getInstance().getAdapter().create(UserService.class);

        Call<DueDatesJson> getAllAssignmentDueDates = userService.getAllDueDates();

        getAllAssignmentDueDates.enqueue(new Callback<DueDatesJson>() {
            @Override
            public void onResponse(Response<DueDatesJson> response) {

                if (response.body() != null) {
                    DueDatesJson dueDatesJson = response.body();
                    BusDriver.getBus().post(new AllDueDatesEvent(dueDatesJson));
                } else {
                   BusDriver.getBus().post(new AllDueDatesEvent(null));
                }


            }

            @Override
            public void onFailure(Throwable t) {

                BusDriver.getBus().post(new RetrofitErrorEvent(t,allDueDatesErrorTag));

            }
        });

    }

    /**
     * Fetches the current session; as with due dates, an absent body posts SessionEvent with null
     * rather than an error.
     */
    public static void getSession () {

        UserService userService = RestClientHelper.getInstance().getAdapter().create(UserService.class);

        Call<Session> getSession = userService.getSession();

        getSession.enqueue(new Callback<Session>() {
            @Override
            public void onResponse(Response<Session> response) {

                if (response.body() != null) {
                    BusDriver.getBus().post(new SessionEvent(response.body()));
                } else {
                    BusDriver.getBus().post(new SessionEvent(null));
                }

            }

            @Override
            public void onFailure(Throwable t) {

                BusDriver.getBus().post(new RetrofitErrorEvent(t,sessionErrorTag));

            }
        });

    }

}
