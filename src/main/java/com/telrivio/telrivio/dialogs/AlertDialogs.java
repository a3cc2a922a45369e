package com.telrivio.telrivio.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Alert dialogs with a title, a message and one button that closes them.
 */
public class AlertDialogs {

    public static AlertDialog showOneOptionAlertDialog(Context context, boolean cancelable, String title, String message, String button) {
        return show(new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert),
                cancelable, title, message, button);
    }

    public static AlertDialog showOneOptionNoIconAlertDialog(Context context, boolean cancelable, String title, String message, String button) {
        return show(new AlertDialog.Builder(context), cancelable, title, message, button);
    }

    private static AlertDialog show(AlertDialog.Builder builder, boolean cancelable, String title, String message, String button) {
        return builder.setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(button, null)
                .show();
    }
}
