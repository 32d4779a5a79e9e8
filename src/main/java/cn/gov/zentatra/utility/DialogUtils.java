package cn.gov.zentatra.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** Dialog and preference helpers of the older screens. */
public class DialogUtils {

    /** A dialog of the given style showing the view. */
    public static Dialog createDialog(Activity activity, View view, int style) {
        Dialog dialog = new Dialog(activity, style);
        dialog.setContentView(view);
        return dialog;
    }

    /** Stores a string in the preferences file that {@code com.mirora.config.AppConfig.getString} reads. */
    public static void saveString(Context context, String key, String value) {
        PrefsHelper.put(context, key, value);
    }
}
