/*
 * Wires Hilt field injection into StartActivity through this base class. The constructor registers
 * a context listener. On that callback, inject() gets the component from the lazily created
 * ActivityComponentManager, casts it to StartActivityInjector and injects the concrete activity.
 * ViewModel creation also goes through Hilt, via the overridden default factory.
 */
package cn.gov.zentatra.ui.start;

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
 * Base of StartActivity: holds its activity component and injects the activity
 * once a context is available.
 */
abstract class StartActivityBase<VM extends BaseViewModel, VDB extends ViewDataBinding>
        extends BaseActivity<VM, VDB> implements GeneratedComponentManager<Object> {

    /**
     * volatile gives the double-checked creation in componentManager() a fully published object.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Prevents a second injection if the context callback fires again.
     */
    private boolean injected = false;

    StartActivityBase() {
        // Must run in the constructor so the listener is in place before onCreate dispatches
        // context availability.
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
        // Flag first, then inject. A component that does not implement StartActivityInjector, or a
        // subclass other than StartActivity, makes the casts throw ClassCastException.
        if (!injected) {
            injected = true;
            ((StartActivityInjector) generatedComponent()).injectStartActivity((StartActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    // --- ViewModelFactory override ---

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the framework default factory to Hilt's activity factory as the delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
