package cn.gov.zentatra.app;

/**
 * Used to inject dependencies in the Application.
 */
public interface AppInjector {

    /**
     * Members-injection entry point, implemented by AppComponent, for the App instance.
     */
    void inject(App app);
}
