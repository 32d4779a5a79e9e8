/*
 * Wires Hilt field injection into CrashActivity through this base class. The constructor registers
 * a context listener. When the context arrives, inject() gets the component from the lazily built
 * ActivityComponentManager, casts it to CrashActivityInjector and injects the concrete activity.
 * The same activity also supplies Hilt's ViewModel factory through
 * getDefaultViewModelProviderFactory.
 */
package cn.gov.zentatra.ui.crash;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.king.frame.mvvmframe.base.BaseActivity;
import com.king.frame.mvvmframe.base.BaseViewModel;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Base of CrashActivity: holds its activity component and injects the activity
 * once a context is available.
 */
abstract class HiltActivityBase<VM extends BaseViewModel, VDB extends ViewDataBinding>
        extends BaseActivity<VM, VDB> implements GeneratedComponentManager<Object> {

    /**
     * volatile so that a manager built under the lock is seen fully constructed by threads that
     * read it without locking.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Guards against a second injection if the context callback runs again.
     */
    private boolean injected = false;

    HiltActivityBase() {
        // Registered in the constructor so the listener exists before onCreate, where
        // ComponentActivity reports that the context is available.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    // --- GeneratedComponentManager ---

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    // --- Component management ---

    // Created lazily with double-checked locking
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        // The flag is set first. The component must implement CrashActivityInjector and this
        // object must be a CrashActivity, or the casts throw ClassCastException.
        if (!injected) {
            injected = true;
            ((CrashActivityInjector) generatedComponent()).injectCrashActivity((CrashActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    // --- ViewModelFactory override ---

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory gets the framework's default factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
