package cn.gov.zentatra.startup;

import android.app.Activity;

import cn.gov.zentatra.ui.LauncherActivity;

import com.calranix.tdtbd09.ConvertDBManager;

/**
 * The splash screen's start-up work: puts the coordinate conversion database in place (copied from
 * the app on first start, or afresh when forced), then lets the splash move on.
 */
public class StartupTask implements Runnable {
    private final Activity activity;
    private final boolean forceReopen;

    public StartupTask(Activity activity, boolean forceReopen) {
        this.activity = activity;
        this.forceReopen = forceReopen;
    }

    @Override
    public void run() {
        ConvertDBManager manager = new ConvertDBManager(activity);
        manager.reopenDatabase(forceReopen);
        manager.close();
        ((LauncherActivity) activity).delayedLaunch();
    }
}
