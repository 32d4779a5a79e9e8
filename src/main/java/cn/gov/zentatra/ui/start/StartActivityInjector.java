package cn.gov.zentatra.ui.start;

// Injection contract for StartActivity
public interface StartActivityInjector {
    /**
     * The result of getComponent() is cast to this interface to inject the activity.
     */
    void injectStartActivity(StartActivity activity);
}
