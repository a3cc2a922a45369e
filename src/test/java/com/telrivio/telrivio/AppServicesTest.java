/*
 * Stores a signed-in profile with an email, an id and a user type, then drops the UserProfile
 * singleton so the next getInstance must rebuild it from what was stored. SLApp.onCreate is then
 * run again, as a new start of the app would run it. The checks read back the keys Crashlytics
 * received, the user identifier built as "SLID: " plus the id, and the screen name the default
 * tracker holds under "&cd".
 */
package com.telrivio.telrivio;

import com.crashlytics.android.Crashlytics;
import com.telrivio.telrivio.applications.SLApp;
import com.telrivio.telrivio.models.UserProfile;
import com.telrivio.telrivio.utils.AnalyticsHelper;
import com.telrivio.telrivio.utils.CrashlyticsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The app's services as SLApp starts them. */
public class AppServicesTest extends AppTestCase {

    @Test
    public void startRecordsStoredUserAndDomainForCrashReportsAndTracksScreens() throws Exception {
        signedIn("sam", "orbital-7");
        UserProfile.getInstance().setEmail("sam.rivera@students.example");
        UserProfile.getInstance().setId(4101);
        UserProfile.getInstance().setUserType(1);

        // A new start of the app, with the profile stored by the last one.
        clear(UserProfile.class, "userProfile");
        // The test runner's application is the app's SLApp, so the cast holds; onCreate runs here
        // a second time on the same instance.
        SLApp app = (SLApp) RuntimeEnvironment.getApplication();
        app.onCreate();

        assertEquals("sam", Crashlytics.getKeys().get(CrashlyticsHelper.CRASHLYTICS_USERNAME));
        assertEquals("sam.rivera@students.example", Crashlytics.getKeys().get(CrashlyticsHelper.CRASHLYTICS_USER_EMAIL));
        assertEquals(4101, Crashlytics.getKeys().get(CrashlyticsHelper.CRASHLYTICS_USER_ID));
        assertEquals("SLID: 4101", Crashlytics.getUserIdentifier());
        assertEquals(CrashlyticsHelper.CRASHLYTICS_HIGHER_ED_LABEL, Crashlytics.getKeys().get(CrashlyticsHelper.CRASHLYTICS_DOMAIN_NAME));
        // The user type is still 1 only if the rebuilt profile read it back from storage.
        assertEquals(1, UserProfile.getInstance().getUserType());

        AnalyticsHelper.getHelper().setScreenName("Current Courses Screen");
        assertEquals("Current Courses Screen", app.getDefaultTracker().get("&cd"));
    }
}
