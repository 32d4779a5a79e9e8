/*
 * View binding for the common title bar that only wraps the inflated root view and returns it from
 * getRoot. It holds no child view references.
 */
package cn.gov.zentatra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommonTitlebarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  public CommonTitlebarBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
