/*
 * Robolectric tests of the launcher's region screen, sign-in form and sign-out, run against the
 * base class's local `site`. Tests make that site fail a path, recover or stop, and send
 * connectivity broadcasts or post bus events to drive the screen's network handling. `regions`
 * waits until the region buttons are clickable, `signInForm` taps the HE region, and `signIn`
 * fills and submits the form. Results are read back from the `UserProfile` and `RestClientHelper`
 * singletons, shared preferences and the app's queue of started activities. One test registers
 * this instance on the Otto bus to count failed domain URI calls.
 */
package com.telrivio.telrivio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.telrivio.telrivio.activities.allCourses.AllCoursesActivity;
import com.telrivio.telrivio.activities.calendarSync.CalendarSyncActivity;
import com.telrivio.telrivio.activities.loginFlow.LoginActivity;
import com.telrivio.telrivio.api.RestClientHelper;
import com.telrivio.telrivio.events.NetworkConnectionEvent;
import com.telrivio.telrivio.events.RetrofitErrorEvent;
import com.telrivio.telrivio.models.UserProfile;
import com.telrivio.telrivio.utils.BusDriver;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Region choice, sign-in and sign-out, from the launcher. */
public class LoginFlowTest extends AppTestCase {

    private Activity regions() throws Exception {
        final Activity activity = launchApp();
        // The buttons can exist before they are clickable, for example while there is no network,
        // so both conditions are awaited.
        waitFor("the regions", () -> activity.findViewById(R.id.domain_he_button) != null
                && activity.findViewById(R.id.domain_he_button).isClickable());
        return activity;
    }

    private Activity signInForm() throws Exception {
        Activity activity = regions();
        // Tapping HE is what sets domain 1, as checked in the sign-in test.
        activity.findViewById(R.id.domain_he_button).performClick();
        waitFor("the sign-in form", () -> activity.findViewById(R.id.login_sign_in) != null);
        return activity;
    }

    private static void signIn(Activity activity, String username, String password) {
        ((TextView) activity.findViewById(R.id.login_username)).setText(username);
        ((TextView) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_sign_in).performClick();
    }

    @Test
    public void regionTapSetsDomainAndBaseUrlFromFetchedUrisAndShowsForm() throws Exception {
        Activity activity = regions();
        // Only the region HE was configured; CA comes from the fetched domain URIs.
        assertEquals(site.url(), UserProfile.getInstance().getActiveUrlCA());

        // The base URL is first set to an unresolvable `.invalid` host, so the check at the end
        // shows that the CA tap replaced it.
        RestClientHelper.getInstance().setBaseUrl("http://unset.invalid");
        activity.findViewById(R.id.domain_ca_button).performClick();
        waitFor("the sign-in form", () -> activity.findViewById(R.id.login_sign_in) != null);
        // The CA button sets domain 2, where the HE path gives 1.
        assertEquals(2, UserProfile.getInstance().getDomain());
        assertEquals(site.url(), RestClientHelper.getInstance().getBaseUrl());

        // Back from the form returns to the region buttons and removes the form.
        activity.onBackPressed();
        waitFor("the regions again", () -> activity.findViewById(R.id.domain_buttons_parent) != null);
        assertNull(activity.findViewById(R.id.login_sign_in));
        // After going to the form and back, exactly one receiver is registered for connectivity
        // changes.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
    }

    @Test
    public void goodCredentialsReachCalendarOnboardingWithProfileStored() throws Exception {
        Activity activity = signInForm();
        signIn(activity, "sam", "orbital-7");
        // `peek` waits without taking the intent, and the next line takes it.
        waitFor("the next screen", () -> shadowOf(app).peekNextStartedActivity() != null);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CalendarSyncActivity.class.getName(), next.getComponent().getClassName());
        // The clear-task flag bit must be set, so Back cannot return to sign-in.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
        UserProfile profile = UserProfile.getInstance();
        assertTrue(profile.getIsLoggedIn());
        assertEquals("Sam", profile.getFirstName());
        assertEquals("Rivera", profile.getLastName());
        assertEquals(4101, profile.getId());
        assertEquals(1, profile.getDomain());
        // Read straight from the preferences file, so the check holds beyond the in-memory
        // profile.
        assertTrue(app.getSharedPreferences("slapp_user_file", Context.MODE_PRIVATE).getBoolean("logged_in", false));
    }

    @Test
    public void wrongPasswordStaysOnFormWithItsError() throws Exception {
        Activity activity = signInForm();
        signIn(activity, "sam", "wrong");
        View errorRow = activity.findViewById(R.id.login_password_error_parent);
        waitFor("the sign-in error", () -> errorRow.getVisibility() == View.VISIBLE);

        assertEquals(activity.getString(R.string.error_incorrect_login),
                ((TextView) activity.findViewById(R.id.login_password_error)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.login_progress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_form).getVisibility());
        assertFalse(UserProfile.getInstance().getIsLoggedIn());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emptyFieldShowsItsRequiredErrorWithoutARequest() throws Exception {
        Activity activity = signInForm();
        // Only the username is blank, so only its error row should appear.
        signIn(activity, "", "orbital-7");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_username_error_parent).getVisibility());
        // The message is the field name followed by the shared required-field text.
        assertEquals("Username " + activity.getString(R.string.error_field_required),
                ((TextView) activity.findViewById(R.id.login_username_error)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.login_password_error_parent).getVisibility());
        // Nothing was stored for the request, and no progress shows.
        assertEquals("", UserProfile.getInstance().getUsername());
        assertEquals(View.GONE, activity.findViewById(R.id.login_progress).getVisibility());
    }

    @Test
    public void signedInUserSkipsSignInAndSignOutReturnsToRegions() throws Exception {
        signedIn("sam", "orbital-7");
        Activity launcher = launchApp();
        // A signed-in user passes straight through the launcher, which finishes itself.
        assertTrue(launcher.isFinishing());
        Activity courses = launchNext();
        assertTrue(courses instanceof AllCoursesActivity);

        shadowOf(courses).clickMenuItem(R.id.action_sign_out);

        UserProfile profile = UserProfile.getInstance();
        assertFalse(profile.getIsLoggedIn());
        assertEquals("", profile.getUsername());
        // After sign-out the profile id is 0 and the username is empty.
        assertEquals(0, profile.getId());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Activity login = launch(LoginActivity.class, next);
        waitFor("the regions", () -> login.findViewById(R.id.domain_he_button) != null
                && login.findViewById(R.id.domain_he_button).isClickable());
    }

    @Test
    public void failedDomainUriFetchHidesRegionsUntilTheNetworkComesBack() throws Exception {
        // Only the domain URI call fails; the rest of the site answers normally.
        site.failPath("/v1/domainuri");
        Activity activity = launchApp();
        waitFor("the region screen", () -> activity.findViewById(R.id.domain_buttons_parent) != null);
        View he = activity.findViewById(R.id.domain_he_button);
        assertFalse(he.isClickable());
        // The no-network notice is fully opaque; a delta of 0 requires exactly 1.
        assertEquals(1f, activity.findViewById(R.id.no_network_parent).getAlpha(), 0f);

        site.recover();
        // After `recover`, the broadcast is what triggers the new fetch.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the regions", he::isClickable);
    }

    /**
     * Counts failed domain URI calls seen on the bus while this test instance is registered.
     */
    private int domainUriFailures;

    /**
     * Otto calls this for every `RetrofitErrorEvent` posted while registered. Only events whose
     * call type is `domain_uri_error` are counted.
     */
    @Subscribe
    public void failed(RetrofitErrorEvent event) {
        if ("domain_uri_error".equals(event.getCallType())) {
            domainUriFailures++;
        }
    }

    /**
     * Waits a set time by giving `waitFor` a condition that turns true only after the deadline.
     * For example, 500 ms from now.
     */
    private void waitMillis(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        waitFor("a while", () -> System.currentTimeMillis() > until);
    }

    @Test
    public void unreachableServerIsAskedAgainOnlyWhenTheNetworkComesBack() throws Exception {
        // The whole server is stopped, so every call fails, not just one path.
        site.stop();
        BusDriver.getBus().register(this);
        try {
            Activity activity = launchApp();
            waitFor("the region screen", () -> activity.findViewById(R.id.domain_buttons_parent) != null);
            // The count is sampled after a pause and again half a second later; no change means
            // the app does not retry on a timer.
            waitMillis(500);
            int asked = domainUriFailures;
            waitMillis(500);
            assertEquals(asked, domainUriFailures);
            assertFalse(activity.findViewById(R.id.domain_he_button).isClickable());

            // The broadcast alone must produce exactly one more failed fetch.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            waitMillis(500);
            assertEquals(asked + 1, domainUriFailures);
        } finally {
            // Unregistering in `finally` keeps a failed assertion from leaving this instance on
            // the shared bus for later tests.
            BusDriver.getBus().unregister(this);
        }
    }

    @Test
    public void networkThatDropsAndComesBackMidFadeLeavesTheRegionsShown() throws Exception {
        Activity activity = regions();
        // What the connectivity receiver posts for the two changes, before the fade out has run.
        BusDriver.getBus().post(new NetworkConnectionEvent(0));
        BusDriver.getBus().post(new NetworkConnectionEvent(1));
        // Runs the main looper one second ahead, so any fade queued by the two events finishes
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Full alpha and clickable buttons show that the reconnect undid the drop.
        assertEquals(1f, activity.findViewById(R.id.domain_buttons_parent).getAlpha(), 0f);
        assertTrue(activity.findViewById(R.id.domain_he_button).isClickable());
    }

    @Test
    public void noNetworkShowsItsMessageUntilConnected() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The original network info is kept, and checked non-null, so it can be restored later in
        // the test.
        assertNotNull(network);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity activity = launchApp();
        waitFor("the region screen", () -> activity.findViewById(R.id.domain_buttons_parent) != null);
        View he = activity.findViewById(R.id.domain_he_button);
        assertFalse(he.isClickable());
        // With no network, the region buttons are fully transparent as well as unclickable.
        assertEquals(0f, activity.findViewById(R.id.domain_buttons_parent).getAlpha(), 0f);

        // The network is restored before the broadcast, so the receiver sees a connection.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the regions", he::isClickable);
    }
}
