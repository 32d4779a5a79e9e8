/*
 * Runs two location sources side by side and keeps each one's latest fix in the default MMKV store
 * as JSON. startLocating starts the RTD locator only when location and storage permissions are
 * granted, always starts the Baidu locator, and binds LocationNotifier to the page; stopLocating
 * undoes all three. The two static flags are shared state that keeps a source from being started
 * twice, and they let a later startLocating call start RTD alone once permission arrives. Only RTD
 * fixes trigger LocationNotifier; Baidu fixes are only stored.
 */
package app.web;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import baidu.BaiduLocationClient;
import baidu.BaiduLocator;

import cn.gov.zentatra.app.App;
import cn.gov.zentatra.bean.LocationResult;
import cn.gov.zentatra.bean.MyRtdResult;

import com.blankj.utilcode.util.GsonUtils;
import com.just.agentweb.AgentWeb;
import com.pridatra.rtd.Rtd;
import com.tencent.mmkv.MMKV;

import notifier.LocationNotifier;

import rtd.RtdLocator;

public class LocationHelper {
    /**
     * True from startLocating until stopLocating; a second startLocating while this is true skips
     * the Baidu locator and the notifier binding.
     */
    public static boolean locating = false;
    public static boolean rtdRunning = false; // 标记 RTD 是否运行中（避免重复调用）
        // 判断是否有定位权限，以及存储权限（Android 11 起也可为所有文件访问权限）
    private static boolean hasLocationPermission() {
        // The && ties fine location to either storage check, so storage access alone, or fine
        // location alone, returns false.
        return ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager())
                || ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }


    private static final RtdLocator.Callback rtdListener = data -> {
        MyRtdResult rtdResult = GsonUtils.fromJson(data, MyRtdResult.class);
        // A fix is used only if it parsed, has at least three coordinates and has position type 2,
        // 6 or 7; anything else leaves the stored RTD result unchanged.
        if (rtdResult != null
                && rtdResult.getCoorD()!=null
                && rtdResult.getCoorD().length > 2
                && (rtdResult.getPosType() == 2
                    || rtdResult.getPosType() == 6
                    || rtdResult.getPosType() == 7)
        ) {
            // coorD[1] fills the slot the Baidu callback fills with longitude, and coorD[0] the
            // latitude slot; speed is 0 and province and city are empty because none of them are
            // read from the RTD data.
            LocationResult result = new LocationResult(
                    rtdResult.getCoorD()[1],
                    rtdResult.getCoorD()[0],
                    rtdResult.getCoorD()[2],
                    0.0F,
                    rtdResult.getnPrn(),
                    rtdResult.getPosRms(),
                    System.currentTimeMillis(),
                    "", "",
                    1,
                    rtdResult.getPosType()
            );
            // 保存 RTD 坐标
            MMKV.defaultMMKV().encode("LOCATION_RESULT_RTD", GsonUtils.toJson(result));
            // Notification comes after the write, so a listener that reads LOCATION_RESULT_RTD
            // gets the new fix.
            LocationNotifier.notifyLocation(); // 通知定位更新
        }
    };

    private static final BaiduLocationClient.Callback bdListener = location -> {
        // A fix whose latitude or longitude equals Double.MIN_VALUE is dropped, and the previously
        // stored result stays.
        if (location.getLatitude() != Double.MIN_VALUE && location.getLongitude() != Double.MIN_VALUE) {
            LocationResult result = new LocationResult(
                    location.getLongitude(),
                    location.getLatitude(),
                    location.getAltitude(),
                    location.getSpeed(),
                    location.getSatelliteNumber(),
                    location.getRadius(),
                    System.currentTimeMillis(),
                    location.getProvince(),
                    location.getCity(),
                    0,
                    -1);
            // 保存百度定位结果
            MMKV.defaultMMKV().encode("LOCATION_RESULT_BD", GsonUtils.toJson(result));
        }
    };

    public static void startLocating(AgentWeb agentWeb) {
        if(!locating) {
            locating = true;
            // Cleared on each fresh start, so the stored Baidu result is empty until this
            // session's first fix; the RTD key is not cleared.
            MMKV.defaultMMKV().encode("LOCATION_RESULT_BD", "");
            // 权限足够时启动 RTD 定位
            if (hasLocationPermission() && !rtdRunning) {
                rtdRunning = true;
                RtdLocator.getLocation(rtdListener);
            }
            // 启动百度定位
            BaiduLocator.getLocation(bdListener);
            // 绑定地图定位
            LocationNotifier.bind(agentWeb);
        } else if(!rtdRunning && hasLocationPermission()) {
            // RTD 未运行时再次启动
            rtdRunning = true;
            // Reached when locating is already on but RTD was never started, for example because
            // permission was missing on the first call; only RTD starts here.
            RtdLocator.getLocation(rtdListener);
        }
    }

    public static void stopLocating() {
        locating = false;
        if(rtdRunning) {
            rtdRunning = false;
            // Rtd is stopped only if this class started it.
            Rtd.inst().stop();
        }
        BaiduLocator.stop();
        LocationNotifier.unbind();
    }
}
