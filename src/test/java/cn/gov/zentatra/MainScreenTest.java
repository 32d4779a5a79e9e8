/*
 * Drives MainActivity the way its web page and its user would, and checks what the app does in
 * reply. The page reaches the app through the WebBridge that the AppFixture base provides.
 * Robolectric shadows of the WebView, sensors, permission dialogs and started activities stand in
 * for the device. Most checks read the last JavaScript the app evaluated, or the last activity it
 * started. Bridge calls go through onBridge/offMain. When the app answers asynchronously, the test
 * polls with await until the expected state appears.
 */
package cn.gov.zentatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.web.LocationHelper;
import app.web.WebBridge;
import cn.gov.zentatra.dialogfragment.confirm.ConfirmDialogFragment;
import cn.gov.zentatra.dialogfragment.picture.PictureDialogFragment;
import cn.gov.zentatra.ui.crash.CrashActivity;

import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import server.NtripCaster;

/** The map page's jobs, as the page and the user drive MainActivity. */
public class MainScreenTest extends AppFixture {
    /**
     * The WebView sits inside the activity's AgentWeb wrapper, so each helper reaches it through
     * the creator instead of holding a reference that a recreated activity would leave stale.
     */
    private WebView webView() {
        return activity.agentWeb.getWebCreator().getWebView();
    }

    /**
     * The shadow keeps only the most recent evaluateJavascript script. A check made after a later
     * evaluation therefore sees only that later script.
     */
    private String lastScript() {
        return shadowOf(webView()).getLastEvaluatedJavascript();
    }

    /**
     * Adapts a void bridge call to the value-returning form offMain takes, by returning null after
     * the call has run.
     */
    private void onBridge(Runnable call) throws Exception {
        offMain(() -> {
            call.run();
            return null;
        });
    }

    @Test
    public void pageIsLoadedWithTheBridgeAndBackLeavesItsHistoryThenTheApp() throws Exception {
        // Besides loading the bundled page, the activity must register a WebBridge under the name
        // JSContact, which is the object the page's scripts call.
        assertEquals("file:///android_asset/dist/index.html", shadowOf(webView()).getLastLoadedUrl());
        assertTrue(shadowOf(webView()).getJavascriptInterface("JSContact") instanceof WebBridge);

        // While the WebView has history, the back key is consumed and steps back exactly once, so
        // the app stays open.
        shadowOf(webView()).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView()).getGoBackInvocations());
        shadowOf(webView()).setCanGoBack(false);
        // Keys other than back are not handled here, so onKeyDown returns false for menu.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        // With no web history left, the first back press only arms the exit. The activity finishes
        // on the second press.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyConsentStartsTheCompass() throws Exception {
        // Both an accelerometer and a magnetometer are registered, because the heading needs both
        // readings. Without them the activity has nothing to listen to after consent.
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        // Before consent the stored privacy result is false, and no sensor listener has been
        // registered yet.
        assertFalse(offMain(() -> bridge.getPrivacyPolicyResult()));
        assertFalse(shadowOf(sensors).hasListener(activity));
        // Agreeing through the bridge both stores the result and starts the compass, so the
        // listener appears on the same call.
        onBridge(() -> bridge.setPrivacyPolicyResult(true));
        assertTrue(offMain(() -> bridge.getPrivacyPolicyResult()));
        assertTrue(shadowOf(sensors).hasListener(activity));

        // Gravity along z means the device lies flat. The field along x then gives a heading of 90
        // degrees; the regex allows either sign of it.
        send(sensors, Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.8f);
        send(sensors, Sensor.TYPE_MAGNETIC_FIELD, 30f, 0f, -40f);
        String first = lastScript();
        assertTrue(first, first.matches("javascript:initCompass\\(-?90\\.0\\)"));
        // Turning by less than 5 degrees does not move the page's compass.
        send(sensors, Sensor.TYPE_MAGNETIC_FIELD, 30f, 1f, -40f);
        assertEquals(first, lastScript());
        // Turning the horizontal field to lie along y swings the heading by about 90 degrees, well
        // past the 5-degree step, so the page gets a new heading of 0.
        send(sensors, Sensor.TYPE_MAGNETIC_FIELD, 0f, 30f, -40f);
        assertTrue(lastScript().matches("javascript:initCompass\\(-?0\\.0\\)"));
    }

    /**
     * Builds an event for the default sensor of that type and hands it to every registered
     * listener, which here is the activity.
     */
    private static void send(SensorManager sensors, int type, float x, float y, float z) {
        Sensor sensor = sensors.getDefaultSensor(type);
        android.hardware.SensorEvent event = org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{x, y, z}).build();
        shadowOf(sensors).sendSensorEventToListeners(event, sensor);
    }

    @Test
    public void mapTokenIsAskedFromThePageAndCarriedByTiles() throws Exception {
        // The app asks the page for its map token through getSdtoken and waits for the value in
        // the evaluateJavascript callback.
        await("token asked", () -> "javascript:getSdtoken()".equals(lastScript()));
        // evaluateJavascript returns its result JSON-encoded, so the string arrives wrapped in
        // quotes. The app must strip them before storing, which is why MMKV holds tok-42 without
        // quotes.
        shadowOf(webView()).getLastEvaluatedJavascriptCallback().onReceiveValue("\"tok-42\"");
        assertEquals("tok-42", MMKV.defaultMMKV().decodeString("sdtoken"));

        // The tile URL carries a {sdtoken} placeholder beside the tile indices. The app fills it
        // with the stored token when it requests tiles.
        String service = new JSONObject(MapServiceTest.wmtsService(server.baseUrl(), "w-1"))
                .put("url", server.baseUrl() + "img_c/wmts?TILEMATRIXSET=c&tk={sdtoken}&TileMatrix={z}&TileRow={y}&TileCol={x}").toString();
        assertTrue(offMain(() -> bridge.createMapService(service)));
        // Registration updates the view model's service list asynchronously, so the test waits for
        // exactly one service before caching tiles from it.
        await("service loaded", () -> activity.getViewModel().getServiceList().getValue() != null
                && activity.getViewModel().getServiceList().getValue().size() == 1);
        assertTrue(offMain(() -> bridge.cacheRegion("{\"id\":\"r1\",\"serviceId\":\"w-1\",\"minX\":116,\"minY\":39,\"maxX\":117,\"maxY\":40}", 1)));
        // The service starts at level 3, so the first tiles requested for the region use
        // TileMatrix=3. The stored token must appear right before it in the query.
        await("tiles requested with the token", () -> server.requests.stream().anyMatch(r -> r.contains("tk=tok-42&TileMatrix=3")));
    }

    /** The page starts: the app fetches the RTD key and the page answers getRtdKey with the caster's parameters. */
    private void pageStarts(String casterParams) throws Exception {
        // Kept so the wait below can tell a fresh getRtdKey call from one left over by an earlier
        // start, since the script text is identical both times.
        ValueCallback<String> earlier = shadowOf(webView()).getLastEvaluatedJavascriptCallback();
        onBridge(() -> bridge.start());
        // start fetches the RTD key from the test server. The app then hands it to the page, which
        // answers through the evaluateJavascript callback.
        await("RTD key handed to the page", () -> String.valueOf(lastScript()).startsWith("javascript:getRtdKey('key-1')")
                && shadowOf(webView()).getLastEvaluatedJavascriptCallback() != earlier);
        // The page's answer is quoted as a JSON string, the form evaluateJavascript delivers it
        // in.
        shadowOf(webView()).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(casterParams));
        // Lets the work posted on the main thread after the page's answer run, such as showing the
        // tip or the permission request.
        ShadowLooper.idleMainLooper();
    }

    /** The user answers the system's permission dialog, which Android hands back to the activity. */
    private void answerPermissionDialog(int answer) {
        // The permission request goes out as an activity started for result. Answering it with the
        // names and per-permission results is how Android reports the user's choice back.
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{answer, answer}));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void locationPermissionIsAskedWithATipAndSettingsAfterTwoDenials() throws Exception {
        // A local NTRIP caster that accepts only this mount and these credentials. The test later
        // uses it to check that locating really opens a session.
        NtripCaster caster = new NtripCaster("RTCM_TEST", "user", "secret", 200);
        server.rtdKey = "key-1";
        String params = new JSONObject().put("host", "127.0.0.1").put("port", String.valueOf(caster.port()))
                .put("mount", "RTCM_TEST").put("username", "user").put("password", "secret").toString();
        // Each of the two starts shows the tip dialog together with the system request. Denying
        // increments the stored denial count, so after the loop it reads 2.
        for (int denials = 1; denials <= 2; denials++) {
            pageStarts(params);
            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PermissionTipDialogFragment"));
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
            answerPermissionDialog(PackageManager.PERMISSION_DENIED);
            assertEquals(denials, MMKV.defaultMMKV().decodeInt("LocationDeniedTimes", 0));
            // Once denied, Android lets the app explain before it asks again.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        }
        // The caster parameters from the page are saved even while location is denied, so a later
        // start can use them.
        assertEquals(params, MMKV.defaultMMKV().decodeString("RTD_PARAMS"));
        assertTrue(offMain(() -> !bridge.isLocationGranted()));

        pageStarts(params);
        // After two denials the app stops asking through the system dialog.
        assertNull("no third dialog", shadowOf(activity).getNextStartedActivityForResult());
        // The system recreates the screen: the dialog, whose listener is gone, closes; the next start shows it again.
        controller.recreate();
        activity = controller.get();
        // A recreated activity has a new AgentWeb, so the bridge is rebuilt against it; otherwise
        // calls would reach the old, destroyed screen.
        bridge = new WebBridge(activity, activity.agentWeb);
        ShadowLooper.idleMainLooper();
        // A recreated confirm dialog would have no listener, so the app dismisses it rather than
        // leaving a dead dialog on screen.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment"));
        pageStarts(params);
        // On this start the app offers the settings screen in a confirm dialog, and its second
        // button opens the app's details page.
        ConfirmDialogFragment settings = (ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment");
        settings.getBinding().secondText.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Allowed in the settings screen: the next start locates through the page's caster.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        grantAllFilesAccess();
        pageStarts(params);
        assertTrue(LocationHelper.locating);
        // Locating connects to the caster from the saved parameters; exactly one accepted session
        // shows it connected once.
        await("caster session", () -> caster.accepted.get() == 1);
        // stopLocated clears the static locating flag that LocationHelper exposes.
        onBridge(() -> bridge.stopLocated());
        assertFalse(LocationHelper.locating);
        caster.stop();
    }

    /**
     * Plays the page asking for one image. The chrome client shows the picture dialog, and
     * whatever the app chooses is stored in the given reference.
     */
    private ValueCallback<Uri[]> chooseFile(AtomicReference<Uri[]> chosen) {
        ValueCallback<Uri[]> callback = chosen::set;
        WebChromeClient chrome = shadowOf(webView()).getWebChromeClient();
        chrome.onShowFileChooser(webView(), callback, new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        });
        // The picture dialog is shown through a posted transaction, so the looper is idled before
        // the test looks it up.
        ShadowLooper.idleMainLooper();
        return callback;
    }

    private PictureDialogFragment pictureDialog() {
        return (PictureDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PictureDialogFragment");
    }

    @Test
    public void pictureFromCameraOrAlbumReachesThePageAndCancelGivesNone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // Starts with an empty array rather than null, so a later null can only come from the
        // cancel path.
        AtomicReference<Uri[]> chosen = new AtomicReference<>(new Uri[0]);

        chooseFile(chosen);
        // In this dialog the tvCancel view starts the camera, tvTitle opens the album and
        // tvConfirm cancels, as the checks below show.
        pictureDialog().getBinding().tvCancel.performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes into the URI the app supplied. Writing a few bytes there gives the app
        // a non-empty photo to hand back.
        try (java.io.OutputStream out = activity.getContentResolver().openOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, chosen.get().length);
        // The page receives the photo through the app's FileProvider authority, not as a raw file
        // path.
        assertEquals("cn.gov.zentatra.fileprovider", chosen.get()[0].getAuthority());

        chooseFile(chosen);
        pictureDialog().getBinding().tvTitle.performClick();
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 40 by 30 JPEG acts as the album pick. The app hands the page a compressed copy,
            // not the picked file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(1, chosen.get().length);
        assertTrue("the page gets the compressed copy", chosen.get()[0].getLastPathSegment().startsWith("compress_"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(chosen.get()[0]), null, bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        // The copy is still 40 pixels wide, so compressing this small image kept its size and
        // format.
        assertEquals(40, bounds.outWidth);

        chooseFile(chosen);
        pictureDialog().getBinding().tvConfirm.performClick();
        // Cancelling must still answer the page's callback, with null, or the page could not open
        // the chooser again.
        assertNull(chosen.get());
    }

    @Test
    public void tipAndPictureDialogsTheSystemRecreatesClose() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        server.rtdKey = "key-1";
        // Parameters without mount or credentials are enough to bring up the tip dialog. No caster
        // is needed here.
        pageStarts(new JSONObject().put("host", "127.0.0.1").toString());
        chooseFile(new AtomicReference<>());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PermissionTipDialogFragment"));
        assertNotNull(pictureDialog());

        // Neither the permission tip nor the picture dialog can reach its callers after
        // recreation, so both are closed.
        controller.recreate();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PermissionTipDialogFragment"));
        assertNull(pictureDialog());
    }

    @Test
    public void goneRenderProcessOpensTheCrashScreen() {
        // Returning true tells the WebView the app handled the lost renderer. A null detail is
        // accepted by the handler.
        assertTrue(shadowOf(webView()).getWebViewClient().onRenderProcessGone(webView(), null));
        Intent crash = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());

        // Restart goes to the main screen and closes the crash screen, also when no main screen is below it.
        CrashActivity screen = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
        screen.getBinding().crashText.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void navigationGoesToTheMapAppOrToastsWhenItIsMissing() throws Exception {
        // With activity checks on, Robolectric fails any start that no installed activity
        // resolves. That lets the second map app count as missing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Only this app's package is registered, with a VIEW filter for its scheme. Its intents
        // resolve, while the other map app's do not.
        ComponentName baidu = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(baidu);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("baidumap");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(baidu, filter);

        onBridge(() -> bridge.gotoBaiduMap(39.9, 116.4, "起点", 39.95, 116.45, "终点", "[{\"name\":\"途经\",\"lat\":39.92,\"lng\":116.42}]"));
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        assertTrue(route.getData().toString().startsWith("baidumap://"));
        // The via points are passed on wrapped in an object under viaPoints.
        assertEquals("{\"viaPoints\":[{\"name\":\"途经\",\"lat\":39.92,\"lng\":116.42}]}", route.getData().getQueryParameter("viaPoints"));
        onBridge(() -> bridge.gotoBaiduMap(39.9, 116.4, "起点", 39.95, 116.45, "终点", ""));
        // An empty via-points string leaves the parameter out entirely.
        assertNull(shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("viaPoints"));
        onBridge(() -> bridge.openBaiduPoint(39.9, 116.4, "天安门"));
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().contains("title="));

        onBridge(() -> bridge.gotoGaodeMap(39.9, 116.4, "起点", 39.95, 116.45, "终点", ""));
        ShadowLooper.idleMainLooper();
        // The unresolved map intent is not started, and the user gets a toast instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void pageUtilities() throws Exception {
        onBridge(() -> bridge.setCookie("userID", "u-7"));
        // A name that has no cookie reads back as an empty string, not null.
        assertEquals("u-7", offMain(() -> bridge.getCookie("userID")));
        assertEquals("", offMain(() -> bridge.getCookie("other")));
        onBridge(() -> bridge.initClipBoard("copied"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        onBridge(() -> bridge.goSetting());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("1.0", offMain(() -> bridge.getVersionName()));
        assertTrue(offMain(() -> bridge.getNetworkStatus()));
        // Switches the fixture's network state, so the bridge's network status must follow the
        // live connection.
        setOnline(false);
        assertFalse(offMain(() -> bridge.getNetworkStatus()));
        onBridge(() -> bridge.clearHistory());
        // Clearing history reaches the WebView through a posted call, so the test waits for it.
        await("history cleared", () -> shadowOf(webView()).wasClearHistoryCalled());
        onBridge(() -> bridge.setPrivacyPolicyResult(false));
        // Clearing user info removes the userID cookie set at the start of this test.
        onBridge(() -> bridge.clearUserInfo());
        assertEquals("", offMain(() -> bridge.getCookie("userID")));
    }
}
