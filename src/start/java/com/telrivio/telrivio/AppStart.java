/*
 * Starts a loopback course-site server and writes its URL into the profile's domain URI setting
 * under the "he" key. It then builds the manifest's launcher activity with Robolectric and steps
 * the main looper until the view domain_buttons_parent exists and is fully opaque. The visible
 * texts below that view are printed depth-first, and the whole decor view is drawn into an ARGB
 * bitmap saved as a PNG under target. The server is stopped in a finally block, so a failed wait
 * or write still shuts it down.
 */
package com.telrivio.telrivio;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrivio.stubs.CourseSiteServer;
import com.telrivio.telrivio.api.jsonObjects.DomainUriJson;
import com.telrivio.telrivio.models.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: the course-site replacement on loopback, the
 * app pointed at it through its own domain URI setting, then SLApp and the manifest's launcher
 * activity, run until the region screen shows. Prints that screen's texts and saves its picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        CourseSiteServer site = new CourseSiteServer();
        try {
            // The setting is in place before any activity is built or any looper work runs.
            UserProfile.getInstance().setDomainUriJson(new Gson().fromJson(
                    "{\"domainUri\": {\"he\": \"" + site.url() + "\"}}", DomainUriJson.class));
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, launcher).setup().get();

            // Fifteen seconds of wall-clock time. Each pass drains the main looper's queued work,
            // sleeps 10 ms so other threads can post results, then looks for the buttons again.
            long deadline = System.currentTimeMillis() + 15000;
            View buttons;
            do {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                buttons = activity.findViewById(R.id.domain_buttons_parent);
            } while ((buttons == null || buttons.getAlpha() < 1f) && System.currentTimeMillis() < deadline);
            if (buttons == null) {
                throw new AssertionError("the region screen did not show");
            }

            View root = activity.getWindow().getDecorView();
            System.out.println("Region screen of " + type.getSimpleName() + ":");
            printTexts(buttons);

            // The bitmap takes the decor view's size as laid out by setup; a width or height of
            // zero makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File picture = new File("target/region-screen.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // The quality argument has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + picture.getAbsolutePath());
        } finally {
            site.stop();
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree, so texts inside a collapsed
        // group are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Buttons are TextView subclasses, so their labels are printed by the branch above;
        // children are visited in index order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
