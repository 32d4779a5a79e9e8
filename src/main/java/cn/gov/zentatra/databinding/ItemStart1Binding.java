/*
 * Wraps an already inflated RelativeLayout and returns it from getRoot. It keeps no child view
 * references, so callers use the root directly.
 */
package cn.gov.zentatra.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemStart1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout mRootView;

  public ItemStart1Binding(@NonNull RelativeLayout rootView) {
    this.mRootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return mRootView;
  }
}
