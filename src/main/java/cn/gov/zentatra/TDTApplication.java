package cn.gov.zentatra;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.mirora.MapOption;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The older version's Application. The manifest's {@code App} is one through its type, so
 * {@link #getInstance()} is the running application.
 */
public class TDTApplication extends Application {

    private static TDTApplication instance;

    /** The device id that the splash screen stores and the launch report and feedback send. */
    public String note;

    private final MapOption mapOption = new MapOption();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static TDTApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public MapOption getMapOption() {
        return mapOption;
    }
}
