/*
 * Dagger reads the abstract method's types and supplies the MainViewModel instance whenever this
 * ViewModel binding is requested.
 */
package cn.gov.zentatra;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

/** Binds MainViewModel as a ViewModel. */
@Module
public abstract class MainViewModelModule {
  private MainViewModelModule() {}

  @Binds
  public abstract ViewModel viewModel(MainViewModel vm);
}
