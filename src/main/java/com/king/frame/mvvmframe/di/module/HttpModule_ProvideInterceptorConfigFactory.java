/*
 * Builds the InterceptorConfig by letting HttpModule combine an InterceptorConfig.Builder with
 * InterceptorConfigOptions. get() resolves the builder and then the options and passes both to the
 * static provideInterceptorConfig. The resulting config is an input to both the
 * OkHttpClient.Builder factory and the Retrofit.Builder factory.
 */
package com.king.frame.mvvmframe.di.module;

import dagger.internal.Preconditions;

import com.king.frame.mvvmframe.config.AppliesOptions;
import com.king.frame.mvvmframe.http.InterceptorConfig;

import javax.inject.Provider;

public final class HttpModule_ProvideInterceptorConfigFactory implements Provider<InterceptorConfig> {
    private final HttpModule module;
    private final Provider<InterceptorConfig.Builder> builderProvider;
    private final Provider<AppliesOptions.InterceptorConfigOptions> optionsProvider;

    public HttpModule_ProvideInterceptorConfigFactory(HttpModule module, Provider<InterceptorConfig.Builder> builderProvider, Provider<AppliesOptions.InterceptorConfigOptions> optionsProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
        this.optionsProvider = optionsProvider;
    }

    @Override
    public InterceptorConfig get() {
        // Arguments are evaluated left to right, so builderProvider is asked before
        // optionsProvider; the options may be null, because their matching ConfigModule factory is
        // @Nullable.
        return provideInterceptorConfig(module, builderProvider.get(), optionsProvider.get());
    }

    public static HttpModule_ProvideInterceptorConfigFactory create(HttpModule module, Provider<InterceptorConfig.Builder> builderProvider, Provider<AppliesOptions.InterceptorConfigOptions> optionsProvider) {
        return new HttpModule_ProvideInterceptorConfigFactory(module, builderProvider, optionsProvider);
    }

    public static InterceptorConfig provideInterceptorConfig(HttpModule instance, InterceptorConfig.Builder builder, AppliesOptions.InterceptorConfigOptions options) {
        // The null check covers only the returned config, not the options handed in.
        return Preconditions.checkNotNullFromProvides(instance.provideInterceptorConfig(builder, options));
    }
}
