/*
 * Each provider applies the app's options only when they are non-null; the client starts with
 * 10-second connect and read timeouts, and the interceptor config is not used for it.
 */
package com.king.frame.mvvmframe.di.module;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.king.frame.mvvmframe.config.AppliesOptions;
import com.king.frame.mvvmframe.http.InterceptorConfig;

import java.util.concurrent.TimeUnit;

import dagger.Module;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stand-in for MVVMFrame 2.x (not served here): builds Gson, OkHttp and Retrofit, each handed to the
 * app's options before it is built.
 */
@Module
public class HttpModule {
    Retrofit provideRetrofit(Retrofit.Builder builder, AppliesOptions.RetrofitOptions options) {
        if (options != null) {
            options.applyOptions(builder);
        }
        return builder.build();
    }

    OkHttpClient provideOkHttpClient(OkHttpClient.Builder builder, AppliesOptions.OkHttpClientOptions options) {
        if (options != null) {
            options.applyOptions(builder);
        }
        return builder.build();
    }

    Gson provideGson(GsonBuilder builder, AppliesOptions.GsonOptions options) {
        if (options != null) {
            options.applyOptions(builder);
        }
        return builder.create();
    }

    Retrofit.Builder provideRetrofitBuilder(HttpUrl httpUrl, OkHttpClient client, Gson gson, InterceptorConfig config) {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(httpUrl).client(client);
        if (config.isAddGsonConverterFactory()) {
            builder.addConverterFactory(GsonConverterFactory.create(gson));
        }
        return builder;
    }

    OkHttpClient.Builder provideClientBuilder(InterceptorConfig config) {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);
    }

    GsonBuilder provideGsonBuilder() {
        return new GsonBuilder();
    }

    InterceptorConfig provideInterceptorConfig(InterceptorConfig.Builder builder, AppliesOptions.InterceptorConfigOptions options) {
        if (options != null) {
            options.applyOptions(builder);
        }
        return builder.build();
    }

    InterceptorConfig.Builder provideInterceptorConfigBuilder() {
        return new InterceptorConfig.Builder();
    }
}
