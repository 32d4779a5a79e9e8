/*
 * Gives the download dialog its Hilt wiring: the fragment's context and layout inflater are
 * wrapped so fragment-scoped bindings can be resolved, one component manager is built lazily, and
 * the concrete DownloadApkDialogFragment is injected on attach. Each onAttach overload calls
 * ensureContext and then inject. getContext hands out the wrapped context. The default view-model
 * factory is routed through Hilt so injected view models such as DownloadApkViewModel can be
 * created.
 */
package cn.gov.zentatra.dialogfragment.downloadapk;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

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

abstract class DownloadApkBaseDialogFragment<VM extends BaseViewModel,VDB extends ViewDataBinding> extends BaseDialogFragment<VM,VDB> implements GeneratedComponentManager<Object> {
  /**
   * Built once by ensureContext and kept for the fragment's life; onAttach(Activity) reads it to
   * detect a re-attach to another activity.
   */
  private ContextWrapper componentContext;

  /**
   * Stays false until ensureContext reads the flag, so before the first attach getContext returns
   * null whenever the host context is null.
   */
  private boolean disableGetContextFix;

  /**
   * Volatile so the double-checked locking in getComponentManager never hands another thread a
   * partly built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  // Wraps the host context once so Hilt can resolve fragment bindings
  private void ensureContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * The unlocked read skips the lock once the manager exists. The second read inside the lock
   * stops two threads that both saw null from building two managers.
   */
  public final FragmentComponentManager getComponentManager() {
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

  private boolean injected = false;

  // Injects dependencies only on the first attach
  protected void inject() {
    // Both attach overloads call inject, and androidx's onAttach(Context) can also reach
    // onAttach(Activity) through super, so the flag turns every later call into a no-op.
    if (!injected) {
      injected = true;
      ((DownloadApkDialogFragmentInjector) generatedComponent()).inject((DownloadApkDialogFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // With no host context and the fix enabled, this reports no context instead of building a
    // wrapper around null.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this,super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // The inflater's context is wrapped as well, so views inflated for this dialog can also look
    // up Hilt bindings.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // The wrapper is tied to the first activity, so attaching to a different one fails here
    // instead of injecting against the old host.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }
}
