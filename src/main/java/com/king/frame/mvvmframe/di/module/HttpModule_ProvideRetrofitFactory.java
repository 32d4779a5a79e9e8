/*
 * Builds the final Retrofit instance by letting HttpModule apply RetrofitOptions to a
 * Retrofit.Builder. get() resolves the builder first, which pulls in the URL, client, Gson and
 * interceptor config, then the options, and delegates to the static provideRetrofit.
 */
package com.king.frame.mvvmframe.di.module;

import dagger.internal.Preconditions;

import com.king.frame.mvvmframe.config.AppliesOptions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HttpModule_ProvideRetrofitFactory implements Provider<Retrofit> {
    private final HttpModule module;
    private final Provider<Retrofit.Builder> builderProvider;
    private final Provider<AppliesOptions.RetrofitOptions> optionsProvider;

    public HttpModule_ProvideRetrofitFactory(HttpModule module, Provider<Retrofit.Builder> builderProvider, Provider<AppliesOptions.RetrofitOptions> optionsProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
        this.optionsProvider = optionsProvider;
    }

    @Override
    public Retrofit get() {
        // Resolving the builder here starts the whole upstream chain, so a failure anywhere along
        // it surfaces from this call.
        return provideRetrofit(module, builderProvider.get(), optionsProvider.get());
    }

    public static HttpModule_ProvideRetrofitFactory create(HttpModule module, Provider<Retrofit.Builder> builderProvider, Provider<AppliesOptions.RetrofitOptions> optionsProvider) {
        return new HttpModule_ProvideRetrofitFactory(module, builderProvider, optionsProvider);
    }

    public static Retrofit provideRetrofit(HttpModule instance, Retrofit.Builder builder, AppliesOptions.RetrofitOptions options) {
        // The options may be null, since their matching ConfigModule factory is @Nullable, but a
        // null Retrofit from the module raises a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(builder, options));
    }
}
