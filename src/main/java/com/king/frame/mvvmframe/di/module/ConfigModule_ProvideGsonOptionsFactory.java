/*
 * Supplies the optional Gson settings held by a ConfigModule.Builder. get() fetches a builder from
 * builderProvider and forwards it to the static provideGsonOptions, which calls the module
 * directly. The result feeds the options parameter of the Gson factory.
 */
package com.king.frame.mvvmframe.di.module;

import androidx.annotation.Nullable;

import com.king.frame.mvvmframe.config.AppliesOptions;

import javax.inject.Provider;

public final class ConfigModule_ProvideGsonOptionsFactory implements Provider<AppliesOptions.GsonOptions> {
    private final ConfigModule module;
    private final Provider<ConfigModule.Builder> builderProvider;

    public ConfigModule_ProvideGsonOptionsFactory(ConfigModule module, Provider<ConfigModule.Builder> builderProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
    }

    @Override
    @Nullable
    public AppliesOptions.GsonOptions get() {
        return provideGsonOptions(module, builderProvider.get());
    }

    public static ConfigModule_ProvideGsonOptionsFactory create(ConfigModule module, Provider<ConfigModule.Builder> builderProvider) {
        return new ConfigModule_ProvideGsonOptionsFactory(module, builderProvider);
    }

    @Nullable
    public static AppliesOptions.GsonOptions provideGsonOptions(ConfigModule instance, ConfigModule.Builder builder) {
        // No checkNotNullFromProvides wrapper is applied, unlike the non-null factories, so a null
        // from the module is returned unchanged, which matches the @Nullable on get().
        return instance.provideGsonOptions(builder);
    }
}
