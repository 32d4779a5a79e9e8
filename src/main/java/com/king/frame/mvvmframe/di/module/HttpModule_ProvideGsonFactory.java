/*
 * Builds the Gson instance by letting HttpModule combine a GsonBuilder with GsonOptions. get()
 * resolves the builder first and then the options, and delegates to the static provideGson. Its
 * output feeds the Retrofit.Builder factory.
 */
package com.king.frame.mvvmframe.di.module;

import dagger.internal.Preconditions;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.king.frame.mvvmframe.config.AppliesOptions;

import javax.inject.Provider;

public final class HttpModule_ProvideGsonFactory implements Provider<Gson> {
    private final HttpModule module;
    private final Provider<GsonBuilder> builderProvider;
    private final Provider<AppliesOptions.GsonOptions> optionsProvider;

    public HttpModule_ProvideGsonFactory(HttpModule module, Provider<GsonBuilder> builderProvider, Provider<AppliesOptions.GsonOptions> optionsProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
        this.optionsProvider = optionsProvider;
    }

    @Override
    public Gson get() {
        // The options come from a Provider whose matching factory in ConfigModule is @Nullable, so
        // the module's provideGson may receive null options here.
        return provideGson(module, builderProvider.get(), optionsProvider.get());
    }

    public static HttpModule_ProvideGsonFactory create(HttpModule module, Provider<GsonBuilder> builderProvider, Provider<AppliesOptions.GsonOptions> optionsProvider) {
        return new HttpModule_ProvideGsonFactory(module, builderProvider, optionsProvider);
    }

    public static Gson provideGson(HttpModule instance, GsonBuilder builder, AppliesOptions.GsonOptions options) {
        // Only the returned Gson is null-checked; the options argument is passed through without
        // any check.
        return Preconditions.checkNotNullFromProvides(instance.provideGson(builder, options));
    }
}
