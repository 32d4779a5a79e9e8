package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * Stand-in for Huawei HMS (AppGallery update, a store service that is not rebuilt): every check
 * answers that no update is available.
 */
public final class JosApps {
    private JosApps() {
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }

    public static final class AppUpdateClient {
        /** Status 3 is the update SDK's "no upgrade info". */
        public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
            callBack.onUpdateInfo(new Intent().putExtra("status", 3));
        }

        public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        }
    }
}
