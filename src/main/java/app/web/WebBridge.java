/*
 * Exposes app functions as @JavascriptInterface methods to the page loaded in AgentWeb.
 * Map-service state lives in two places that the methods keep in step: the in-memory list from
 * activity.getMapServices(), which later reads such as getMapStyle and getMapService answer from,
 * and the database behind activity.getViewModel(). JSON arguments are parsed with Gson into the
 * room entities, and results go back to the page as strings or booleans. Location start and stop
 * calls go to LocationHelper, and route or marker requests are handed to MapNavigator.
 */
package app.web;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.core.content.ContextCompat;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.app.App;
import cn.gov.zentatra.room.entity.TbMapDataService;
import cn.gov.zentatra.room.entity.TbMapService;
import cn.gov.zentatra.room.entity.TbServiceCacheRegion;
import cn.gov.zentatra.util.FileUtils;
import cn.gov.zentatra.util.MapNavigator;
import cn.gov.zentatra.util.MapServiceUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.AppUtils;
import com.google.gson.reflect.TypeToken;
import com.just.agentweb.AgentWeb;
import com.tencent.mmkv.MMKV;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public class WebBridge {


    /**
     * Supplies the shared map-service list, the view model that writes to the database, and the
     * context for system services and started activities.
     */
    private MainActivity activity;

    /**
     * Passed to LocationHelper and used to clear WebView history; clearHistory does nothing while
     * it is null.
     */
    private AgentWeb agentWeb;

    public WebBridge(MainActivity activity, AgentWeb agentWeb) {
        this.activity = activity;

        this.agentWeb = agentWeb;
    }

    /**
     * 设置cookie
     */
    @JavascriptInterface
    public void setCookie(String key, String value) {
        // The prefix keeps page cookies apart from other keys in the same default MMKV store;
        // getCookie must be called with the same key to read the value back.
        MMKV.defaultMMKV().encode("MMKV_COOKIE:" + key, value);
    }

    /**
     * 获取cookie
     */
    @JavascriptInterface
    public String getCookie(String key) {
        // Returns an empty string for a key that was never set, or for any key after
        // clearUserInfo.
        return MMKV.defaultMMKV().decodeString("MMKV_COOKIE:" + key, "");
    }

    /**
     * 设置到 ClipBoard 中
     */
    @JavascriptInterface
    public void initClipBoard(String token) {
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建剪贴板数据
        ClipData clip = ClipData.newPlainText("OneMap", token);
        // 设置剪贴板数据
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 请求隐私政策
     */
    @JavascriptInterface
    public void setPrivacyPolicyResult(boolean result) {
        // Stored first, so getPrivacyPolicyResult reports the choice even when consent is
        // declined; false does not stop sensors that are already running.
        MMKV.defaultMMKV().encode("PrivacyPolicyResult", result);
        if (result) {
            //初始化Sensors
            activity.startSensors();
        }
    }

    /**
     * 获取隐私政策
     */
    @JavascriptInterface
    public boolean getPrivacyPolicyResult() {
        // Defaults to false, so a user who has never answered is treated as not consenting.
        return MMKV.defaultMMKV().decodeBool("PrivacyPolicyResult", false);
    }

    /**
     * 清除用户缓存
     */
    @JavascriptInterface
    public void clearUserInfo() {
        MMKV kv = MMKV.defaultMMKV();
        // clearAll wipes every key in the default store, not only user data: cookies, the privacy
        // choice, the BROWSE_CACHE flag and the stored location results go too.
        kv.clearAll();
    }

    /**
     * 初始化浏览记录
     */
    @JavascriptInterface
    public void initBrowseCache(boolean value) {
        // Persisted so that createMapService gives services added later the same flag.
        MMKV.defaultMMKV().encode("BROWSE_CACHE", value);
        //服务状态
        for (TbMapService tbMapService : activity.getMapServices()) {
            tbMapService.browseCache = value;
            if (tbMapService.dataList != null && !tbMapService.dataList.isEmpty()) {
                for (TbMapDataService tbMapDataService : tbMapService.dataList) {
                    if (tbMapDataService.tbMapService != null) {
                        tbMapDataService.tbMapService.browseCache = value;
                    }
                }
            }
            activity.getViewModel().updateBrowseCache(tbMapService.id, value);
        }
    }

    /**
     * 开始
     */
    @JavascriptInterface
    public void start() {
        activity.startDelayedInit();
    }

    /**
     * 重新申请授权
     */
    @JavascriptInterface
    public void goSetting() {
        Uri uri = Uri.fromParts("package", App.getInstance().getPackageName(), null);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 获取当前App的版本名
     */
    @JavascriptInterface
    public String getVersionName() {
        return AppUtils.getAppVersionName();
    }

    /**
     * @return 获取当前手机的状态，是否联网
     */
    @JavascriptInterface
    public boolean getNetworkStatus() {
        return NetworkUtils.isConnected();
    }

    /**
     * 清理缓存瓦片
     */
    @JavascriptInterface
    public void clearCacheTile() {
        activity.getViewModel().clearAllCache();
        // Besides the cached tiles, the font and sprite directories are emptied.
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(FileUtils.fontsDir);
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(FileUtils.spriteDir);
    }

    /**
     * 缓存下载瓦片
     */
    @JavascriptInterface
    public void cacheTile(String json, int action) {
        Type type = new TypeToken<List<TbMapService>>() {

        }.getType();
        // The page sends an array of services; only each entry's id is read, plus its dataList
        // when deleting.
        ArrayList<TbMapService> list = GsonUtils.fromJson(json, type);
        // action selects the operation: 0 deletes, 2 pauses then resumes, 3 cancels; 1 and any
        // other value change nothing.
        if (action == 0) {
            //删除
            for (TbMapService input : list) {
                if (!TextUtils.isEmpty(input.id)) {
                    for (TbMapService one : activity.getMapServices()) {
                        if (input.id.equals(one.id)) {
                            // The break right after remove ends the loop before the iterator
                            // advances again, which would otherwise throw
                            // ConcurrentModificationException.
                            activity.getMapServices().remove(one);
                            break;
                        }
                    }
                    //删除服务
                    activity.getViewModel().deleteService(input.id);
                    //删除服务所关联的数据
                    for (TbMapDataService tbMapDataService : input.dataList) {
                        // Tile tables come from the page's entry, because the listed service has
                        // just been removed from memory.
                        activity.getViewModel().deleteTileTable(tbMapDataService.tileTableName);
                    }
                }
            }
        } else if (action == 1) {
            //下载--不用处理
        } else if (action == 2) {
            //暂停
            for (TbMapService input : list) {
                if (!TextUtils.isEmpty(input.id)) {
                    for (TbMapService one : activity.getMapServices()) {
                        if (input.id.equals(one.id)) {
                            for (TbMapDataService tbMapDataService : one.dataList) {
                                // Every tile table of the matching listed service is paused before
                                // the resume pass below.
                                activity.getViewModel().pauseTileCache(tbMapDataService.tileTableName);
                            }
                        }

                    }
                }
            }
            //恢复
            for (TbMapService input : list) {
                if (!TextUtils.isEmpty(input.id)) {
                    for (TbMapService one : activity.getMapServices()) {
                        if (input.id.equals(one.id)) {
                            // Resuming re-runs downloadRegion for every region and data entry pair
                            // of the matched service; 2 regions and 3 data entries give 6 calls. A
                            // service lacking either list is skipped.
                            if (one.regionList != null && !one.regionList.isEmpty() && one.dataList != null && !one.dataList.isEmpty()) {
                                for (TbServiceCacheRegion tbServiceCacheRegion : one.regionList) {
                                    for (TbMapDataService tbMapDataService : one.dataList) {
                                        activity.getViewModel().downloadRegion(tbMapDataService, tbServiceCacheRegion);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (action == 3) {
            //取消
            for (TbMapService input : list) {
                if (!TextUtils.isEmpty(input.id)) {
                    for (TbMapService one : activity.getMapServices()) {
                        if (input.id.equals(one.id)) {
                            for (TbMapDataService tbMapDataService : one.dataList) {
                                // Cancelling drops tile tables only; the service stays in the list
                                // and in the database, unlike action 0.
                                activity.getViewModel().deleteTileTable(tbMapDataService.tileTableName);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * 删除历史地址
     */
    @JavascriptInterface
    public void clearHistory() {
        if (agentWeb != null) {
            // WebView methods must run on the main thread while @JavascriptInterface calls arrive
            // on a background thread, so the work is posted there; the io scheduler only emits the
            // single value.
            Observable.just(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> clearWebHistory(integer));
        }
    }

    private void clearWebHistory(Integer integer) throws Exception {
        agentWeb.getWebCreator().getWebView().clearHistory();
    }

    /**
     * 更新样式json
     */
    @JavascriptInterface
    public void updateStyleJson(String styleId, String styleJson) {
        // The listed services change too, as getMapStyle reads them and a style change does not
        // reload them.
        for (TbMapService tbMapService : activity.getMapServices()) {
            // Every service that shares this style is updated, not just the first.
            if (tbMapService.tbMapStyleService != null && TextUtils.equals(styleId, tbMapService.tbMapStyleService.id)) {
                tbMapService.tbMapStyleService.styleJson = styleJson;
            }
        }
        // The database is written even when no listed service uses the style.
        activity.getViewModel().updateStyleJson(styleId, styleJson);
    }

    /**
     * 获取样式json,用于第一次登陆时处理加载图层
     */
    @JavascriptInterface
    public String getMapStyle(String styleId) {
        // An empty or null id, or no match, gives an empty string rather than null.
        if (!TextUtils.isEmpty(styleId)) {
            for (TbMapService tbMapService : activity.getMapServices()) {
                if (tbMapService.tbMapStyleService != null) {
                    if (styleId.equals(tbMapService.tbMapStyleService.id)) {
                        return tbMapService.tbMapStyleService.styleJson;
                    }
                }
            }
        }
        return "";
    }

    /**
     * 新增服务
     */
    @JavascriptInterface
    public boolean createMapService(String json) {
        TbMapService tbMapService = GsonUtils.fromJson(json, TbMapService.class);
        // JSON that parses to a service without an id is refused with false.
        if (!TextUtils.isEmpty(tbMapService.id)) {
            // A duplicate id is refused as well, so the same service cannot be added twice.
            boolean isExist = false;
            for (TbMapService existing : activity.getMapServices()) {
                if (tbMapService.id.equals(existing.id)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                //是否缓存
                tbMapService.browseCache = MMKV.defaultMMKV().decodeBool("BROWSE_CACHE", false);
                // attachDataSources may return a different object, so its result replaces the
                // parsed service for every step below.
                tbMapService = MapServiceUtils.attachDataSources(tbMapService, activity.getMapServices());
                // Services from the database get both lists (MainViewModel.bindServiceRelations);
                // a new one gets them here, since the tile interceptor and the region calls read them.
                if (tbMapService.dataList == null) {
                    tbMapService.dataList = new ArrayList<>();
                }
                if (tbMapService.regionList == null) {
                    tbMapService.regionList = new ArrayList<>();
                }
                // Data entries and the style are inserted before the service row, and the service
                // joins the in-memory list only after all database calls.
                if (tbMapService.dataList != null && !tbMapService.dataList.isEmpty()) {
                    for (TbMapDataService tbMapDataService : tbMapService.dataList) {
                        activity.getViewModel().insertDataService(tbMapDataService);
                    }
                }
                if (tbMapService.tbMapStyleService != null) {
                    activity.getViewModel().insertStyle(tbMapService.tbMapStyleService);
                }
                activity.getViewModel().insertService(tbMapService);
                activity.getMapServices().add(tbMapService);
                return true;
            }

        }
        return false;

    }

    /**
     * 缓存区域
     */
    @JavascriptInterface
    public boolean cacheRegion(String json, int status) {
        // success stays true whenever both ids are present and status is 0, 1 or 2, even if no
        // listed service has the region's serviceId.
        boolean success = true;
        TbServiceCacheRegion region = GsonUtils.fromJson(json, TbServiceCacheRegion.class);
        if (!TextUtils.isEmpty(region.id) && !TextUtils.isEmpty(region.serviceId)) {
            if (status == 1) {
                //新增区域
                for (TbMapService tbMapService : activity.getMapServices()) {
                    // Only the first service with this id is handled, because of the break at the
                    // end of this block.
                    if (region.serviceId.equals(tbMapService.id)) {
                        //更新缓存
                        tbMapService.regionList.add(region);
                        //保存region
                        activity.getViewModel().insertRegion(region);
                        //先新增到数据库，再开启缓存
                        if (region.hisList != null && !region.hisList.isEmpty() && "22".equals(tbMapService.type)) {
                            // Only type "22" services add sources from hisList; a URL counts as
                            // present when its fixServiceUrl form equals an existing entry's url.
                            for (String url : region.hisList) {
                                if (TextUtils.isEmpty(url)) {
                                    continue;
                                }
                                //数据源是否存在
                                boolean isSourceExist = false;
                                if (tbMapService.dataList != null && !tbMapService.dataList.isEmpty()) {
                                    for (TbMapDataService one : tbMapService.dataList) {
                                        if (MapServiceUtils.fixServiceUrl(url).equals(one.url)) {
                                            isSourceExist = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isSourceExist) {
                                    TbMapDataService one = MapServiceUtils.createSourceData(url, tbMapService, activity.getMapServices());
                                    if (tbMapService.dataList == null) {
                                        tbMapService.dataList = new ArrayList<>();
                                    }
                                    // Adding to dataList as well means the download loop below
                                    // includes the new source.
                                    tbMapService.dataList.add(one);
                                    activity.getViewModel().insertDataService(one);
                                }
                            }
                        }
                        //对服务下的数据开启区域缓存
                        if (tbMapService.dataList != null && !tbMapService.dataList.isEmpty()) {
                            for (TbMapDataService tbMapDataService : tbMapService.dataList) {
                                // Only data entries whose mapServiceId equals the region's
                                // serviceId are downloaded; entries with an empty mapServiceId are
                                // skipped.
                                if (tbMapDataService != null && !TextUtils.isEmpty(tbMapDataService.mapServiceId) && tbMapDataService.mapServiceId.equals(region.serviceId)) {
                                    activity.getViewModel().downloadRegion(tbMapDataService, region);
                                }
                            }
                        }
                        break;
                    }
                }
            } else if (status == 0) {
                //删除区域
                for (TbMapService tbMapService : activity.getMapServices()) {
                    if (region.serviceId.equals(tbMapService.id)) {
                        // An explicit iterator lets matching regions be removed during the walk;
                        // every entry with this id goes, and the outer loop does not stop at the
                        // first matching service.
                        Iterator<TbServiceCacheRegion> regions = tbMapService.regionList.listIterator();
                        while (regions.hasNext()) {
                            TbServiceCacheRegion tbServiceCacheRegion = regions.next();
                            if (region.id.equals(tbServiceCacheRegion.id)) {
                                regions.remove();
                            }
                        }
                        //更新缓存
                        if (tbMapService.dataList != null && !tbMapService.dataList.isEmpty()) {
                            for (TbMapDataService tbMapDataService : tbMapService.dataList) {
                                if (tbMapDataService != null && !TextUtils.isEmpty(tbMapDataService.mapServiceId) && tbMapDataService.mapServiceId.equals(region.serviceId)) {
                                    // Each data entry's tile table drops the cached tiles for this
                                    // region.
                                    activity.getViewModel().deleteRegion(tbMapDataService.tileTableName, region);
                                }
                            }
                        }
                    }
                }
            } else if (status == 2) {
                //修改区域
                for (TbMapService tbMapService : activity.getMapServices()) {
                    if (region.serviceId.equals(tbMapService.id)) {
                        if (tbMapService.regionList != null && !tbMapService.regionList.isEmpty()) {
                            for (TbServiceCacheRegion tbServiceCacheRegion : tbMapService.regionList) {
                                if (region.id.equals(tbServiceCacheRegion.id)) {
                                    // Only the name is copied; other fields sent by the page are
                                    // ignored.
                                    tbServiceCacheRegion.name = region.name;
                                    break;
                                }
                            }
                        }
                    }
                }
                // Runs even when no listed region matched, so the database is renamed regardless
                // of the in-memory state.
                activity.getViewModel().updateRegionName(region.id, region.name);
            } else {
                success = false;
            }

        } else {
            success = false;
        }
        return success;
    }

    /**
     * 获取所有的服务
     */
    @JavascriptInterface
    public String getMapService() {
        ArrayList<TbMapService> online = new ArrayList<>();
        ArrayList<TbMapService> offline = new ArrayList<>();
        for (TbMapService tbMapService : activity.getMapServices()) {
            // serviceType 0 goes to list0 and any other value to list1; with three services of
            // types 0, 1 and 2, the page gets one in list0 and two in list1.
            if (tbMapService.serviceType == 0) {
                online.add(tbMapService);
            } else {
                offline.add(tbMapService);
            }
        }
        Map<String, List<TbMapService>> map = new HashMap<>();
        map.put("list0", online);
        map.put("list1", offline);
        // HashMap keeps no key order, so the page has to read the result by key.
        return GsonUtils.toJson(map);
    }

    /**
     * 跳转高德地图app
     */
    @JavascriptInterface
    public void gotoGaodeMap(double sLat, double sLng, String sName, double eLat, double eLng, String eName, String viaPointsJson) {
        // All route arguments, including viaPointsJson, are passed unchanged to MapNavigator.
        MapNavigator.startAmapRoute(activity, sLat, sLng, sName, eLat, eLng, eName, viaPointsJson);
    }

    /**
     * 跳转到百度地图
     */
    @JavascriptInterface
    public void gotoBaiduMap(double slat, double slng, String sname, double elat, double elng, String ename, String viaPointsJson) {
        MapNavigator.startBaiduRoute(activity, slat, slng, sname, elat, elng, ename, viaPointsJson);
    }

    /**
     * 跳转到腾讯地图
     */
    @JavascriptInterface
    public void gotoTengxunMap(double slat, double slng, String sname, double elat, double elng, String ename, String viaPointsJson) {
        MapNavigator.startTencentRoute(activity, slat, slng, sname, elat, elng, ename, viaPointsJson);
    }

    //**********************************************获取定位结果**********************************************

    @JavascriptInterface
    public boolean isLocationGranted() {
        // Only fine location is checked here, while LocationHelper also needs storage access to
        // start RTD; with fine location alone, only the Baidu source and the notifier start.
        boolean isGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (isGranted) {
            // Repeated calls are harmless because startLocating does nothing when already locating
            // and RTD is either running or still not permitted.
            LocationHelper.startLocating(agentWeb);
        }
        return isGranted;
    }

    @JavascriptInterface
    public void stopLocated() {
        // Stops both sources and unbinds the notifier, whether or not locating was started.
        LocationHelper.stopLocating();
    }

    /**
     * 跳转到腾讯地图标注点
     */
    @JavascriptInterface
    public void openTencentPoint(double lat, double lng, String address) {
        MapNavigator.showTencentMarker(activity, lat, lng, address);
    }

    /**
     * 跳转到百度地图标注点
     */
    @JavascriptInterface
    public void openBaiduPoint(double lat, double lng, String address) {
        MapNavigator.showBaiduMarker(activity, lat, lng, address);
    }

    /**
     * 跳转到高德地图标注点
     */
    @JavascriptInterface
    public void openGaodePoint(double lat, double lng, String address) {
        MapNavigator.showAmapPoi(activity, lat, lng, address);
    }
}
