/*
 * Forwards the dialog's download request and its progress listener to the injected model, which
 * holds the resulting subscription in its disposables.
 */
package cn.gov.zentatra.dialogfragment.downloadapk;

import android.app.Application;

import androidx.annotation.NonNull;

import cn.gov.zentatra.util.FileUtils;

import com.king.frame.mvvmframe.base.BaseViewModel;

import javax.inject.Inject;

public class DownloadApkViewModel extends BaseViewModel<DownloadApkModel> {
    @Inject
    public DownloadApkViewModel(@NonNull Application application, DownloadApkModel model) {
        super(application, model);
    }

    public void downloadApk(FileUtils.ProgressListener listener) {
        getModel().downloadLatestApk(listener);
    }
}
