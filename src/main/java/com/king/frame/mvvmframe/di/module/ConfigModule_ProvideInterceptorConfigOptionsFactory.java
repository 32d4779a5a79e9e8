/*
 * Supplies the optional interceptor settings held by a ConfigModule.Builder. get() resolves a
 * builder from builderProvider and passes it to the static provideInterceptorConfigOptions. Its
 * output matches the options input of HttpModule's InterceptorConfig factory, which combines it
 * with an InterceptorConfig.Builder.
 */
package com.king.frame.mvvmframe.di.module;

import androidx.annotation.Nullable;

import com.king.frame.mvvmframe.config.AppliesOptions;

import javax.inject.Provider;

public final class ConfigModule_ProvideInterceptorConfigOptionsFactory implements Provider<AppliesOptions.InterceptorConfigOptions> {
    private final ConfigModule module;
    private final Provider<ConfigModule.Builder> builderProvider;

    public ConfigModule_ProvideInterceptorConfigOptionsFactory(ConfigModule module, Provider<ConfigModule.Builder> builderProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
    }

    @Override
    @Nullable
    public AppliesOptions.InterceptorConfigOptions get() {
        return provideInterceptorConfigOptions(module, builderProvider.get());
    }

    public static ConfigModule_ProvideInterceptorConfigOptionsFactory create(ConfigModule module, Provider<ConfigModule.Builder> builderProvider) {
        return new ConfigModule_ProvideInterceptorConfigOptionsFactory(module, builderProvider);
    }

    @Nullable
    public static AppliesOptions.InterceptorConfigOptions provideInterceptorConfigOptions(ConfigModule instance, ConfigModule.Builder builder) {
        // The module's answer is returned without a null check, so null is a legal result here and
        // is passed on as is to whoever consumes these options.
        return instance.provideInterceptorConfigOptions(builder);
    }
}
