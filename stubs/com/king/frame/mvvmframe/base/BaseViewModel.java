package com.king.frame.mvvmframe.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

/**
 * Stand-in for MVVMFrame 2.x (not served here). Observes its screen's creation and carries
 * status and message events, which the screen shows.
 */
public class BaseViewModel<M extends BaseModel> extends AndroidViewModel implements LifecycleEventObserver {
    private M mModel;

    final MutableLiveData<String> messageEvent = new MutableLiveData<>();
    final MutableLiveData<Integer> statusEvent = new MutableLiveData<>();

    public BaseViewModel(@NonNull Application application, M model) {
        super(application);
        this.mModel = model;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            onCreate();
        }
    }

    public void onCreate() {
    }

    /** The model is released with the view model, which outlives a screen that is only recreated. */
    @Override
    protected void onCleared() {
        if (mModel != null) {
            mModel.onDestroy();
            mModel = null;
        }
    }

    public M getModel() {
        return mModel;
    }

    public void updateStatus(int status) {
        statusEvent.postValue(status);
    }

    public void sendMessage(String message) {
        messageEvent.postValue(message);
    }

    public void sendMessage(@StringRes int resId) {
        sendMessage(getApplication().getString(resId));
    }
}
