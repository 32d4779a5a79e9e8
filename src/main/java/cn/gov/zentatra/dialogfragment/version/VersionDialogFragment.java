/*
 * The update button starts a storage-permission chain that runs across several callbacks before
 * the download dialog opens. checkStoragePermission either requests READ_EXTERNAL_STORAGE or sends
 * the user to settings. onRequestPermissionsResult keeps a denial count in MMKV under
 * StorageDeniedTimes and continues when permission is granted. requestStorageAccess adds an
 * all-files-access step on Android 11+, which resumes in onActivityResult.
 */
package cn.gov.zentatra.dialogfragment.version;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.gov.zentatra.R;
import cn.gov.zentatra.databinding.DialogFragmentVersionBinding;
import cn.gov.zentatra.dialogfragment.confirm.ConfirmDialogFragment;
import cn.gov.zentatra.dialogfragment.downloadapk.DownloadApkDialogFragment;
import cn.gov.zentatra.dialogfragment.permission.PermissionTipDialogFragment;

import com.king.frame.mvvmframe.base.DataViewModel;
import com.tencent.mmkv.MMKV;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Update prompt. It shows server version data cached in MMKV. Tapping the update button runs the
 * storage-permission flow before the APK download dialog opens.
 */
public class VersionDialogFragment extends HiltVersionDialogFragmentBase<DataViewModel, DialogFragmentVersionBinding> {
    private MMKV mmkv = MMKV.defaultMMKV();
    private PermissionTipDialogFragment permissionTipDialog;
    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_version;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        getBinding().tvButton.setText(String.format(getString(R.string.input_latest_version), mmkv.decodeString("server_version_NAME")));
        getBinding().tvUpdateTime.setText(String.format(getString(R.string.input_new_version_size),mmkv.decodeString("server_version_size")));
        getBinding().tvVersionName.setText(mmkv.decodeString("server_version_content"));
        getBinding().ivIcon.setOnClickListener(this::onCancelClick);
        getBinding().ivIcon.setVisibility(View.GONE);
        // tvVersionCode is the update button (tv_update); tvDescription is the change log's title.
        getBinding().tvVersionCode.setOnClickListener(this::onPermissionClick);
    }
    // 检查存储权限
    private void checkStoragePermission() {
        // Denial rule, traced: with a count of 0 the tip shows and the request is made. After one
        // denial the count is 1, and if the system would show no rationale, the settings dialog
        // opens instead. From a count of 2 on, the settings dialog always opens.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // 已授权
            requestStorageAccess();
        } else {
            // 检查被拒绝的次数,如果已被拒绝 2 次，跳转到设置页面
            if (MMKV.defaultMMKV().decodeInt("StorageDeniedTimes", 0) >= 2) {
                showSettingsConfirmDialog();
            }else{
                //判断是否需要向用户解释为什么需要申请该权限
                if(MMKV.defaultMMKV().decodeInt("StorageDeniedTimes", 0)!=0&&!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)){
                    showSettingsConfirmDialog();
                }else {
                    // The tip appears just before the system request and is closed when the result
                    // arrives. 1105 is the request code that onRequestPermissionsResult matches.
                    showPermissionTip("文件权限" , "允许访问您的存储空间，用于北斗定位数据存储、解算和后处理以及读取及写入图片、文件使用。");
                    //请求权限
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            1105);
                }

            }
        }
    }
    private void requestStorageAccess() {
        // On Android 11 and above, all-files access is also required before downloading. Without
        // it, a confirm dialog offers that settings page, and onActivityResult re-enters this
        // method once access is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                new ConfirmDialogFragment.Builder().setMessage("允许访问您的存储空间，用于北斗定位数据存储、解算和后处理以及读取及写入图片、文件使用。")
                        .setListener(this::openAllFilesAccessSettings)
                        .build()
                        .show(getActivity().getSupportFragmentManager(), "ConfirmDialogFragment");
            } else {
                new DownloadApkDialogFragment.DownloadApkFragmentFactory().create().show(getParentFragmentManager(), "");
            }
        } else {
            new DownloadApkDialogFragment.DownloadApkFragmentFactory().create().show(getParentFragmentManager(), "");
        }
    }
    private void openAllFilesAccessSettings() {
        final Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        // 1004 is the code onActivityResult checks when the user comes back from this settings
        // page.
        startActivityForResult(intent, 1004);
    }
    private void openAppSettings(){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // No result is awaited here; the next tap on the update button runs checkStoragePermission
        // again.
        startActivity(intent);
    }
    private void onCancelClick(View view) {
        dismiss();
    }
    private void onPermissionClick(View view) {
        checkStoragePermission();
    }
    private void showSettingsConfirmDialog() {
        new ConfirmDialogFragment.Builder().setMessage("未开启文件权限，请前往设置！")
                .setListener(this::openAppSettings)
                .build()
                .show(getActivity().getSupportFragmentManager(), "ConfirmDialogFragment");
    }
    private void showPermissionTip(String title, String message) {
        // Closing any earlier tip first means the field always refers to the one tip this fragment
        // has open.
        dismissPermissionTipDialog();
        permissionTipDialog = new PermissionTipDialogFragment.Builder()
                .setTitle(title)
                .setMessage(message)
                .create();
        permissionTipDialog
                .show(getActivity().getSupportFragmentManager(), "PermissionTipDialogFragment");
    }
    private void dismissPermissionTipDialog() {
        // isAdded skips a tip that was already closed or never attached.
        if (permissionTipDialog != null && permissionTipDialog.isAdded()) {
            permissionTipDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only openAllFilesAccessSettings sends this code, and it is reached only on Android 11
        // and above, so older versions fall through and nothing happens.
        if (requestCode == 1004) {// 处理从设置页面返回的情况
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                boolean permission = Environment.isExternalStorageManager();
                if (!permission) {
                    ToastUtils.showShort("请打开手机相关权限");
                } else {
                    requestStorageAccess();
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tip is closed on any permission result, whatever the request code.
        dismissPermissionTipDialog();
        if (requestCode == 1105) {
            // Reads the current grant state rather than grantResults, so the branch stays correct
            // even when the arrays come back empty after an interrupted request.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // 权限已授权
                requestStorageAccess();
                // 重置被拒绝的次数
                MMKV.defaultMMKV().encode("StorageDeniedTimes", 0);
            } else {
                // 权限被拒绝
                int storageDeniedTimes = MMKV.defaultMMKV().decodeInt("StorageDeniedTimes", 0);
                // Each denial adds one: the first makes the count 1 and the second makes it 2.
                // After that, checkStoragePermission stops requesting and goes to settings.
                MMKV.defaultMMKV().encode("StorageDeniedTimes", storageDeniedTimes + 1);
            }
        }
    }
    @Override
    public void onStart() {
        // Neither back press nor an outside tap closes the update prompt.
        super.onStart();
        if (getDialog() != null) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Builds a bare instance with no arguments; the displayed version data is read from MMKV in
     * initData.
     */
    public static class Builder{
        public Builder(){
        }
        public VersionDialogFragment build(){
            return new VersionDialogFragment();
        }
    }
}
