/*
 * Observable that DownloadApkModel switches to after a download error. It keeps a reference to the
 * model it was built with.
 */
package cn.gov.zentatra.dialogfragment.downloadapk;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.File;

class FallbackFileObservable extends Observable<File> {
    final DownloadApkModel model;

    FallbackFileObservable(DownloadApkModel downloadApkModel) {
        model = downloadApkModel;
    }

    @Override
    protected void subscribeActual(Observer<? super File> observer) {
        // Emits nothing, so a failed download ends silently
    }
}
