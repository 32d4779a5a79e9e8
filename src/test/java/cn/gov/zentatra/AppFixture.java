package cn.gov.zentatra;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.web.WebBridge;
import cn.gov.zentatra.config.AppConfigModule;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import server.MapApiServer;

/**
 * The app as the page sees it: the stand-in server on 127.0.0.1 as its API and map host, MainActivity
 * started from the app's component, and the JS bridge the page calls.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppFixture {
    protected MapApiServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected WebBridge bridge;
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    /** Exceptions no worker thread caught: on a phone each would end the app, so each fails the test. */
    private static final List<Throwable> workerCrashes = new CopyOnWriteArrayList<>();
    private static volatile Thread testThread;

    @BeforeClass
    public static void platformHandler() {
        // Android's runtime always has a default handler; CrashHandler passes crashes on to it.
        // The test's own thread is the one tests make crash on purpose.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            if (thread != testThread) {
                workerCrashes.add(error);
            }
        });
    }

    /**
     * The phone's shared storage (/sdcard) is mounted, at one folder for every test: FileUtils keeps
     * the paths it finds when first used.
     */
    public static void mountStorage() {
        java.nio.file.Path sdcard = java.nio.file.Paths.get("target", "sdcard").toAbsolutePath();
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.addExternalDir(sdcard.toString());
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    @Before
    public void startApp() throws Exception {
        testThread = Thread.currentThread();
        workerCrashes.clear();
        mountStorage();
        server = new MapApiServer();
        System.setProperty(AppConfigModule.BASE_URL_PROPERTY, server.baseUrl() + "service/");
        beforeStart();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        bridge = new WebBridge(activity, activity.agentWeb);
        ShadowLooper.idleMainLooper();
    }

    /** Runs before MainActivity starts. */
    protected void beforeStart() throws Exception {
    }

    @After
    public void stopApp() {
        io.shutdownNow();
        server.stop();
        if (!workerCrashes.isEmpty()) {
            throw new AssertionError("uncaught on a worker thread", workerCrashes.get(0));
        }
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Runs off the main thread: the WebView calls JSContact on its own bridge thread, and Room
     * reads must not run on the main thread either.
     */
    protected <T> T offMain(Callable<T> call) throws Exception {
        return io.submit(call).get();
    }

    /** The user allows all-files access in the settings screen. */
    protected static void grantAllFilesAccess() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.app.AppOpsManager ops = (android.app.AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        for (int uid : new int[]{android.os.Process.myUid(), app.getApplicationInfo().uid, android.os.Binder.getCallingUid()}) {
            shadowOf(app.getPackageManager()).setPackagesForUid(uid, app.getPackageName());
            shadowOf(ops).setMode("android:manage_external_storage", uid, app.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        }
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /** A request of the page, answered by MainActivity's WebViewClient as the WebView would ask it. */
    protected WebResourceResponse pageRequest(String url) {
        WebView webView = activity.agentWeb.getWebCreator().getWebView();
        return shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, new WebResourceRequest() {
            @Override
            public android.net.Uri getUrl() {
                return android.net.Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        });
    }

    protected static byte[] bytes(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
