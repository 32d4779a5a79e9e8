/*
 * Supplies the Room database settings held by a ConfigModule.Builder. get() resolves a builder
 * from builderProvider and hands it to the static provideRoomDatabaseOptions. Unlike the Gson,
 * interceptor, OkHttpClient and Retrofit options, this value is declared non-null.
 */
package com.king.frame.mvvmframe.di.module;

import dagger.internal.Preconditions;

import com.king.frame.mvvmframe.config.AppliesOptions;

import javax.inject.Provider;

public final class ConfigModule_ProvideRoomDatabaseOptionsFactory implements Provider<AppliesOptions.RoomDatabaseOptions> {
    private final ConfigModule module;
    private final Provider<ConfigModule.Builder> builderProvider;

    public ConfigModule_ProvideRoomDatabaseOptionsFactory(ConfigModule module, Provider<ConfigModule.Builder> builderProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
    }

    @Override
    public AppliesOptions.RoomDatabaseOptions get() {
        return provideRoomDatabaseOptions(module, builderProvider.get());
    }

    public static ConfigModule_ProvideRoomDatabaseOptionsFactory create(ConfigModule module, Provider<ConfigModule.Builder> builderProvider) {
        return new ConfigModule_ProvideRoomDatabaseOptionsFactory(module, builderProvider);
    }

    public static AppliesOptions.RoomDatabaseOptions provideRoomDatabaseOptions(ConfigModule instance, ConfigModule.Builder builder) {
        // checkNotNullFromProvides turns a null from the module into a NullPointerException at
        // this point, so consumers of these options can rely on a real object.
        return Preconditions.checkNotNullFromProvides(instance.provideRoomDatabaseOptions(builder));
    }
}
