/*
 * Supplies the application's dependency component: a manager builds DaggerAppComponent from this
 * application's context, and onCreate injects the application before the superclass setup runs.
 */
package cn.gov.zentatra.app;

import cn.gov.zentatra.TDTApplication;

import androidx.annotation.CallSuper;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

abstract class HiltBaseApplication extends TDTApplication implements GeneratedComponentManagerHolder{

    /**
     * The manager builds the component once, on first request, passing this application as the
     * context module.
     */
    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(new ComponentSupplier() {
                @Override
                public Object get() {
                    return DaggerAppComponent.builder().setApplicationContextModule(new ApplicationContextModule(HiltBaseApplication.this)).build2();
                }
            });

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    /**
     * Calling generatedComponent() here forces the component to exist, and injection runs before
     * TDTApplication.onCreate.
     */
    @Override
    @CallSuper
    public void onCreate() {
        ((AppInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        super.onCreate();
    }
}
