/*
 * Abstract data binding for the main screen layout. Its only exposed view is the root
 * LinearLayoutCompat, kept as a final field that the concrete subclass sets.
 */
package cn.gov.zentatra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat rootLayout;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
