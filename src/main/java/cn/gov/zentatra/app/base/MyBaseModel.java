/*
 * Base model for the MVVM framework that holds a disposable group and a cleaner. On destroy it
 * runs the cleaner before the framework's own teardown.
 */
package cn.gov.zentatra.app.base;

import com.king.frame.mvvmframe.base.BaseModel;
import com.king.frame.mvvmframe.data.IDataRepository;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

import cleanup.Cleaner;

public abstract class MyBaseModel extends BaseModel {

    @Inject
    protected Cleaner cleaner;

    /** The model's running subscriptions; the injected cleaner disposes them. */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    public MyBaseModel(IDataRepository repository) {
        super(repository);
    }

    @Override
    public void onDestroy() {
        // The cleaner is field-injected, so it is null if injection never ran, and destroy then
        // skips it.
        if (null != cleaner) {
            cleaner.clean();
        }
        super.onDestroy();
    }
}
