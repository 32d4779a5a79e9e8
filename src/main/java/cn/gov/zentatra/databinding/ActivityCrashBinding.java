/*
 * Abstract data binding for the crash screen layout. It exposes its one text view as a final field
 * that the concrete subclass fills through this constructor.
 */
package cn.gov.zentatra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityCrashBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView crashText;

  protected ActivityCrashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView crashText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.crashText = crashText;
  }
}
