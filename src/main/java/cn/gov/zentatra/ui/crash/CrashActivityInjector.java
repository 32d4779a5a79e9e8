package cn.gov.zentatra.ui.crash;

// Injection contract for CrashActivity
public interface CrashActivityInjector {
    /**
     * The result of getComponent() is cast to this interface to inject the activity.
     */
    void injectCrashActivity(CrashActivity activity);
}
