/*
 * Declares the single injection method that HiltInjectableActivity calls with itself cast to
 * MainActivity.
 */
package cn.gov.zentatra;

public interface MainActivityInjector {
  void inject(MainActivity mainActivity);
}
