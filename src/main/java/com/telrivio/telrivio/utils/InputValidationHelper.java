/*
 * Validates login-form fields; on failure each method tints the input's background with the error
 * color, writes a message into the error view, makes the error parent visible and sends an
 * accessibility event from the error view, then returns false. They return true, touching no
 * views, only when the text passes.
 */
package com.telrivio.telrivio.utils;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivio.telrivio.R;
import com.telrivio.telrivio.applications.SLApp;

public class InputValidationHelper {

    public static boolean isPasswordValid(String password, TextView passwordInput, RelativeLayout passwordErrorParent, TextView passwordError) {
        boolean passwordValidated = false;
        if ((!TextUtils.isEmpty(password)) && !validatePassword(password)) {
            // mutate() keeps the color filter on this view's drawable from reaching other views
            // that share the same drawable state.
            passwordInput.getBackground().mutate().setColorFilter(SLApp.getSLApp().getResources().getColor(R.color.login_red_error_text), PorterDuff.Mode.SRC_ATOP);
            passwordError.setText(SLApp.getSLApp().getString(R.string.error_invalid_password));
            passwordErrorParent.setVisibility(View.VISIBLE);
            passwordError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
        }
        else if (TextUtils.isEmpty(password)) {
            passwordInput.getBackground().mutate().setColorFilter(SLApp.getSLApp().getResources().getColor(R.color.login_red_error_text), PorterDuff.Mode.SRC_ATOP);
            // The message is the field's hint followed by the required-field string, so a hint of
            // "Password" yields "Password " plus that string.
            final String errorMessage = passwordInput.getHint().toString() + " " + SLApp.getSLApp().getString(R.string.error_field_required);
            passwordError.setText(errorMessage);
            passwordErrorParent.setVisibility(View.VISIBLE);
            passwordError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
        }
        else {
            passwordValidated = true;
        }

        return passwordValidated;
    }

    /**
     * True for any string of length 1 or more.
     */
    private static boolean validatePassword(String password) {
        return (password.length() >= 1);
    }

    public static boolean isEntryValid(String entry, TextView inputViewToBeVerified, RelativeLayout errorParent, TextView errorView) {
        boolean verified = false;
        if (TextUtils.isEmpty(entry)) {
            // Focus moves to the empty field only when AccessibilityHelper.isAccessibilityOn()
            // returns false.
            if (!AccessibilityHelper.isAccessibilityOn()) {
                inputViewToBeVerified.requestFocus();
            }
            inputViewToBeVerified.getBackground().mutate().setColorFilter(SLApp.getSLApp().getResources().getColor(R.color.login_red_error_text), PorterDuff.Mode.SRC_ATOP);
            final String errorMessage = inputViewToBeVerified.getHint().toString() + " " + SLApp.getSLApp().getString(R.string.error_field_required);
            errorView.setText(errorMessage);
            errorParent.setVisibility(View.VISIBLE);
            errorView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
        }
        else {
            verified = true;
        }
        return verified;
    }
}
