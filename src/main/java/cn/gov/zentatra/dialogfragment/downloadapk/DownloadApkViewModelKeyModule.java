/*
 * Provides the download view model's fully qualified class name as a String key, from a static
 * method on a class that cannot be instantiated.
 */
package cn.gov.zentatra.dialogfragment.downloadapk;

import dagger.Module;
import dagger.Provides;

@Module
public final class DownloadApkViewModelKeyModule {
    private DownloadApkViewModelKeyModule() {
    }

    @Provides
    public static String provideViewModelKey() {
        return "cn.gov.zentatra.dialogfragment.downloadapk.DownloadApkViewModel";
    }
}
