package cn.gov.zentatra.app.base;

import com.king.frame.mvvmframe.base.BaseModel;
import com.king.frame.mvvmframe.data.IDataRepository;

import javax.inject.Inject;

import cleanup.Cleaner;

/**
 * Model whose cleaner is cleared when the model is destroyed.
 */
public abstract class MyBaseModel extends BaseModel {

    @Inject
    protected Cleaner cleaner;

    public MyBaseModel(IDataRepository repository) {
        super(repository);
    }

    @Override
    public void onDestroy() {
        // Field injection may not have run, so cleaner can be null.
        if (null != cleaner) {
            cleaner.clean();
        }
        super.onDestroy();
    }
}
