/*
 * Holds direct references to the two text views of the permission tip dialog layout, so callers
 * can set the title and content without looking views up. A subclass supplies both views once, in
 * its constructor.
 */
package cn.gov.zentatra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class DialogFragmentPermissionTipBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvTitle;

  protected DialogFragmentPermissionTipBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvContent, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }
}
