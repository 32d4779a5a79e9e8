/*
 * Hands out the download view model's key string taken from DownloadApkViewModelKeyModule,
 * throwing if that method returned null; each get returns the same string.
 */
package cn.gov.zentatra.dialogfragment.downloadapk;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DownloadApkViewModelKeyProvider implements Provider {
    @Override
    public String get() {
        return getViewModelKey();
    }

    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides(DownloadApkViewModelKeyModule.provideViewModelKey());
    }
}
