/*
 * Shows a dialog that cannot be dismissed and starts the APK download as soon as its data is
 * initialised. Each progress callback reaches onProgress, moves to the main thread, updates the
 * bar in onDownloadProgress and, once complete, goes through onDownloadFinished. That last step
 * reveals the title text, which installs the downloaded file when tapped.
 */
package cn.gov.zentatra.dialogfragment.downloadapk;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.gov.zentatra.R;
import cn.gov.zentatra.databinding.DialogFragmentDownloadApkBinding;
import cn.gov.zentatra.util.ApkInstaller;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DownloadApkDialogFragment extends DownloadApkBaseDialogFragment<DownloadApkViewModel, DialogFragmentDownloadApkBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_download_apk;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The title acts as the install trigger, and onDownloadFinished is what makes it visible.
        getBinding().titleText.setOnClickListener(this::installApk);
        getViewModel().downloadApk(this::onProgress);
    }

    private void installApk(View view) {
        // Uses the same file name the model writes into the app directory.
        ApkInstaller.install(getActivity(), "OneMap.apk");
    }

    private void onProgress(long length, long transferred) {
        // The listener supplies (length, transferred) but onDownloadProgress takes (transferred,
        // length). The emitted value is just the length again and is ignored; the chain only moves
        // the work onto the main thread.
        Observable.just(length)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> onDownloadProgress(transferred, length, l));
    }

    private void onDownloadProgress(long currentBytes, long totalBytes, Long tick) throws Exception {
        // delay runs on its own scheduler, so observeOn is needed to bring onDownloadFinished back
        // to the main thread.
        if (currentBytes == totalBytes) {
            // Show the finished state after a short delay
            Observable.just(1)
                    .delay(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onDownloadFinished);
            return;
        }
        // Example: 2500 of 10000 bytes gives 250000 / 10000 = 25 percent.
        long percentage = (currentBytes * 100) / totalBytes;
        getBinding().progressBar.setProgress((int) percentage);
    }

    private void onDownloadFinished(Integer integer) throws Exception {
        getBinding().progressBar.setProgress(100);
        getBinding().messageText.setText("下载完成");
        getBinding().titleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Neither back nor a tap outside closes the dialog while the download runs.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    public static class DownloadApkFragmentFactory {
        public DownloadApkDialogFragment create() {
            return new DownloadApkDialogFragment();
        }
    }

}
