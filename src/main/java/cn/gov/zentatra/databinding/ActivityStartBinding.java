/*
 * Abstract data binding for the start screen layout, exposing two text views and a ViewPager as
 * final fields. The constructor takes them in the order enterText, skipText, viewPager.
 */
package cn.gov.zentatra.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class ActivityStartBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView enterText;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final AppCompatTextView skipText;

  protected ActivityStartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView enterText, AppCompatTextView skipText, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.enterText = enterText;
    this.skipText = skipText;
    this.viewPager = viewPager;
  }
}
