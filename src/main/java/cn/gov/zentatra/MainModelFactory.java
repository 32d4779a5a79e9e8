package cn.gov.zentatra;

import com.king.frame.mvvmframe.data.IDataRepository;

import javax.inject.Provider;

public final class MainModelFactory implements Provider<MainModel> {
  // MainModel instances are only built through the static create method.
  @Override
  public MainModel get() {
    throw new UnsupportedOperationException();
  }

  /**
   * Builds a new MainModel on every call and passes the repository straight through.
   */
  public static MainModel create(IDataRepository repository) {
    return new MainModel(repository);
  }
}
