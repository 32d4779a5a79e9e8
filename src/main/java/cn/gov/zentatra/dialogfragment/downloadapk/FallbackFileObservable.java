package cn.gov.zentatra.dialogfragment.downloadapk;

import i3.o_2;

import java.io.File;

class FallbackFileObservable extends i3.k_2<File> {
    final DownloadApkModel model;

    FallbackFileObservable(DownloadApkModel downloadApkModel) {
        model = downloadApkModel;
    }

    @Override
    protected void u(o_2<? super File> observer) {
        // Emits nothing, so a failed download ends silently
    }
}
