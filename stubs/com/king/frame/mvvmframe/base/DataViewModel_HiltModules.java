/*
 * Puts DataViewModel into Hilt's view-model map and key set under its full class name.
 */
package com.king.frame.mvvmframe.base;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/** Stand-in for MVVMFrame 2.x (not served here): Hilt's view-model modules of DataViewModel. */
public final class DataViewModel_HiltModules {
    private DataViewModel_HiltModules() {
    }

    @Module
    public abstract static class BindsModule {
        @Binds
        @IntoMap
        @StringKey("com.king.frame.mvvmframe.base.DataViewModel")
        abstract ViewModel binds(DataViewModel vm);
    }

    @Module
    public static final class KeyModule {
        @Provides
        @IntoSet
        public static String provide() {
            return "com.king.frame.mvvmframe.base.DataViewModel";
        }
    }
}
