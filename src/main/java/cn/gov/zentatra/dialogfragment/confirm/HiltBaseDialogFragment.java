/*
 * Supplies Hilt dependency injection for a dialog fragment. On attach it wraps the context with a
 * fragment component context and injects once through ConfirmDialogFragmentInjector. The component
 * manager is built lazily and shared, and getContext returns the wrapped context. Layout inflation
 * and view model factories both go through Hilt, so views and view models use the same graph.
 */
package cn.gov.zentatra.dialogfragment.confirm;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;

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

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

abstract class HiltBaseDialogFragment<VM extends BaseViewModel, VDB extends ViewDataBinding> extends BaseDialogFragment<VM, VDB> implements GeneratedComponentManager<Object> {
	private ContextWrapper componentContext;
	// true when the get-context fix is disabled
	private boolean disableGetContextFix;
	private volatile FragmentComponentManager componentManager;
	private final Object componentLock = new Object();
	/**
	 * Both onAttach overloads call inject. The flag is set before injecting and limits injection
	 * to one run per instance.
	 */
	private boolean injected = false;
	private void injectIfNecessary() {
      if (componentContext == null) {
      	componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      	disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
	}

	@Override
	public final Object generatedComponent() {
      return getComponent().generatedComponent();
	}

	public final FragmentComponentManager getComponent() {
	  // Double-checked locking on a volatile field ensures only one manager is created when
	  // threads race.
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
		if (!injected) {
			injected = true;
			((ConfirmDialogFragmentInjector) generatedComponent()).inject(((ConfirmDialogFragment) UnsafeCasts.unsafeCast(this)));
		}
	}

	@Override
	public Context getContext() {
      // While the fragment is detached this returns null. If the fix is disabled, it instead falls
      // through and may return the wrapper made on an earlier attach.
      if (super.getContext() == null && !disableGetContextFix) {
      	return null;
      }
      injectIfNecessary();
      return componentContext;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	@CallSuper
    @Override
	public void onAttach(Context context) {
		super.onAttach(context);
		injectIfNecessary();
		inject();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
	  LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
	  // Wrapping the inflater's context lets views inflated by this fragment reach the fragment's
	  // component.
	  return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@CallSuper
	@MainThread
	@Override
	public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrapper = componentContext;
      // A wrapper left from an earlier attach must belong to this same activity; otherwise the
      // check throws IllegalStateException.
      Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      injectIfNecessary();
      inject();
	}
}
