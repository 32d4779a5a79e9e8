package cn.gov.zentatra.widget;

import android.app.AlertDialog;
import android.content.Context;

/** A tip the user closes with OK. */
public class MessageDialog {

    public static void show(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
