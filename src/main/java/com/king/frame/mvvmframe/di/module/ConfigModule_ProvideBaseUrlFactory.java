/*
 * Supplies the base HttpUrl by letting a ConfigModule derive it from a ConfigModule.Builder. Each
 * get() resolves a builder from builderProvider and passes both to the static provideBaseUrl,
 * which refuses a null result.
 */
package com.king.frame.mvvmframe.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;

public final class ConfigModule_ProvideBaseUrlFactory implements Provider<HttpUrl> {
    private final ConfigModule module;
    private final Provider<ConfigModule.Builder> builderProvider;

    public ConfigModule_ProvideBaseUrlFactory(ConfigModule module, Provider<ConfigModule.Builder> builderProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
    }

    @Override
    public HttpUrl get() {
        return provideBaseUrl(module, builderProvider.get());
    }

    public static ConfigModule_ProvideBaseUrlFactory create(ConfigModule module, Provider<ConfigModule.Builder> builderProvider) {
        return new ConfigModule_ProvideBaseUrlFactory(module, builderProvider);
    }

    public static HttpUrl provideBaseUrl(ConfigModule instance, ConfigModule.Builder builder) {
        // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
        // get() never hands out a null URL.
        return Preconditions.checkNotNullFromProvides(instance.provideBaseUrl(builder));
    }
}
