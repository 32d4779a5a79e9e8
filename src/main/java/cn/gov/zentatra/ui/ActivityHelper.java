package cn.gov.zentatra.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** The soft keyboard and leaving, for a screen of the older version. */
public class ActivityHelper {
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /** Hides the keyboard of the view that has the focus. */
    public void hideSoftInput() {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** The screen is being left: its keyboard goes with it. */
    public void onExit() {
        hideSoftInput();
    }

    /** Leaves the screen. */
    public void goBack() {
        onExit();
        activity.finish();
    }
}
