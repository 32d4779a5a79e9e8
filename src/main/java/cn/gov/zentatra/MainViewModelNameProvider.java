/*
 * Returns that name both statically and through get(), with Preconditions rejecting a null from
 * the provides method.
 */
package cn.gov.zentatra;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainViewModelNameProvider implements Provider<String> {
  public static String viewModelName() {
    return Preconditions.checkNotNullFromProvides(MainViewModelNameModule.provideMainViewModelName());
  }

  @Override
  public String get() {
    return viewModelName();
  }
}
