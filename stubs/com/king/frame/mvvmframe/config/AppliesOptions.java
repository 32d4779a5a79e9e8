/*
 * Each hook gets its builder before the build, so the app can adjust it.
 */
package com.king.frame.mvvmframe.config;

import android.content.Context;

import androidx.room.RoomDatabase;

import com.google.gson.GsonBuilder;
import com.king.frame.mvvmframe.di.module.ConfigModule;
import com.king.frame.mvvmframe.http.InterceptorConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** Stand-in for MVVMFrame 2.x (not served here): the hooks an app uses to set up the framework. */
public interface AppliesOptions {
    void applyOptions(Context context, ConfigModule.Builder builder);

    interface RetrofitOptions {
        void applyOptions(Retrofit.Builder builder);
    }

    interface OkHttpClientOptions {
        void applyOptions(OkHttpClient.Builder builder);
    }

    interface GsonOptions {
        void applyOptions(GsonBuilder builder);
    }

    interface InterceptorConfigOptions {
        void applyOptions(InterceptorConfig.Builder builder);
    }

    interface RoomDatabaseOptions<T extends RoomDatabase> {
        void applyOptions(RoomDatabase.Builder<T> builder);
    }
}
