/*
 * Injects MainActivity's dependencies once its context is available: the constructor registers a
 * listener that calls inject(), which fetches the component from a lazily built, shared component
 * manager and passes this activity to MainActivityInjector. ViewModel lookups go through a Hilt
 * factory that wraps the superclass default factory.
 */
package cn.gov.zentatra;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.king.frame.mvvmframe.base.BaseActivity;
import com.king.frame.mvvmframe.base.BaseViewModel;

/** Abstract base activity that injects MainActivity through its generated component. */
abstract class HiltInjectableActivity<VM extends BaseViewModel, VDB extends ViewDataBinding> extends BaseActivity<VM, VDB> implements GeneratedComponentManager<Object> {

    /** Lazily created component manager of this activity. */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    /** Lock used to control access to {@link #componentManager}. */
    private final Object componentLock = new Object();
    /** Flag indicating if this Activity has been injected. */
    private boolean injected = false;

    /**
     * Registering here puts the listener in place before the activity's context is attached, so
     * the injection callback cannot be missed.
     */
    HiltInjectableActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // Double-checked locking: the unlocked check skips the lock once the manager exists, and
        // the second check stops two threads that both saw null from building two managers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /** Creates the component manager instance. */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    /** Performs Activity injection if it has not been done. */
    protected void inject() {
        // The flag is set before injecting, so a second context callback or a nested call does
        // nothing; if injection throws, it is not retried.
        if (!injected) {
            injected = true;
            MainActivityInjector injector = (MainActivityInjector) generatedComponent();
            // Requires this object to be a MainActivity; any other subclass gets a
            // ClassCastException here.
            injector.inject((MainActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
