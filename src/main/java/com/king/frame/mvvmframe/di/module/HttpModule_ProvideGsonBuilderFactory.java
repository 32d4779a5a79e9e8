/*
 * Supplies a GsonBuilder from HttpModule with no other inputs. get() calls the static
 * provideGsonBuilder, and its output matches the builder input of the Gson factory.
 */
package com.king.frame.mvvmframe.di.module;

import dagger.internal.Preconditions;

import com.google.gson.GsonBuilder;

import javax.inject.Provider;

public final class HttpModule_ProvideGsonBuilderFactory implements Provider<GsonBuilder> {
    private final HttpModule module;

    public HttpModule_ProvideGsonBuilderFactory(HttpModule module) {
        this.module = module;
    }

    @Override
    public GsonBuilder get() {
        return provideGsonBuilder(module);
    }

    public static HttpModule_ProvideGsonBuilderFactory create(HttpModule module) {
        return new HttpModule_ProvideGsonBuilderFactory(module);
    }

    public static GsonBuilder provideGsonBuilder(HttpModule instance) {
        // A null result from the module is rejected with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideGsonBuilder());
    }
}
