/*
 * Supplies the optional OkHttpClient settings held by a ConfigModule.Builder. get() resolves a
 * builder from builderProvider and passes it to the static provideOkHttpClientOptions. Its output
 * matches the options input of HttpModule's OkHttpClient factory.
 */
package com.king.frame.mvvmframe.di.module;

import androidx.annotation.Nullable;

import com.king.frame.mvvmframe.config.AppliesOptions;

import javax.inject.Provider;

public final class ConfigModule_ProvideOkHttpClientOptionsFactory implements Provider<AppliesOptions.OkHttpClientOptions> {
    private final ConfigModule module;
    private final Provider<ConfigModule.Builder> builderProvider;

    public ConfigModule_ProvideOkHttpClientOptionsFactory(ConfigModule module, Provider<ConfigModule.Builder> builderProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
    }

    @Override
    @Nullable
    public AppliesOptions.OkHttpClientOptions get() {
        return provideOkHttpClientOptions(module, builderProvider.get());
    }

    public static ConfigModule_ProvideOkHttpClientOptionsFactory create(ConfigModule module, Provider<ConfigModule.Builder> builderProvider) {
        return new ConfigModule_ProvideOkHttpClientOptionsFactory(module, builderProvider);
    }

    @Nullable
    public static AppliesOptions.OkHttpClientOptions provideOkHttpClientOptions(ConfigModule instance, ConfigModule.Builder builder) {
        // Because there is no checkNotNullFromProvides here, a null from the module travels
        // through get() unchanged, consistent with both @Nullable annotations.
        return instance.provideOkHttpClientOptions(builder);
    }
}
