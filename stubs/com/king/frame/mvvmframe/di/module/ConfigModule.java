/*
 * The providers hand out what AppConfigModule stored in the Builder, and only the Room options get
 * a no-op default when none was set.
 */
package com.king.frame.mvvmframe.di.module;

import android.content.Context;

import com.king.frame.mvvmframe.config.AppliesOptions;

import cn.gov.zentatra.config.AppConfigModule;
import dagger.Module;
import okhttp3.HttpUrl;

/**
 * Stand-in for MVVMFrame 2.x (not served here). There is no manifest parsing: the app's one
 * configuration module, AppConfigModule, is applied directly.
 */
@Module
public class ConfigModule {
    public ConfigModule() {
    }

    HttpUrl provideBaseUrl(Builder builder) {
        return builder.baseUrl;
    }

    AppliesOptions.RetrofitOptions provideRetrofitOptions(Builder builder) {
        return builder.retrofitOptions;
    }

    AppliesOptions.OkHttpClientOptions provideOkHttpClientOptions(Builder builder) {
        return builder.okHttpClientOptions;
    }

    AppliesOptions.GsonOptions provideGsonOptions(Builder builder) {
        return builder.gsonOptions;
    }

    AppliesOptions.InterceptorConfigOptions provideInterceptorConfigOptions(Builder builder) {
        return builder.interceptorConfigOptions;
    }

    AppliesOptions.RoomDatabaseOptions provideRoomDatabaseOptions(Builder builder) {
        return builder.roomDatabaseOptions != null ? builder.roomDatabaseOptions : roomBuilder -> { };
    }

    Builder provideConfigModuleBuilder(Context context) {
        Builder builder = new Builder();
        new AppConfigModule().applyOptions(context, builder);
        return builder;
    }

    /**
     * No setter exists for interceptorConfigOptions, so provideInterceptorConfigOptions always
     * gives null and HttpModule keeps the default InterceptorConfig.
     */
    public static class Builder {
        private HttpUrl baseUrl;
        private AppliesOptions.RetrofitOptions retrofitOptions;
        private AppliesOptions.OkHttpClientOptions okHttpClientOptions;
        private AppliesOptions.GsonOptions gsonOptions;
        private AppliesOptions.InterceptorConfigOptions interceptorConfigOptions;
        private AppliesOptions.RoomDatabaseOptions roomDatabaseOptions;

        public Builder baseUrl(String baseUrl) {
            return baseUrl(HttpUrl.get(baseUrl));
        }

        public Builder baseUrl(HttpUrl baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder retrofitOptions(AppliesOptions.RetrofitOptions options) {
            this.retrofitOptions = options;
            return this;
        }

        public Builder okHttpClientOptions(AppliesOptions.OkHttpClientOptions options) {
            this.okHttpClientOptions = options;
            return this;
        }

        public Builder gsonOptions(AppliesOptions.GsonOptions options) {
            this.gsonOptions = options;
            return this;
        }

        public Builder roomDatabaseOptions(AppliesOptions.RoomDatabaseOptions options) {
            this.roomDatabaseOptions = options;
            return this;
        }
    }
}
