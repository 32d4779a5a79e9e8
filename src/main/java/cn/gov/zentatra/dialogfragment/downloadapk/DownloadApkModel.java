/*
 * Downloads the latest APK and saves it as OneMap.apk in the app directory, reporting progress
 * through the caller's listener. The URL is read from MMKV. The request and the file write run on
 * the io scheduler, and results are observed on the main thread. Any error switches the stream to
 * FallbackFileObservable, and the subscription is kept in the inherited disposables.
 */
package cn.gov.zentatra.dialogfragment.downloadapk;

import cn.gov.zentatra.app.base.MyBaseModel;
import cn.gov.zentatra.util.FileUtils;

import api.VersionService;

import com.king.frame.mvvmframe.data.IDataRepository;
import com.tencent.mmkv.MMKV;

import io.reactivex.ObservableSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import javax.inject.Inject;

import okhttp3.ResponseBody;

public class DownloadApkModel extends MyBaseModel {
    @Inject
    public DownloadApkModel(IDataRepository repositoryManager) {
        super(repositoryManager);
    }

    public void downloadLatestApk(FileUtils.ProgressListener listener) {
        // If the write fails, downloadFile returns null, which RxJava 2's map signals as an error,
        // so that case also ends in onDownloadError.
        disposables.add(getRetrofitService(VersionService.class)
                .download(MMKV.defaultMMKV().decodeString("server_version_url"))
                .subscribeOn(Schedulers.io())
                .map(responseBody -> downloadFile("OneMap.apk", listener, responseBody))
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(this::onDownloadError)
                .subscribe(DownloadApkModel::checkFileExists));
    }

    private ObservableSource<File> onDownloadError(Throwable throwable) throws Exception {
        return new FallbackFileObservable(this);
    }

    private static File downloadFile(String fileName,
                                     FileUtils.ProgressListener listener,
                                     ResponseBody responseBody) throws Exception {
        boolean result = FileUtils.writeResponseToFile(responseBody, FileUtils.getAppDir() + fileName, listener);
        // The returned path matches the written one, e.g. getAppDir() + "OneMap.apk".
        return result ? new File(FileUtils.getAppDir(), fileName) : null;
    }

    /**
     * A null never reaches here from this chain, because map turns a null result into an error
     * first.
     */
    private static void checkFileExists(File destination) throws Exception {
        if (destination != null) {
            boolean exists = destination.exists();
        }
    }
}
