/*
 * Abstract data binding for a download dialog layout, with a CircleProgressBar and two text views
 * as final fields. They are set from constructor arguments in the order progressBar, titleText,
 * messageText.
 */
package cn.gov.zentatra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import cn.gov.zentatra.view.CircleProgressBar;

public abstract class DialogFragmentDownloadApkBinding extends ViewDataBinding {
  @NonNull
  public final CircleProgressBar progressBar;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView messageText;

  protected DialogFragmentDownloadApkBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircleProgressBar progressBar, AppCompatTextView titleText,
      AppCompatTextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.messageText = messageText;
  }
}
