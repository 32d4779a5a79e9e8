package cn.gov.zentatra.dialogfragment.downloadapk;

import app.inject.d_2;

import javax.inject.Provider;

public final class DownloadApkViewModelKeyProvider implements Provider {
    @Override
    public String get() {
        return getViewModelKey();
    }

    public static String getViewModelKey() {
        return d_2.d(DownloadApkViewModelKeyModule.provideViewModelKey());
    }
}
