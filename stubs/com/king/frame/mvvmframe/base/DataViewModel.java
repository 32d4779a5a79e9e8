package com.king.frame.mvvmframe.base;

import android.app.Application;

import androidx.annotation.NonNull;

/** Stand-in for MVVMFrame 2.x (not served here): the plain view model of screens with no model of their own. */
public class DataViewModel extends BaseViewModel<BaseModel> {
    public DataViewModel(@NonNull Application application, BaseModel model) {
        super(application, model);
    }
}
