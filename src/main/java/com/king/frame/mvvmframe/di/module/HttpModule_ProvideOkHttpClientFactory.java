/*
 * Builds the OkHttpClient by letting HttpModule combine an OkHttpClient.Builder with
 * OkHttpClientOptions. get() resolves the builder first, which in turn needs an InterceptorConfig,
 * then the options, and delegates to the static provideOkHttpClient. The client is one of the four
 * inputs to the Retrofit.Builder factory.
 */
package com.king.frame.mvvmframe.di.module;

import dagger.internal.Preconditions;

import com.king.frame.mvvmframe.config.AppliesOptions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpModule_ProvideOkHttpClientFactory implements Provider<OkHttpClient> {
    private final HttpModule module;
    private final Provider<OkHttpClient.Builder> builderProvider;
    private final Provider<AppliesOptions.OkHttpClientOptions> optionsProvider;

    public HttpModule_ProvideOkHttpClientFactory(HttpModule module, Provider<OkHttpClient.Builder> builderProvider, Provider<AppliesOptions.OkHttpClientOptions> optionsProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
        this.optionsProvider = optionsProvider;
    }

    @Override
    public OkHttpClient get() {
        // This class keeps no reference to the client it returns, so every get() calls the module
        // again.
        return provideOkHttpClient(module, builderProvider.get(), optionsProvider.get());
    }

    public static HttpModule_ProvideOkHttpClientFactory create(HttpModule module, Provider<OkHttpClient.Builder> builderProvider, Provider<AppliesOptions.OkHttpClientOptions> optionsProvider) {
        return new HttpModule_ProvideOkHttpClientFactory(module, builderProvider, optionsProvider);
    }

    public static OkHttpClient provideOkHttpClient(HttpModule instance, OkHttpClient.Builder builder, AppliesOptions.OkHttpClientOptions options) {
        // The options argument may be null, since its matching ConfigModule factory is @Nullable,
        // while a null client from the module raises a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(builder, options));
    }
}
