package log;

import android.util.Log;

/**
 * The app's log: entries go to Android's log at info level.
 */
public class LogHelper {
    public static final LogHelper instance = new LogHelper();

    public void log(String tag, String message) {
        Log.i(tag, message);
    }
}
