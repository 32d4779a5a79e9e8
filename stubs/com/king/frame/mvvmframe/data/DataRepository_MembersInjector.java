/*
 * Sets DataRepository's injected fields by hand, with one static setter for each field.
 */
package com.king.frame.mvvmframe.data;

import android.app.Application;

import com.king.frame.mvvmframe.config.AppliesOptions;

import dagger.Lazy;
import retrofit2.Retrofit;

/** Stand-in for MVVMFrame 2.x (not served here): Dagger's field injector of DataRepository. */
public final class DataRepository_MembersInjector {
    private DataRepository_MembersInjector() {
    }

    public static void injectMRetrofit(DataRepository instance, Lazy<Retrofit> retrofit) {
        instance.mRetrofit = retrofit;
    }

    public static void injectMApplication(DataRepository instance, Application application) {
        instance.mApplication = application;
    }

    public static void injectMRoomDatabaseOptions(DataRepository instance, AppliesOptions.RoomDatabaseOptions options) {
        instance.mRoomDatabaseOptions = options;
    }
}
