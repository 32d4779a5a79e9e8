/*
 * Wires PictureDialogFragment into Hilt. On attach, the host context is wrapped in a Hilt context
 * wrapper, and the fragment is injected once through a FragmentComponentManager that
 * componentManager creates lazily. getContext, onGetLayoutInflater and the default view-model
 * factory return Hilt-aware versions of the superclass values, so views and view models created in
 * the dialog reach the same component. Both onAttach overloads call initContext before inject.
 */
package cn.gov.zentatra.dialogfragment.picture;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.king.frame.mvvmframe.base.BaseDialogFragment;
import com.king.frame.mvvmframe.base.BaseViewModel;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

abstract class HiltPictureDialogFragmentBase<VM extends BaseViewModel, VDB extends ViewDataBinding> extends BaseDialogFragment<VM, VDB> implements GeneratedComponentManager<Object> {
    private ContextWrapper contextWrapper;
    private boolean disableGetContextFix;
    /**
     * Volatile, so the unlocked null check in componentManager sees a fully built manager that
     * another thread published.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * The wrapper is built once and kept. disableGetContextFix stores Hilt's fix flag as read at
     * that moment, and getContext() consults it later.
     */
    private void initContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking. The outer check skips the lock once the manager exists, and the
        // inner check stops two threads that both saw null from each building a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // Setting the flag first makes a second onAttach call skip injection. The component must
        // implement PictureDialogFragmentInjector and this instance must be a
        // PictureDialogFragment, or the casts fail with a ClassCastException.
        if (!injected) {
            injected = true;
            ((PictureDialogFragmentInjector) generatedComponent()).inject((PictureDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // With the fix on, a detached fragment reports null, as a plain Fragment does. With it
        // disabled, a wrapper built during an earlier attach keeps being returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment, androidx.lifecycle.HasDefaultViewModelProviderFactory
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    @CallSuper
    public void onAttach(Context context) {
        // super runs first so that super.getContext() is set before initContext wraps it.
        // androidx's onAttach(Context) also calls onAttach(Activity) when the host is an activity,
        // so the overload below usually does the work and these two calls find it done.
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override // androidx.fragment.app.Fragment
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A wrapper left from an earlier attach must belong to this same activity. Attaching a
        // kept instance to a new activity fails here rather than reusing a component bound to the
        // old one.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }
}
