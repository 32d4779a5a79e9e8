/*
 * Supplies an InterceptorConfig.Builder from HttpModule with no other inputs. get() calls the
 * static provideInterceptorConfigBuilder, and its output matches the builder input of the
 * InterceptorConfig factory.
 */
package com.king.frame.mvvmframe.di.module;

import dagger.internal.Preconditions;

import com.king.frame.mvvmframe.http.InterceptorConfig;

import javax.inject.Provider;

public final class HttpModule_ProvideInterceptorConfigBuilderFactory implements Provider<InterceptorConfig.Builder> {
    private final HttpModule module;

    public HttpModule_ProvideInterceptorConfigBuilderFactory(HttpModule module) {
        this.module = module;
    }

    @Override
    public InterceptorConfig.Builder get() {
        return provideInterceptorConfigBuilder(module);
    }

    public static HttpModule_ProvideInterceptorConfigBuilderFactory create(HttpModule module) {
        return new HttpModule_ProvideInterceptorConfigBuilderFactory(module);
    }

    public static InterceptorConfig.Builder provideInterceptorConfigBuilder(HttpModule instance) {
        // A null builder from the module fails here with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideInterceptorConfigBuilder());
    }
}
