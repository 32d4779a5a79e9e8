package cn.gov.zentatra;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.web.LocationHelper;
import app.web.WebBridge;

import cn.gov.zentatra.bean.Result;
import cn.gov.zentatra.bean.VersionBean;
import cn.gov.zentatra.databinding.ActivityMainBinding;
import cn.gov.zentatra.dialogfragment.confirm.ConfirmDialogFragment;
import cn.gov.zentatra.dialogfragment.permission.PermissionTipDialogFragment;
import cn.gov.zentatra.dialogfragment.picture.PictureDialogFragment;
import cn.gov.zentatra.dialogfragment.version.VersionDialogFragment;
import cn.gov.zentatra.room.entity.TbMapDataService;
import cn.gov.zentatra.room.entity.TbMapService;
import cn.gov.zentatra.room.entity.TbTile;
import cn.gov.zentatra.ui.crash.CrashActivity;
import cn.gov.zentatra.util.CountdownTimer;
import cn.gov.zentatra.util.FileUtils;
import cn.gov.zentatra.util.LocationUtils;
import cn.gov.zentatra.util.MapServiceUtils;
import cn.gov.zentatra.util.PictureHelper;
import cn.gov.zentatra.util.TileUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.tencent.mmkv.MMKV;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Implements SensorEventListener so the accelerometer and magnetometer readings can be turned into
 * a compass heading that is pushed to the page.
 */
public class MainActivity extends HiltInjectableActivity<MainViewModel, ActivityMainBinding> implements SensorEventListener {

    // 首次请求图片权限
    private static boolean imageFirstRequest = true;

    // 仅授予部分相册权限且已有所有文件访问权限时，打开相册前需要提示
    private static boolean mediaAccessPending;

    /**
     * Created in initData. onPause, onResume, onDestroy and onKeyDown dereference it without a
     * null check, so they rely on initData having already run.
     */
    protected AgentWeb agentWeb;

    // 文件选择器的回调，用于通知WebView文件上传的结果
    private ValueCallback<Uri[]> fileChooserCallback;

    // 权限说明弹窗
    private PermissionTipDialogFragment permissionTipDialog;

    // true：存储权限由选择图片发起，授权后打开相册；false：由定位流程发起
    private boolean storageForPicker = false;

    // 地图服务列表，用于匹配离线瓦片请求
    private volatile ArrayList<TbMapService> mapServices = new ArrayList<>();

    // 处理华为的升级
    private HuaweiUpdateCallback updateCallback = new HuaweiUpdateCallback(this);

    // 记录上次按返回键的时间
    private long lastBackPressTime = 0;

    // 暂停时是否中断了定位
    private boolean locatingPaused = false;

    // 版本更新提示弹窗
    private VersionDialogFragment versionDialog;

    // 加速度与地磁传感器数据
    float[] accelValues = new float[3];
    /**
     * Together with accelValues, this holds the latest reading of each sensor. Both start
     * zero-filled until their sensor reports, and each reading replaces the array instead of
     * writing into it.
     */
    float[] magnetValues = new float[3];
    private SensorManager sensorManager;
    /**
     * The last heading sent to the page, in degrees. It starts at 0, so a first heading of 3
     * degrees is not sent, while a first heading of 7 degrees is.
     */
    private float lastAzimuth;
    /**
     * Created in initData and cancelled in onDestroy. It drives the periodic sdtoken pull from the
     * page.
     */
    private CountdownTimer sdTokenTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The order matters here. The WebView must exist before the bridge and settings are applied
     * and before the timer starts calling into the page. The LiveData observers are bound to this
     * activity's lifecycle.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // 沉浸式状态栏
        setupImmersionBar();

        // 同意隐私政策后启动传感器
        if(MMKV.defaultMMKV().decodeBool("PrivacyPolicyResult",false))
        startSensors();

        // The WebView fills rootLayout, shows layout_error when the main frame fails to load, and
        // starts on the bundled asset page. Both client overrides below feed into the file-chooser
        // and offline-interception paths.
        this.agentWeb = AgentWeb.with(this)
            .setAgentWebParent(this.getBinding().rootLayout, new LinearLayout.LayoutParams(-1, -1))
            .useDefaultIndicator()
            .setMainFrameErrorView(R.layout.layout_error, -1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .setWebChromeClient(new WebChromeClient() {

                /**
                 * 打开文件选择器，目前只允许图像文件
                 *
                 * @param webView   控件
                 * @param callback  文件选择器的回调，用于通知WebView文件上传的结果
                 * @param fileChooserParams 相关的选择模式
                 * @return  总是返回true
                 */
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {

                    // 记录回调ValueCallback<Uri[]>
                    fileChooserCallback = callback;

                    // 这里需要判断isCaptureEnabled属性，因为不同的点击按钮会有不同的属性
                    // 拍照会弹出一个选择框，如果直接进入相机是没有该选择框的
                    if(!fileChooserParams.isCaptureEnabled()){

                        // 选择是拍照或者图片的时候，需要弹窗选择
                        new PictureDialogFragment.Builder().setListener(this::onPictureOption).build().show(getSupportFragmentManager(), "PictureDialogFragment");

                    }else{

                        // 如果是直接拍照，就开始检测拍照权限.
                        requestCameraPermission();
                    }

                    // Returning true takes ownership of the callback, so every later branch must
                    // either deliver files to fileChooserCallback or cancel it.
                    return true;
                }

                /**
                 * 弹窗选择是拍照还是相册，根据点击的选项去弹窗
                 * @param option 0 点击拍照，1 点击相册，其他 点击取消
                 */
                private void onPictureOption(int option) {

                    // 0 starts the camera permission path and 1 starts the gallery permission
                    // path. Any other value, such as a dismissed dialog, cancels the chooser at
                    // once so the page is not left waiting.
                    if(option==0){

                        // 开始拍照
                        requestCameraPermission();

                    }else if(option==1){

                        // 开始检测文件或图片等权限
                        requestImagePermission();

                    }else{

                        // 关闭文件选择器
                        PictureHelper.cancelFileChooser(fileChooserCallback);
                    }
                }
            })
            .setWebViewClient(new WebViewClient() {
                /**
                 * 防止WebView异常导致App退出
                 * @param view WebView实例
                 * @param detail RenderProcessGoneDetail包含崩溃信息
                 * @return true表示已处理异常
                 */
                @Override
                public boolean onRenderProcessGone(android.webkit.WebView view, RenderProcessGoneDetail detail) {

                    // 启动崩溃界面
                    startActivity(CrashActivity.class);
                    // Returning true reports the renderer crash as handled, so the app process
                    // keeps running and the user is moved to CrashActivity.
                    return true;

                }

                // 拦截请求，离线时返回本地的字体、图标和瓦片
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                    // 获取链接地址
                    String url = request.getUrl().toString();

                    // shouldInterceptRequest runs on a WebView background thread rather than the
                    // main thread. That is why interceptTileRequest can block while it waits for a
                    // database lookup.
                    WebResourceResponse response = interceptTileRequest(url);

                    // 如果响应的结果不为空，就返回本地数据
                    if(response!=null){
                        // A non-null response means a local font, sprite or tile file was found,
                        // and it is served instead of going to the network.
                        return response;
                    }

                    // 否则交由系统处理
                    return super.shouldInterceptRequest(view, request);
                }

            })
            .createAgentWeb()
            .ready()
            .go("file:///android_asset/dist/index.html");

        // 清空网页缓存
        agentWeb.clearWebCache();

        // The raw WebView is configured after AgentWeb has created it. The page loaded by go() is
        // the one that sees the bridge.
        WebView webView = agentWeb.getWebCreator().getWebView();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 启用JavaScript
        settings.setAllowUniversalAccessFromFileURLs(true);// 允许本地页面跨域访问

        // 注册webview交互对象
        webView.addJavascriptInterface(new WebBridge(this, agentWeb), "JSContact");

        // The timer is given 3000 ms and fetchSdToken. The long argument it passes is ignored by
        // fetchSdToken.
        this.sdTokenTimer = new CountdownTimer();
        // 每隔3秒获取sdtoken
        sdTokenTimer.startTimer(3000L, this::fetchSdToken);

        // 监听由MainViewModel回调过来的地图服务列表
        getViewModel().getServiceList().observe(this, this::updateMapServices);

        // 监听rtd密钥结果
        getViewModel().getStringResult().observe(this,this::onRtdKeyResult);

        // 判断是否为华为机型，进行版本更新
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            // On Huawei devices the update check goes through the update SDK, and the view model's
            // version LiveData is never observed, so handleVersionResult does not run there.
            JosApps.getAppUpdateClient(this).checkAppUpdate(this, updateCallback);
        } else {
            // On other devices the version result comes from the view model. A dialog is shown
            // only when the server version code is higher than the installed one.
            getViewModel().getVersionResult().observe(this, this::handleVersionResult);
        }
    }

    /**
     * 切换线程后加载地图数据
     */
    @SuppressLint("CheckResult")
    public void startDelayedInit() {
        // The emitted 1 is ignored. Subscribing on io and observing on the main thread makes
        // loadMapData run on the main thread one hop later, not within the caller's stack.
        Observable.just(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::loadMapData);
    }

    /**
     * 加载地图数据
     * @param integer 默认值，暂无操作
     * @throws Exception 异常，暂无操作
     */
    private void loadMapData(Integer integer) throws Exception {
        // observeServices is what eventually fills mapServices through updateMapServices. Until it
        // delivers, interceptTileRequest finds no data service, and tile requests pass through to
        // the network.
        getViewModel().observeServices();
        // The RTD key starts the locating flow (onRtdKeyResult -> requestLocationPermission).
        getViewModel().fetchStrings();
    }

    /**
     * 从网页获取sdtoken
     * @param num 暂无意义
     */
    private void fetchSdToken(long num) {
        // The page's getSdtoken() value arrives as a JSON-encoded string. saveSdToken strips its
        // quotes before storing it.
        this.agentWeb.getWebCreator().getWebView().evaluateJavascript("javascript:getSdtoken()", MainActivity::saveSdToken);
    }

    /**
     * 在线时缓存瓦片
     * @param tileUrl 瓦片地址
     * @param dataService 瓦片所属的数据服务
     */
    private void cacheTile(String tileUrl, TbMapDataService dataService) {
        // z, y and x are extracted as strings according to the service's type and sourcesType.
        // They are parsed as numbers below.
        String z = MapServiceUtils.getTileZ(tileUrl, dataService.type, dataService.sourcesType);
        String y = MapServiceUtils.getTileY(tileUrl, dataService.type, dataService.sourcesType);
        String x = MapServiceUtils.getTileX(tileUrl, dataService.type, dataService.sourcesType);
        // A non-numeric coordinate makes parseInt or parseLong throw. The empty catch then skips
        // caching that tile, and the request still goes to the network.
        try {
            getViewModel().downloadTile(tileUrl, dataService.type, dataService.tileTableName, dataService.mapServiceId,
                    Integer.parseInt(z), Long.parseLong(x), Long.parseLong(y));
        } catch (Exception e) {
        }
    }

    /**
     * 离线时从本地读取字体、图标和瓦片
     * @param url 请求地址
     * @return 本地数据，没有时返回null
     */
    private WebResourceResponse interceptTileRequest(String url) {

        // 解码URL以处理中文路径
        try {
            // Percent-escapes are decoded, so %20 becomes a space. If decoding fails, the raw URL
            // is kept and matching continues with it.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(url)) {
            // The match is a plain substring test, so "fonts" anywhere in the decoded URL,
            // including its query, sends the request down the font path.
            if (url.contains("fonts")) {
                // When online, the font is cached through the view model and null is returned, so
                // the WebView still fetches it from the network itself.
                if (NetworkUtils.isConnected()) {
                    // 在线时缓存字体
                    getViewModel().cacheStyleFile(url);
                } else {
                    // 离线时读取本地字体
                    String fontStack = MapServiceUtils.getFontName(url);
                    String fontFileName = MapServiceUtils.getFileName(url);
                    // Empty names and any ".." path segment are rejected, so a crafted font URL
                    // cannot reach files outside the fonts directory. A rejected request falls
                    // through to null.
                    if (!TextUtils.isEmpty(fontStack) && !TextUtils.isEmpty(fontFileName)
                            && !hasParentSegment(fontStack) && !hasParentSegment(fontFileName)) {
                        // The file name is appended directly to the fonts directory of that font
                        // stack.
                        File file = new File(FileUtils.getFontsDir(fontStack) + fontFileName);
                        if (file.exists()) {
                            try {
                                FileInputStream stream = new FileInputStream(file);
                                // Font files are returned with an application/json type. The open
                                // stream is handed to the WebView as the response body.
                                return new WebResourceResponse("application/json", "UTF-8", stream);
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            } else {
                // Connectivity is read once here for the sprite test. The tile branch below checks
                // it again separately.
                boolean connected = NetworkUtils.isConnected();
                // Only the four exact sprite file endings are served locally, and only when
                // offline. Any other URL, or any URL while online, goes down the tile path.
                if (!connected && (url.endsWith("sprite.json") || url.endsWith("sprite@2x.json") || url.endsWith("sprite.png")
                        || url.endsWith("sprite@2x.png"))) {
                    // 离线时读取本地图标
                    String spriteFileName = MapServiceUtils.getLastPathSegment(url);
                    String spriteStyle = MapServiceUtils.getSpriteName(url);
                    // Names are validated the same way as fonts, so empty or ".." names leave the
                    // request to the network.
                    if (!TextUtils.isEmpty(spriteStyle) && !TextUtils.isEmpty(spriteFileName)
                            && !hasParentSegment(spriteStyle) && !hasParentSegment(spriteFileName)) {
                        File file = new File(FileUtils.getSpriteDir(spriteStyle) + spriteFileName);
                        if (file.exists()) {
                            try {
                                FileInputStream stream = new FileInputStream(file);
                                return new WebResourceResponse(!url.endsWith(".json") ? "image/png" : "application/json", "UTF-8", stream);
                            } catch (IOException e) {
                            }
                        }
                    }
                } else {
                    // sdtoken is removed first so the URL matches the stored baseUrl and tile key
                    // whatever token the page sent.
                    String tileUrl = MapServiceUtils.stripSdToken(url);
                    String baseUrl = MapServiceUtils.getBaseUrl(tileUrl);
                    // The extension decides the response type later: pbf is served as protobuf,
                    // and anything else as PNG.
                    String format = MapServiceUtils.getFileExtension(tileUrl);

                    // 根据地址查找对应的数据服务
                    TbMapDataService dataService = null;
                    // The break leaves only the inner loop. Within one service the first match is
                    // used, but a later service with the same baseUrl replaces an earlier one.
                    for (TbMapService mapService : getMapServices()) {
                        for (TbMapDataService item : mapService.dataList) {
                            // Data services with an empty baseUrl never match. A URL with no match
                            // makes this method return null.
                            if (!TextUtils.isEmpty(item.baseUrl) && item.baseUrl.equals(baseUrl)) {
                                dataService = item;
                                break;
                            }
                        }
                    }
                    // When offline with a known service, the tile is read from the database
                    // synchronously.
                    if (dataService != null && !NetworkUtils.isConnected()) {
                        // 离线时等待数据库返回瓦片
                        AtomicReference<TbTile> tileRef = new AtomicReference<>(new TbTile());
                        // Here the background request thread waits on this condition until
                        // onTileLoaded opens it. The AtomicReference passes the loaded tile across
                        // threads.
                        ConditionVariable condition = new ConditionVariable();
                        getViewModel().getModel().loadTile(tileUrl, dataService.type, dataService.sourcesType, dataService.tileTableName,
                                result -> onTileLoaded(condition, tileRef, result));
                        // block() has no timeout. It returns only once the loadTile callback has
                        // run onTileLoaded.
                        condition.block();
                        TbTile tile = tileRef.get();
                        // After onTileLoaded this is never null, and missing data has already been
                        // replaced by empty tile data, so an offline known tile always gets some
                        // body.
                        if (tile != null && tile.data != null) {
                            ByteArrayInputStream stream = new ByteArrayInputStream(tile.data);
                            return new WebResourceResponse("pbf".equals(format) ? "application/x-protobuf" : "image/png", "UTF-8", stream);
                        }
                    } else if (dataService != null && NetworkUtils.isConnected() && dataService.tbMapService.browseCache) {
                        // When online, the tile is cached only if its parent map service has
                        // browseCache set. The request itself still returns null and goes to the
                        // network.
                        cacheTile(tileUrl, dataService);
                    }
                }
            }
        }
        // Null hands the request back to the WebView's normal loading.
        return null;
    }

    // 判断路径片段中是否包含上级目录
    private static boolean hasParentSegment(String value) {
        // The value is split on both / and \. For example, "a/../b" gives ["a", "..", "b"] and
        // returns true, while "a..b" stays one part and returns false.
        for (String part : value.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return true;
            }
        }
        return false;
    }

    // 瓦片查询完成，没有数据时使用空瓦片
    private static void onTileLoaded(ConditionVariable condition, AtomicReference<TbTile> tileRef, TbTile tile) {
        // A missing tile or missing data becomes an empty tile, so offline maps get a blank tile
        // rather than a failed request.
        if (tile == null || tile.data == null) {
            tile = new TbTile();
            tile.data = TileUtils.emptyTileData();
        }
        // The result is stored before open(), so the blocked thread always reads the final value
        // once it wakes.
        tileRef.set(tile);
        condition.open();
    }

    /**
     * Returns the current list. updateMapServices swaps in a new list instead of editing this one,
     * so a caller keeps a stable snapshot.
     */
    public ArrayList<TbMapService> getMapServices() {
        return mapServices;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor,int accuracy){
    }

    /**
     * Called from initData once the privacy policy flag is true. It is public, so other code can
     * start the sensors after consent is given.
     */
    public void startSensors() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Both sensors use the game rate and the same listener, so onSensorChanged handles events
        // from either one.
        sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Without startSensors the manager is null, and events are ignored.
        if (sensorManager == null) return;


        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values are copied because the framework may reuse SensorEvent arrays after this
            // callback returns.
            accelValues = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magnetValues = event.values.clone();
        }

        float[] rotationMatrix = new float[9];
        float[] orientation = new float[3];

        // A fresh rotation matrix is built on every event from the latest reading of both sensors.
        // orientation[0] is the azimuth in radians.
        SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magnetValues);
        SensorManager.getOrientation(rotationMatrix, orientation);

        // The check on agentWeb guards against sensor events that arrive before initData has built
        // the WebView.
        if (agentWeb != null) {
            // After conversion, the azimuth lies between -180 and 180 degrees.
            float azimuth = (float) Math.toDegrees(orientation[0]);
            // 方向变化超过5度时更新指南针
            if (Math.abs(azimuth - lastAzimuth) > 5) {
                // The float is concatenated into the script, so a heading of 12.5 runs
                // initCompass(12.5) in the page.
                agentWeb.getWebCreator().getWebView()
                        .evaluateJavascript("javascript:initCompass(" + azimuth + ")", MainActivity::onCompassResult);
                lastAzimuth = azimuth;
            }
        }
    }

    private static void onCompassResult(String result) {
    }

    /**
     * This class is static and holds the activity only through a WeakReference, so a pending
     * update check does not keep a destroyed activity in memory.
     */
    private static class HuaweiUpdateCallback implements CheckUpdateCallBack {
        private WeakReference<Context> contextRef;
        public HuaweiUpdateCallback(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
        }

        @Override
        public void onMarketStoreError(int responseCode) {
        }

        @Override
        public void onUpdateStoreError(int responseCode) {
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            // A null intent carries no result and is ignored. The -99 defaults mark extras that
            // are missing.
            if (intent != null) {
                // 更新状态码
                int status = intent.getIntExtra("status", -99);
                LogUtils.d("华为版本更新 check update status is:" + status);

                // 错误码
                int rtnCode = intent.getIntExtra("failcause", -99);

                // 错误描述
                String rtnMessage = intent.getStringExtra("failreason");
                // 强制更新时，点击取消按钮回调结果
                boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                LogUtils.d("华为版本更新 rtnCode = " + rtnCode + "rtnMessage = " + rtnMessage);
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                // Only an ApkUpgradeInfo payload means a new version exists. The dialog is shown
                // only while the activity is still referenced.
                if (info instanceof ApkUpgradeInfo) {
                    Context context = this.contextRef.get();
                    if (context != null) {
                        JosApps.getAppUpdateClient(context).showUpdateDialog(context, (ApkUpgradeInfo) info, false);
                    }
                    LogUtils.d("华为版本更新 check update success and there is a new update");
                }

                LogUtils.d("华为版本更新 check update isExit=" + isExit);
                // When the user cancels a compulsory update, the whole process ends with
                // System.exit(0), skipping the normal activity teardown.
                if (isExit) {
                    System.exit(0);
                }
            }
        }
    }

    /**
     * 请求存储权限
     * @param forPicker true 表示由选择图片发起，false 表示由定位流程发起
     */
    public void requestStorageAccess(boolean forPicker){

        // This is set before any branch, because the permission and activity-result handlers read
        // it later to tell the picker flow from the locating flow.
        storageForPicker = forPicker;

        // On Android 13 and later, READ_EXTERNAL_STORAGE is not requested, and the flow goes
        // straight to the all-files or picker step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ 不申请READ_EXTERNAL_STORAGE
            checkStorageAccess();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            checkStorageAccess();
        } else {
            // The count of past denials chooses the path. At 0 a tip is shown and the system
            // prompt is requested. At 1 the prompt is requested only if the system still shows a
            // rationale, and otherwise the settings dialog is shown. At 2 or more the settings
            // dialog is shown directly.
            int storageDeniedTimes = MMKV.defaultMMKV().decodeInt("StorageDeniedTimes", 0);
            if (storageDeniedTimes >= 2) {
                showPermissionRationale(1); // 多次拒绝后直接显示解释
            } else if (storageDeniedTimes == 0 ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                // The tip dialog stays open over the system prompt. onRequestPermissionsResult
                // dismisses it.
                showPermissionTip("文件权限","允许访问您的存储空间，用于北斗定位数据存储、解算和后处理以及读取及写入图片、文件使用。");
                // 显示权限申请
                ActivityCompat.requestPermissions(this,
                        new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},1102);
            } else {
                // 永久拒绝情况
                showPermissionRationale(1);
            }
        }
    }

    /**
     * 显示权限提示
     * @param title 标题
     * @param content  内容
     */
    private void showPermissionTip(String title,String content) {

        // 先关闭已经弹窗的
        dismissPermissionTip();

        // 显示权限提示
        permissionTipDialog = new PermissionTipDialogFragment.Builder()
                .setTitle(title)
                .setMessage(content)
                .create();
        // 显示提示框
        permissionTipDialog.show(getSupportFragmentManager(), "PermissionTipDialogFragment");
    }

    // 权限被拒绝后提示前往设置界面
    private void showPermissionRationale(int permissionType) {
        // permissionType is 0 for location, 1 for storage, 2 for camera, and any other value, used
        // as 3, for images.
        String message;

        if (permissionType == 0) {// 定位权限
            // If coarse location is already granted, the message asks for precise location instead
            // of location in general.
            boolean granted = ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED;

            message = granted ?
                    "精确位置权限用于为您提供精确的定位及路径分析服务，请前往设置!" :
                    "获取您的当前位置信息，用于提供定位、路径分析服务，请前往设置!";
        } else if (permissionType == 1){
            // 文件权限
            message = storageForPicker
                    ? "未开启文件权限，无法获取相册，请前往设置！"
                    : "文件权限用于北斗定位数据存储、解算和后处理，无此权限将不能享受北斗高精定位!请前往设置!";

            // When storage was requested for the picker, the chooser cannot open, so the page's
            // callback is cancelled before the settings dialog appears.
            if (storageForPicker) {
                PictureHelper.cancelFileChooser(fileChooserCallback);
            }
        }else if(permissionType == 2){
            // 相机权限
            message = "相机权限用于纠错、个人信息拍照上传，请前往设置！";
            PictureHelper.cancelFileChooser(fileChooserCallback);
        }else{
            // 图片权限
            message = "允许访问您的相册，以便选择照片，用于上传图片使用，请前往设置！";
            PictureHelper.cancelFileChooser(fileChooserCallback);
        }

        // Confirming the dialog opens this app's details page in system settings. No result is
        // awaited.
        new ConfirmDialogFragment.Builder()
                .setMessage(message)
                .setListener(this::openAppSettings)
                .build().show(getSupportFragmentManager(), "ConfirmDialogFragment");
    }

    private void setupImmersionBar() {
        // 初始化状态栏
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
    }

    /**
     * 关闭权限提示弹窗
     */
    private void dismissPermissionTip(){
        // Dismissing is skipped when no dialog exists or it is not attached to the fragment
        // manager.
        if (permissionTipDialog !=null && permissionTipDialog.isAdded()){
            permissionTipDialog.dismiss();
        }
    }

    /**
     * 打开相机
     */
    private void launchCamera() {
        // Camera and gallery share request code 1003, and onActivityResult passes either result to
        // the same file-chooser callback.
        PictureHelper.openCamera2(this,1003);
    }

    private void requestCameraPermission() {
        // The camera is launched directly when permission is already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
            launchCamera(); // 有权限直接启动
        } else {
            // 检查拒绝次数
            int deniedTimes = MMKV.defaultMMKV().decodeInt("CameraDeniedTimes", 0);
            // The denial counter logic here works the same as for storage, but counts under
            // CameraDeniedTimes.
            if (deniedTimes >= 2) {
                showPermissionRationale(2); // 直接显示解释
            } else if (deniedTimes == 0 ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showPermissionTip("相机权限","用于纠错、个人信息拍照上传。");
                // 请求权限
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.CAMERA},
                        1103
                );
            } else {
                showPermissionRationale(2); // 永久拒绝
            }
        }
    }

    /**
     * 选择图片前检测权限
     */
    private void requestImagePermission() {
        // On Android 13 and later, image access is READ_MEDIA_IMAGES. Partial access is tracked
        // through READ_MEDIA_VISUAL_USER_SELECTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {

                // 如果是首次进入，强制请求权限
                if(imageFirstRequest || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)!= PackageManager.PERMISSION_GRANTED){

                    // 检查拒绝次数
                    int deniedTimes = MMKV.defaultMMKV().decodeInt("ImagesDeniedTimes", 0);
                    // imageFirstRequest is static, so within one process the first attempt always
                    // shows the system prompt, unless two denials are already stored.
                    if (deniedTimes >= 2) {
                        showPermissionRationale(3); // 直接显示解释
                    } else if (imageFirstRequest || deniedTimes == 0 ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES)) {

                        // 首次设置为false
                        imageFirstRequest = false;

                        // imageFirstRequest is cleared once the prompt is shown, so later attempts
                        // fall back to the counter and rationale rules.
                        showPermissionTip("图片权限","允许访问您的相册，以便选择照片，用于上传图片使用。");
                        // 请求权限
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                                1104);
                    }else {
                        // If the rationale is no longer offered after one denial, the request is
                        // treated as permanently denied and the user is sent to settings.
                        showPermissionRationale(3); // 永久拒绝
                    }


                }else{

                    // 有权限的情况
                    openImagePicker();

                }

            } else {

                // 有权限的情况
                openImagePicker();

            }
        }else{
            // 老版本的文件存储权限申请
            requestStorageAccess(true);
        }

    }

    /**
     * 打开图库
     */
    private void openImagePicker() {

        // The notice appears only when partial photo access was just granted and all-files access
        // is already held. In that case the gallery shows every photo despite the partial choice.
        if(mediaAccessPending && Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(this,Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)== PackageManager.PERMISSION_GRANTED &&
                Environment.isExternalStorageManager())
        {

            // 只提示一次
            mediaAccessPending = false;

            // Confirming the notice opens the gallery through launchFilePicker. The gallery result
            // arrives under 1003, like the direct path.
            new ConfirmDialogFragment.Builder()
                    .setType(ConfirmDialogFragment.DialogType.TIP)
                    .setMessage("已取得所有文件访问权限，使用部分相册权限会显示相册所有照片!")
                    .setListener(this::launchFilePicker)
                    .build().show(getSupportFragmentManager(), "ConfirmDialogFragment");

        }else{
            PictureHelper.openGallery2(this,1003);
        }

    }

    private void launchFilePicker() {
        PictureHelper.openGallery2(this,1003);
    }

    /**
     * 打开应用详情设置界面
     */
    private void openAppSettings() {

        // The package URI points settings at this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);

    }

    /**
     * 请求定位权限
     */
    private void requestLocationPermission() {

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED){
            // With fine location granted, the flow goes straight to checking system location
            // services.
            ensureLocationReady();
        }else{

            // 如果只有模糊定位权限，提示前往设置界面
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED){
                // With only coarse location granted, no system prompt is requested. The user is
                // sent to settings to upgrade to precise location.
                showPermissionRationale(0);
            }else{

                // 检查拒绝次数
                int deniedTimes = MMKV.defaultMMKV().decodeInt("LocationDeniedTimes", 0);
                // The counter logic is the same as for the other permissions, keyed by
                // LocationDeniedTimes.
                if (deniedTimes >= 2) {
                    showPermissionRationale(0); // 直接显示解释
                } else if (deniedTimes == 0 ||
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    boolean coarseGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED;

                    showPermissionTip(coarseGranted?"精确定位权限":"定位权限",coarseGranted?"用于为您提供精确的定位及路径分析服务。":"获取您的当前位置信息，用于提供定位、路径分析服务。");

                    // 请求权限
                    ActivityCompat.requestPermissions(this,
                            new String[]{
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            },
                            1101);
                } else {
                    showPermissionRationale(0); // 永久拒绝
                }
            }

        }
    }

    /**
     * 权限请求回调
     * @param requestCode 请求码
     * @param permissions 权限列表
     * @param grantResults 权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The tip dialog is closed first, whatever request answered, so it never stays open after
        // the system prompt.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 主动关闭弹窗
        dismissPermissionTip();

        // 位置权限回调
        if (requestCode == 1101) {
            // The actual permission state is checked instead of grantResults, so a grant made by
            // any means counts.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {

                ensureLocationReady();
                // The count is reset after a grant, so a later revoke starts again from a fresh
                // tip and prompt.
                MMKV.defaultMMKV().encode("LocationDeniedTimes", 0); // 重置计数器
            } else {

                // 只有模糊定位权限时提示前往设置
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
                    showPermissionRationale(0);
                }
                // The denial count rises even when coarse location alone was granted, so two such
                // answers lead straight to the settings dialog next time.
                int deniedTimes = MMKV.defaultMMKV().decodeInt("LocationDeniedTimes", 0);
                MMKV.defaultMMKV().encode("LocationDeniedTimes", deniedTimes + 1);


            }
        }else if(requestCode== 1102){
            // 文件权限回调
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {

                // After a grant, checkStorageAccess continues either the picker or the all-files
                // step, depending on storageForPicker.
                checkStorageAccess();
                MMKV.defaultMMKV().encode("StorageDeniedTimes", 0); // 重置计数器

            } else {
                // 文件权限被拒绝，取消文件选择
                if (storageForPicker) {
                    // Only the picker flow has a pending chooser to cancel. The locating flow just
                    // stops here.
                    PictureHelper.cancelFileChooser(fileChooserCallback);
                }
                int storageDeniedTimes = MMKV.defaultMMKV().decodeInt("StorageDeniedTimes", 0);
                MMKV.defaultMMKV().encode("StorageDeniedTimes", storageDeniedTimes + 1);
            }

        }else if(requestCode == 1103){
            // 相机权限回调
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED) {

                // The camera opens immediately after a grant, and its result comes back under
                // 1003.
                launchCamera();
                MMKV.defaultMMKV().encode("CameraDeniedTimes", 0); // 重置计数器

            } else {
                // 相机权限被拒绝，取消文件选择
                PictureHelper.cancelFileChooser(fileChooserCallback);
                int cameraDeniedTimes = MMKV.defaultMMKV().decodeInt("CameraDeniedTimes", 0);
                MMKV.defaultMMKV().encode("CameraDeniedTimes", cameraDeniedTimes + 1);
            }

        }else if(requestCode == 1104){
            // 图片权限回调
            boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) ==
                    PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) ==
                    PackageManager.PERMISSION_GRANTED;

            // Either full or partial photo access counts as granted.
            if (granted) {


                // On Android 14 and later, mediaAccessPending records a partial grant, so
                // openImagePicker can show its one-time notice.
                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    mediaAccessPending = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) ==
                            PackageManager.PERMISSION_GRANTED;
                }

                openImagePicker();


                MMKV.defaultMMKV().encode("ImagesDeniedTimes", 0); // 重置计数器

            } else {
                // 图片权限被拒绝，取消文件选择
                PictureHelper.cancelFileChooser(fileChooserCallback);

                int imagesDeniedTimes = MMKV.defaultMMKV().decodeInt("ImagesDeniedTimes", 0);
                MMKV.defaultMMKV().encode("ImagesDeniedTimes", imagesDeniedTimes + 1);
            }

        } else if (requestCode == 1105){
            // 1105 belongs to the version dialog. It is forwarded only while that dialog is
            // attached.
            if (versionDialog != null && versionDialog.isAdded()) {
                versionDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    // 检查系统定位服务，然后启动定位
    private void ensureLocationReady() {
        // If system location is off, a dialog leads to location settings. The return is checked
        // again under 1001.
        if (!LocationUtils.isLocationEnabled(this)) {
            new ConfirmDialogFragment.Builder()
                    .setMessage("APP需要您开启系统定位服务，请手动打开后再操作！")
                    .setListener(this::openLocationSettings)
                    .build().show(getSupportFragmentManager(), "ConfirmDialogFragment");
        } else {
            // The storage step is started and locating begins here whatever its outcome.
            // checkStorageAccess may start locating again once all-files access is confirmed.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED){
                requestStorageAccess(false);
            }
            LocationHelper.startLocating(agentWeb);
        }
    }

    private void checkStorageAccess() {
        // In the picker flow, having storage access means the gallery can open.
        if (storageForPicker) {
            openImagePicker();
        } else {
            // Below Android 11 there is no all-files permission, so the check counts as passed and
            // locating starts.
            boolean allFilesAccess = true;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                allFilesAccess = Environment.isExternalStorageManager();
            }
            // Without all-files access, a dialog leads to the system page for it, and the return
            // arrives under 1002.
            if (!allFilesAccess){
                new ConfirmDialogFragment.Builder()
                        .setMessage("所有文件访问权限用于北斗定位数据存储、解算和后处理，无此权限将不能享受北斗高精定位!")
                        .setListener(this::openAllFilesSettings)
                        .build().show(getSupportFragmentManager(), "ConfirmDialogFragment");

            } else {
                LocationHelper.startLocating(agentWeb);
            }
        }
    }

    private void openAllFilesSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        // This URI opens the all-files access page for this app specifically.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 1002);
    }

    private void openLocationSettings() {
        // 跳转到系统定位设置，并要求返回结果。
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                1001);
    }

    /**
     * 处理设置界面返回以及拍照、选择图片的结果
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When returning from location settings, locating resumes only if the service is now on.
        // Otherwise a toast is shown.
        if (requestCode == 1001) {

            if (!LocationUtils.isLocationEnabled(this)) {
                ToastUtils.showShort("请打开手机相关权限");
            } else {
                ensureLocationReady();
            }
        } else if (requestCode == 1002 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 所有文件访问权限设置返回
            if (!Environment.isExternalStorageManager()) {
                ToastUtils.showShort("请打开手机相关权限");
                // If all-files access is still refused and the picker was waiting, it is cancelled
                // so the page is not left hanging.
                if (storageForPicker) {
                    PictureHelper.cancelFileChooser(fileChooserCallback);
                }
            } else {
                checkStorageAccess();
            }
        } else if (requestCode == 1003) {
            // 处理选择文件结果
            if (resultCode == Activity.RESULT_OK) {

                PictureHelper.deliverSelectedFiles(this, data, fileChooserCallback);

            } else {
                PictureHelper.cancelFileChooser(fileChooserCallback);
            }
        }
    }


    /**
     * Activity销毁时调用
     * 销毁Webview
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is torn down before locating stops and the sensors and timer are released.
        // This ends any further callbacks into the page.
        this.agentWeb.getWebLifeCycle().onDestroy();

        // 页面退出，关闭定位
        LocationHelper.stopLocating();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }

        if(sdTokenTimer!=null){
            sdTokenTimer.cancel();
        }
    }


    /**
     * Activity暂停时调用
     * 暂停Webview
     */
    @Override
    protected void onPause() {
        // If locating was active, it is stopped while in the background and marked in
        // locatingPaused so onResume can restart it.
        this.agentWeb.getWebLifeCycle().onPause();

        // 如果正在定位，应用退到后台时停止定位
        if (LocationHelper.locating) {

            // 停止定位
            locatingPaused = true;
            LocationHelper.stopLocating();

        }

        super.onPause();

    }

    /**
     * Activity恢复时调用
     * 恢复Webview
     */
    @Override
    protected void onResume() {
        this.agentWeb.getWebLifeCycle().onResume();

        // 暂停时中断了定位，恢复后重新启动
        if (locatingPaused) {

            locatingPaused = false;

            // On resume, locating restarts only if fine location is still granted, since the user
            // may have revoked it in settings meanwhile.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                // 精准定位权限已授予才启动
                LocationHelper.startLocating(agentWeb);
            }
        }
        super.onResume();
    }

    /**
     * 按键监听回调
     * 对按键事件进行监听处理，返回键调用WebView的返回功能
     *
     * @param keyCode 按键编码
     * @param event   按键事件响应
     * @return 如果返回true, 表示事件被拦截, 不会继续往下传递.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 当web控件处于历史页面访问状态时，按返回键将回退页面
        if (this.agentWeb.handleKeyEvent(keyCode, event)) {
            // AgentWeb returns true when it consumed the key, for example by going back in the
            // WebView history, so the activity does not see it.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 两秒内连续按两次返回键才退出应用
     */
    @Override
    public void onBackPressed() {

        long currentTime = System.currentTimeMillis();
        // With presses at 10000 ms and 11500 ms the activity finishes. With a second press at
        // 12500 ms instead, only the toast shows and the timer restarts from that press.
        if (currentTime - lastBackPressTime < 2000L) {// 点击间隔需要在两秒以内

            // 退出APP
            finish();

        } else {

            // 设置当前时间
            lastBackPressTime = currentTime;

            ToastUtils.showShort("再按一次退出应用");
        }

    }

    // 获取sdtoken后的回调方法
    private static void saveSdToken(String sdToken) {
        // evaluateJavascript returns a JSON-encoded value, so "\"abc\"" is stored as abc. All
        // double quotes are removed, not only the outer pair.
        MMKV.defaultMMKV().encode("sdtoken",sdToken.replaceAll("\"",""));
    }

    // 由MainViewModel回调过来的地图服务列表
    private void updateMapServices(List<TbMapService> mapServices) {
        // A new list replaces the old one, so loops on other threads (tile requests, the page's
        // bridge) finish over the list they started with.
        this.mapServices = new ArrayList<>(mapServices);
    }

    // 获取rtd密钥后的回调
    private void onRtdKeyResult(Result result){

        if(this.agentWeb!=null) {
            // A non-empty key is passed to the page's getRtdKey inside single quotes.
            // saveRtdParams then receives the page's return value.
            if (result != null && !TextUtils.isEmpty((CharSequence) result.getData())){
                // 获取密钥成功
                // 执行JavaScript函数
                this.agentWeb.getWebCreator().getWebView().evaluateJavascript("javascript:getRtdKey('" + result.getData() + "')", this::saveRtdParams);
            }else{
                // Without a key the RTD step is skipped, but the locating flow still starts.
                requestLocationPermission(); // 开始请求位置权限
            }
        }
    }

    // 保存rtd参数
    private void saveRtdParams(String src) {
        // The JSON-encoded result loses its outer quotes and every backslash. For example,
        // "\"{\\\"a\\\":1}\"" becomes {"a":1}. Values of two characters or fewer, such as "", are
        // not stored.
        if (!TextUtils.isEmpty(src) && src.length() > 2) {
            MMKV.defaultMMKV().encode("RTD_PARAMS", src.substring(1, src.length() - 1).replace("\\", ""));
        }

        // Location permission is requested whether or not the parameters were saved, so both RTD
        // outcomes continue into locating.
        requestLocationPermission(); // 开始请求位置权限
    }

    /**
     * 解析版本更新
     * @param data 版本数据
     */
    private void handleVersionResult(Result data){

        // The version data is saved first. The comparison then reads server_version_code from
        // MMKV, where the default of 0 means no dialog if nothing is stored.
        getViewModel().saveVersionToCache((VersionBean) data.getData());

        // For example, installed code 12 with a stored 13 shows the dialog, while a stored 12 does
        // not.
        if(AppUtils.getAppVersionCode()< MMKV.defaultMMKV().decodeInt("server_version_code",0)){

            // The dialog is kept in a field so that permission replies for 1105 can be forwarded
            // to it.
            versionDialog = new VersionDialogFragment.Builder().build();
            versionDialog.show(getSupportFragmentManager(),"VersionDialogFragment");
        }
    }

}
