/*
 * Abstract data binding for a confirm dialog layout, with four text views and two divider views as
 * final fields. The constructor takes them as first, second, third and fourth text, then first and
 * second divider, and the concrete subclass must pass them in that order.
 */
package cn.gov.zentatra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class DialogFragmentConfirmBinding extends ViewDataBinding {
  @NonNull
  public final View firstDivider;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView fourthText;

  @NonNull
  public final AppCompatTextView secondText;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final AppCompatTextView thirdText;

  protected DialogFragmentConfirmBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView firstText, AppCompatTextView secondText,
      AppCompatTextView thirdText, AppCompatTextView fourthText, View firstDivider,
      View secondDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
  }
}
