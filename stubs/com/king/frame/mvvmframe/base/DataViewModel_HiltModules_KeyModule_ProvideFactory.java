package com.king.frame.mvvmframe.base;

/** Stand-in for MVVMFrame 2.x (not served here): the factory of DataViewModel's Hilt key. */
public final class DataViewModel_HiltModules_KeyModule_ProvideFactory {
    private DataViewModel_HiltModules_KeyModule_ProvideFactory() {
    }

    public static String provide() {
        return DataViewModel_HiltModules.KeyModule.provide();
    }
}
