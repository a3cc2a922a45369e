package com.telrivio.telrivio.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.telrivio.telrivio.applications.SLApp;

/**
 * A class to show and hide the progress dialog in the UI.
 */
public class ProgressDialogHelper {
    /**
     * Shows or hides the progress view, hiding or showing the UI view accordingly
     * @param show
     * @param view
     * @param progressView
     */
    public static void show(final boolean show, final View view, final View progressView) {
        // Both fades use the platform's short animation duration.
        int shortAnimTime = SLApp.getSLApp().getResources().getInteger(android.R.integer.config_shortAnimTime);

        // The target visibility is set before the fade and again when it ends. Each call replaces
        // the animator's listener, so the latest call's end state is the one applied last.
        view.setVisibility(show ? View.GONE : View.VISIBLE);
        view.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        // The progress view always ends in the opposite state to the content view.
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }
}
