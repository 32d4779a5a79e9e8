/*
 * Runs first when the app opens. It shows the launcher layout and makes sure every permission in
 * requiredPermissions is granted. It then initializes the map SDK, location tracking and SdkInit,
 * reports a start-up log entry over HTTP, and runs a StartupTask. Permission results come back
 * through the PermissionCallback methods: a grant continues into initAndReport, and a denial shows
 * a dialog leading to the system app settings, after which onResume checks again. If the start-up
 * task throws, delayedLaunch waits two seconds and enterMain opens MainActivity, but only while
 * this activity is still in the foreground.
 */
package cn.gov.zentatra.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.TDTApplication;
import cn.gov.zentatra.app.BaseActivity;
import cn.gov.zentatra.location.LocationManager2;
import cn.gov.zentatra.startup.SdkInit;
import cn.gov.zentatra.startup.StartupTask;
import cn.gov.zentatra.ui.usercenter.User;
import cn.gov.zentatra.ui.usercenter.UserStorage;
import cn.gov.zentatra.utility.ContactUtil;
import cn.gov.zentatra.utility.IdUtils;
import cn.gov.zentatra.utility.PermissionCallback;
import cn.gov.zentatra.utility.PermissionHelper;
import cn.gov.zentatra.utility.PrefsHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mirora.TigerMapSDK;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;

import org.apache.http.Header;
import org.json.JSONStringer;

public class LauncherActivity extends BaseActivity implements PermissionCallback {
    static final String TAG = "LauncherActivity";
    /**
     * Wait in milliseconds before delayedLaunch calls enterMain.
     */
    static final int SPLASH_DELAY_MS = 2000;

    public static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    public static String sharedValue = null;
    private Context context;

    /**
     * True between onResume and onPause; enterMain only starts MainActivity while this is true.
     */
    boolean resumed = false;
    /**
     * Set just before the settings screen opens, so that the next onResume runs checkPermissions
     * again; onResume clears it so later resumes do not repeat the check.
     */
    boolean returningFromSettings = false;
    View rootView;
    ImageView startupImage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        this.setContentView(R.layout.launcher);

        checkPermissions();
    }

    /**
     * Created only on API 23 and above, so onRequestPermissionsResult relies on checkPermissions
     * having taken that branch.
     */
    PermissionHelper permissionHelper;

    private void checkPermissions() {
        // 判断是否为安卓6.0系统版本，如果是，需要动态添加权限
        if (Build.VERSION.SDK_INT >= 23) {
            // A new helper is built on every check, with this activity registered as the callback
            // for the grant and denial results.
            permissionHelper = new PermissionHelper(this);
            permissionHelper.setCallback(this);
            // Any one missing permission sends the whole request, and initialization then waits
            // for the callback instead of running here.
            if (!permissionHelper.hasPermissions(requiredPermissions)) {
                permissionHelper.requestPermissions(requiredPermissions);
            } else {
                initAndReport();
            }
        } else {
            // 如果是6.0以下，执行初始化操作
            initAndReport();
        }
    }


    Animation fadeIn = new AlphaAnimation(0.3f, 1.0f);

    // 申请运行需要的权限 [定位、电话状态、存储]
    String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    // 执行初始化操作
    private void initAndReport() {
        // 初始化地图框架
        initSdk();
        // 初始化欢迎页图片显示
        startupImage = (ImageView) findViewById(R.id.startup_imv);

        // 读取已保存的用户信息，取不到时使用匿名用户名
        User user = new User();
        // Reported when there is no stored user or the stored user has an empty userId.
        String userName = "匿名";
        // Any failure while reading or parsing the stored JSON is swallowed, so the anonymous name
        // is kept.
        try {
            String content = UserStorage.readJson(this);
            user = User.fromJson(content);
            if (!TextUtils.isEmpty(user.userId)) {
                userName = user.userId;
            }
        }
        catch (Exception e){

        }
        // 上报启动日志
        try{
            // Filled with the device id by initSdk, which runs just before this; if that lookup
            // failed, the field keeps its earlier value.
            String browser = TDTApplication.getInstance().note;

            // The domain, refpage and refdomain fields carry the literal string "null", not a JSON
            // null.
            JSONStringer js = new JSONStringer().object().

                    key("username").value(userName)
                    .key("syscode").value("YOUR_SYSCODE")
                    .key("page").value("YOUR_PAGE_ID")
                    .key("brower").value(browser)
                    .key("type").value("1")
                    .key("domain").value("null")
                    .key("refpage").value("null")
                    .key("refdomain").value("null")
                    .key("description").value(IdUtils.deviceDescription)
                    .endObject();

            // A system property named zentatra.logUrl overrides the URL from resources when set.
            // The JSON record is URL-encoded into the value parameter, and the domain parameter
            // keeps its quote characters literally.
            String url = System.getProperty("zentatra.logUrl", getString(R.string.log_url)) + "?value=" + URLEncoder.encode(js.toString()) + "&domain='null'";
            AsyncHttpClient client = new AsyncHttpClient();
            // The connect timeout is 10 seconds. The request runs asynchronously and never holds
            // up the rest of start-up.
            client.setConnectTimeout(10000);
            client.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    // Only a 200 body is logged; other success codes are ignored.
                    if (statusCode == 200) {
                        try {
                            // Decodes the body with the platform default charset.
                            String newContent = new String(bytes);
                            Log.i(TAG, "WriteLog:" + newContent);
                        } catch (Exception ee) {
                            Log.i(TAG, "WriteLog:" + ee.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    Log.i(TAG, "GetDeviceID:" + throwable.getMessage());
                }
            });

        }
        catch (Exception e){
            // A failure while building the record or request is only printed, and start-up carries
            // on.
            e.printStackTrace();
        }
        try{
            StartupTask task = new StartupTask(this,false);
            task.run();
        }
        catch (Exception e){
            // If the start-up task throws, the splash still moves on after SPLASH_DELAY_MS.
            delayedLaunch();}
    }
    /**
     * Configures the map SDK from the application's map option, initializes it and limits zoom to
     * levels 8 through 19. It then starts location updates, stores the device id in the
     * application's note field, and finally runs SdkInit.
     */
    private void initSdk() {

        TigerMapSDK.setMapOption(TDTApplication.getInstance().getMapOption());
        TigerMapSDK.initialize(TDTApplication.getInstance());
        TigerMapSDK.setZoomBound(8, 19);
        LocationManager2.getInstance().init(context);
        LocationManager2.getInstance().start();

        try {
            TDTApplication.getInstance().note = ContactUtil.getDeviceId(context);
        } catch (Exception ee) {
            Log.i(TAG, "GetDeviceID:" + ee.getMessage());
        }
        SdkInit.init(context);
    }

    /**
     * The Handler is bound to the calling thread's looper, so enterMain runs on that thread after
     * 2000 ms.
     */
    public void delayedLaunch() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // On a fresh install the key is absent, so firstLaunch is true and enterMain
                // writes the key; on later launches it is false.
                enterMain(!PrefsHelper.contains(LauncherActivity.this,"PREFS_FIRST_LAUNCH"));
            }
        }, SPLASH_DELAY_MS);
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        // Every denial leads to the same dialog; the request code is not checked.
        showPermissionDialog();
    }


    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        builder.setTitle("提示").setMessage("APP需要您的定位、拍照、存储和获取电话权限，请手动打开后再操作！").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The "package:" URI selects this app's own details page in system settings.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                // Set before startActivity so that the onResume that follows the user's return
                // sees it.
                returningFromSettings = true;
                startActivity(intent);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel closes the launcher without initializing anything.
                finish();
                Log.w(TAG, "用户拒绝程序必要权限，因此退出程序！");
            }
        });
        builder.show();
    }


    void enterMain(boolean firstLaunch) {
        // Only proceed if the launcher is still in the foreground
        if (resumed) {
            Intent currentIntent = getIntent();
            Intent nextIntent = new Intent();
            // Forwards the data URI and extras of the launch intent, so MainActivity receives
            // whatever opened the app.
            nextIntent.setData(currentIntent.getData());
            nextIntent.putExtras(currentIntent);

            if (firstLaunch) {
                // Storing "1" makes PrefsHelper.contains true on later launches, so firstLaunch
                // becomes false.
                PrefsHelper.put(this, "PREFS_FIRST_LAUNCH", "1");
            }
            nextIntent.setClass(this, MainActivity.class);
            startActivity(nextIntent);
        }

        // Runs in both cases, so a launcher that went to the background just closes without
        // opening MainActivity.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Search and back are both consumed, so the splash cannot be left by pressing back;
            // other keys take the default handling.
            case KeyEvent.KEYCODE_SEARCH:  // 截走搜索键事件
            case KeyEvent.KEYCODE_BACK:
                // Prevent action
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the helper that issued the request in checkPermissions.
        permissionHelper.handleResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {

        resumed = true;
        super.onResume();
        if (returningFromSettings) {
            // Cleared first, so the permission check runs once for each return from settings.
            returningFromSettings = false;
            checkPermissions();
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Can also fire after a later re-check, for example when the user granted the permissions
        // in settings.
        initAndReport();
    }

}
