/*
 * Binds DownloadApkViewModel to the ViewModel type, so Dagger supplies the injected instance
 * wherever this module's ViewModel is requested.
 */
package cn.gov.zentatra.dialogfragment.downloadapk;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class DownloadApkViewModelModule {
    private DownloadApkViewModelModule() {
    }

    @Binds
    public abstract ViewModel bindViewModel(DownloadApkViewModel viewModel);
}
