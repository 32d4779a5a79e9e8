/*
 * Assembles a Retrofit.Builder from the base HttpUrl, the OkHttpClient, the Gson instance and the
 * InterceptorConfig, each taken from its own Provider. get() resolves all four and delegates to
 * the static provideRetrofitBuilder, which rejects a null result. Its output matches the builder
 * input of the Retrofit factory.
 */
package com.king.frame.mvvmframe.di.module;

import dagger.internal.Preconditions;

import com.google.gson.Gson;
import com.king.frame.mvvmframe.http.InterceptorConfig;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class HttpModule_ProvideRetrofitBuilderFactory implements Provider<Retrofit.Builder> {
    private final HttpModule module;
    /**
     * Matches the type produced by ConfigModule's base URL factory, which is non-null.
     */
    private final Provider<HttpUrl> httpUrlProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<InterceptorConfig> configProvider;

    public HttpModule_ProvideRetrofitBuilderFactory(HttpModule module, Provider<HttpUrl> httpUrlProvider, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider, Provider<InterceptorConfig> configProvider) {
        this.module = module;
        this.httpUrlProvider = httpUrlProvider;
        this.clientProvider = clientProvider;
        this.gsonProvider = gsonProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Retrofit.Builder get() {
        // Java evaluates these arguments left to right, so a get() call resolves the URL first,
        // then the client, then Gson, then the config; if an earlier one throws, the later
        // Providers are never asked.
        return provideRetrofitBuilder(module, httpUrlProvider.get(), clientProvider.get(), gsonProvider.get(), configProvider.get());
    }

    public static HttpModule_ProvideRetrofitBuilderFactory create(HttpModule module, Provider<HttpUrl> httpUrlProvider, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider, Provider<InterceptorConfig> configProvider) {
        return new HttpModule_ProvideRetrofitBuilderFactory(module, httpUrlProvider, clientProvider, gsonProvider, configProvider);
    }

    public static Retrofit.Builder provideRetrofitBuilder(HttpModule instance, HttpUrl httpUrl, OkHttpClient client, Gson gson, InterceptorConfig config) {
        // Four separate inputs meet here, and an exception from any one of their Providers
        // surfaces before the module is even called.
        return Preconditions.checkNotNullFromProvides(instance.provideRetrofitBuilder(httpUrl, client, gson, config));
    }
}
