/*
 * Supplies the fully qualified MainViewModel class name to Dagger as a plain String.
 */
package cn.gov.zentatra;

import dagger.Module;
import dagger.Provides;

@Module
public final class MainViewModelNameModule {
  private MainViewModelNameModule() {}

  @Provides
  public static String provideMainViewModelName() {
    return "cn.gov.zentatra.MainViewModel";
  }
}
