/*
 * Supplies the optional Retrofit settings held by a ConfigModule.Builder. get() resolves a builder
 * from builderProvider and passes it to the static provideRetrofitOptions. Its output matches the
 * options input of HttpModule's Retrofit factory, the last step of the chain.
 */
package com.king.frame.mvvmframe.di.module;

import androidx.annotation.Nullable;

import com.king.frame.mvvmframe.config.AppliesOptions;

import javax.inject.Provider;

public final class ConfigModule_ProvideRetrofitOptionsFactory implements Provider<AppliesOptions.RetrofitOptions> {
    private final ConfigModule module;
    private final Provider<ConfigModule.Builder> builderProvider;

    public ConfigModule_ProvideRetrofitOptionsFactory(ConfigModule module, Provider<ConfigModule.Builder> builderProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
    }

    @Override
    @Nullable
    public AppliesOptions.RetrofitOptions get() {
        return provideRetrofitOptions(module, builderProvider.get());
    }

    public static ConfigModule_ProvideRetrofitOptionsFactory create(ConfigModule module, Provider<ConfigModule.Builder> builderProvider) {
        return new ConfigModule_ProvideRetrofitOptionsFactory(module, builderProvider);
    }

    @Nullable
    public static AppliesOptions.RetrofitOptions provideRetrofitOptions(ConfigModule instance, ConfigModule.Builder builder) {
        // The result is not null-checked, so a null from the module is returned as is.
        return instance.provideRetrofitOptions(builder);
    }
}
