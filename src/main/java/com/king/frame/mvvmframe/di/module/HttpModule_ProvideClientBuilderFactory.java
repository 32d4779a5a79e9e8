/*
 * Supplies an OkHttpClient.Builder that HttpModule prepares from an InterceptorConfig. get()
 * resolves the config from configProvider and delegates to the static provideClientBuilder. Its
 * output matches the builder input of the OkHttpClient factory.
 */
package com.king.frame.mvvmframe.di.module;

import dagger.internal.Preconditions;

import com.king.frame.mvvmframe.http.InterceptorConfig;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpModule_ProvideClientBuilderFactory implements Provider<OkHttpClient.Builder> {
    private final HttpModule module;
    private final Provider<InterceptorConfig> configProvider;

    public HttpModule_ProvideClientBuilderFactory(HttpModule module, Provider<InterceptorConfig> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    @Override
    public OkHttpClient.Builder get() {
        return provideClientBuilder(module, configProvider.get());
    }

    public static HttpModule_ProvideClientBuilderFactory create(HttpModule module, Provider<InterceptorConfig> configProvider) {
        return new HttpModule_ProvideClientBuilderFactory(module, configProvider);
    }

    public static OkHttpClient.Builder provideClientBuilder(HttpModule instance, InterceptorConfig config) {
        // A null builder from the module raises a NullPointerException here rather than later
        // inside the client factory.
        return Preconditions.checkNotNullFromProvides(instance.provideClientBuilder(config));
    }
}
