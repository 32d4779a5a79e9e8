/*
 * Exposes seven views of the version dialog as final fields: one image view, one linear layout and
 * five text views. A subclass constructor sets them once, so callers reach them without view
 * lookups.
 */
package cn.gov.zentatra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class DialogFragmentVersionBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final LinearLayoutCompat layoutVersion;

  @NonNull
  public final AppCompatTextView tvButton;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvUpdateTime;

  @NonNull
  public final AppCompatTextView tvVersionCode;

  @NonNull
  public final AppCompatTextView tvVersionName;

  /**
   * The arguments are stored in order with no checks, so the subclass must pass each view already
   * cast to its declared type.
   */
  protected DialogFragmentVersionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivIcon, LinearLayoutCompat layoutVersion,
      AppCompatTextView tvButton, AppCompatTextView tvDescription,
      AppCompatTextView tvUpdateTime, AppCompatTextView tvVersionCode, AppCompatTextView tvVersionName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.layoutVersion = layoutVersion;
    this.tvButton = tvButton;
    this.tvDescription = tvDescription;
    this.tvUpdateTime = tvUpdateTime;
    this.tvVersionCode = tvVersionCode;
    this.tvVersionName = tvVersionName;
  }
}
