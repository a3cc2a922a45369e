package com.telrivio.telrivio;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.telrivio.stubs.CourseSiteServer;
import com.telrivio.telrivio.api.RestClientHelper;
import com.telrivio.telrivio.api.jsonObjects.DomainUriJson;
import com.telrivio.telrivio.models.Blocks;
import com.telrivio.telrivio.models.Courses;
import com.telrivio.telrivio.models.UserCalendar;
import com.telrivio.telrivio.models.UserProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the course-site replacement, which the app finds through
 * its own domain URI setting. Each test starts from a fresh app: the singletons of the last test
 * are dropped and its activities closed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected CourseSiteServer site;
    protected Application app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startSite() throws Exception {
        clear(UserProfile.class, "userProfile");
        clear(Courses.class, "courses");
        clear(Blocks.class, "blocks");
        clear(UserCalendar.class, "userCalendar");
        clear(RestClientHelper.class, "restClientHelper");
        clear(RestClientHelper.class, "baseUrl");
        app = RuntimeEnvironment.getApplication();
        site = new CourseSiteServer();
        UserProfile.getInstance().setDomainUriJson(new Gson().fromJson(
                "{\"domainUri\": {\"he\": \"" + site.url() + "\"}}", DomainUriJson.class));
    }

    @After
    public void stopSite() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already past that state
            }
        }
        site.stop();
    }

    protected static void clear(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A stored signed-in profile, as a finished sign-in leaves it. */
    protected void signedIn(String username, String password) {
        UserProfile profile = UserProfile.getInstance();
        profile.setUsername(username);
        profile.setPassword(password);
        profile.setDomain(1);
        profile.setIsLoggedIn(true);
    }

    /** The user leaves the app and comes back to the activity. */
    protected void leaveAndReturn(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().start().resume();
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The launcher activity of the manifest, started as a user starts the app. */
    protected Activity launchApp() throws Exception {
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that the app asked for last. */
    protected Activity launchNext() throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            fail("no activity was started");
        }
        return launch(next);
    }

    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName(), true, getClass().getClassLoader());
        return launch(type, intent);
    }

    /** Lets the main looper run until the condition holds; server answers arrive on it. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(5);
        }
    }
}
