package cn.gov.zentatra.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one "please wait" dialog that a screen shows while its request runs; a new one replaces
 * the one still showing.
 */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void show(Context context, String message) {
        show(context, message, true);
    }

    public static void show(Context context, String message, boolean cancelable) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void showDialog(Context context, String message) {
        show(context, message);
    }

    public static void hideDialog() {
        dismiss();
    }
}
