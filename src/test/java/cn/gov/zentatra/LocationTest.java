/*
 * Drives locating through the page's bridge against a local NTRIP caster, then checks what reaches
 * MMKV, the page's last evaluated script and the caster. beforeStart stores RTD_PARAMS before
 * MainActivity starts. A test that needs the service calls isLocationGranted off the main thread,
 * runs the started service, and then feeds fixes and NMEA sentences through the shadow
 * LocationManager. The RTD path stores LOCATION_RESULT_RTD with source 1 and sends GGA sentences
 * to the caster, while a plain fix alone stores LOCATION_RESULT_BD with source 0. The failure test
 * checks that no RTD result appears, and the last test resets the device-id fetcher and reads its
 * result codes.
 */
package cn.gov.zentatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.WebView;

import com.pridatra.rtd.Rtd;
import com.pridatra.rtd.service.GnssLocService;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import app.oaid.HuaweiOaidProvider;
import app.oaid.UnsupportedOaidProvider;
import app.cors.CorsHelper;
import device.DeviceIdFetcher;
import server.NtripCaster;

/** Locating from the page: the RTD stack against the caster stand-in, the Baidu fixes, and stopping. */
public class LocationTest extends AppFixture {
    private NtripCaster caster;
    private int casterPort;
    /**
     * The password the caster accepts; the refusal test stores "wrong" in its place.
     */
    private String password = "secret";

    @Override
    protected void beforeStart() throws Exception {
        // Mount, user and password match what rtdParams stores, so only a test that overrides the
        // password is refused.
        caster = new NtripCaster("RTCM_TEST", "user", "secret", 200);
        // Read once so that rtdParams, both here and in the refusal test, points at this same
        // caster.
        casterPort = caster.port();
        Application app = RuntimeEnvironment.getApplication();
        // Without these grants, the isLocationGranted calls below would not return true.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        // What the page hands over as the locating parameters (getRtdKey), pointed at this machine.
        rtdParams(casterPort, password);
        Rtd.inst().setBackLoc(true);
    }

    /**
     * Writes the JSON keys RtdLocator reads, with the port as a string to match its String port.
     * authCode and epMount are absent, so RtdLocator uses "" for both, which turns the ephemeris
     * stream off and gives it the CORS mount.
     */
    private static void rtdParams(int port, String password) throws Exception {
        MMKV.defaultMMKV().encode("RTD_PARAMS", new JSONObject().put("host", "127.0.0.1").put("port", String.valueOf(port))
                .put("mount", "RTCM_TEST").put("username", "user").put("password", password).toString());
    }

    /**
     * JUnit runs this before AppFixture's stopApp, so the bridge and the io executor that offMain
     * needs are still alive. Locating stops before the caster does.
     */
    @After
    public void stopCaster() throws Exception {
        offMain(() -> {
            bridge.stopLocated();
            return null;
        });
        caster.stop();
    }

    private LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Android starts the service the app asked for. */
    private void runStartedService() {
        // The service start that isLocationGranted asked for is taken from the shadow's queue;
        // Robolectric does not run it by itself.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GnssLocService.class.getName(), intent.getComponent().getClassName());
        // Creates the service and delivers one start with flags 0 and startId 1.
        Robolectric.buildService(GnssLocService.class, intent).create().startCommand(0, 1);
    }

    private void fix(double lat, double lon) {
        // The fix comes from the GPS provider and is stamped with the current wall clock and
        // elapsed-realtime clock.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAltitude(52.5);
        location.setAccuracy(3f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(location);
    }

    private String lastScript() {
        WebView webView = activity.agentWeb.getWebCreator().getWebView();
        // Returns "" until a script has been evaluated, so callers can use startsWith and contains
        // without a null check.
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        return script == null ? "" : script;
    }

    private List<String> statuses() {
        // Only the message text of the NtripSession log lines, for the status-prefix checks.
        return ShadowLog.getLogsForTag("NtripSession").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void rtdPositionReachesThePageAndStopEndsIt() throws Exception {
        // Runs off the main thread, as the page's bridge call would; a true result also starts the
        // locating service taken below.
        assertTrue(offMain(() -> bridge.isLocationGranted()));
        runStartedService();
        // Exactly one caster connection must be accepted before any fix is fed.
        await("caster session", () -> caster.accepted.get() == 1);
        fix(39.9042, 116.4074);
        long now = SystemClock.uptimeMillis();
        shadowOf(locationManager()).simulateNmeaMessage("$GPGSV,1,1,00*79", now);
        shadowOf(locationManager()).simulateNmeaMessage("$GPGSV,1,1,00*79", now + 1000);
        await("GGA at the caster", () -> !caster.ggaLines.isEmpty());
        // 39.9042° is 39° plus 0.9042×60 = 54.252′, and 116.4074° is 116° plus 24.444′, so the
        // ddmm.mmmm fields read 3954.2520000 and 11624.4440000.
        assertTrue(caster.ggaLines.get(0).startsWith("$GPGGA,") && caster.ggaLines.get(0).contains(",3954.2520000,N,11624.4440000,E,"));

        await("RTD position stored", () -> !MMKV.defaultMMKV().decodeString("LOCATION_RESULT_RTD", "").isEmpty());
        JSONObject rtd = new JSONObject(MMKV.defaultMMKV().decodeString("LOCATION_RESULT_RTD", ""));
        assertEquals(116.4074, rtd.getDouble("longitude"), 1e-6);
        // Source 1 marks the RTD result, while the plain-fix test expects 0.
        assertEquals(1, rtd.getInt("source"));
        // The solution's GGA (fix quality 2) now goes to the caster in place of the phone's own.
        shadowOf(locationManager()).simulateNmeaMessage("$GPGSV,1,1,00*79", now + 2000);
        // In a GGA sentence, index 6 after splitting on commas is the fix quality.
        await("solution GGA at the caster", () -> caster.ggaLines.stream().anyMatch(l -> "2".equals(l.split(",")[6])));
        // The JSON sits inside a JavaScript string literal, so its quotes arrive escaped; the Java
        // literal here stands for the text \"source\":1.
        await("position on the page", () -> lastScript().startsWith("javascript:onLocationResult(") && lastScript().contains("\\\"source\\\":1"));

        offMain(() -> {
            bridge.stopLocated();
            return null;
        });
        // Stopping through the bridge must close the one caster session.
        await("caster sees the session close", () -> caster.closed.get() == 1);
        assertEquals(GnssLocService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // If the script is unchanged after 1.5 s of real time and 3 s of looper time, no result
        // arrived after the stop.
        String last = lastScript();
        Thread.sleep(1500);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("no more results once stopped", last, lastScript());
    }

    /**
     * runStartedService is never called here, so only the plain fix path is exercised.
     */
    @Test
    public void baiduFixReachesThePage() throws Exception {
        assertTrue(offMain(() -> bridge.isLocationGranted()));
        fix(31.2304, 121.4737);
        await("Baidu position stored", () -> !MMKV.defaultMMKV().decodeString("LOCATION_RESULT_BD", "").isEmpty());
        JSONObject bd = new JSONObject(MMKV.defaultMMKV().decodeString("LOCATION_RESULT_BD", ""));
        assertEquals(31.2304, bd.getDouble("latitude"), 1e-6);
        assertEquals(0, bd.getInt("source"));
        // In paused looper mode this advances the looper clock 2 s and runs the posts that fall
        // due in that time.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        await("Baidu position on the page", () -> lastScript().contains("121.4737"));
    }

    @Test
    public void wrongCredentialsOrClosedPortClaimNoPosition() throws Exception {
        // Overwrites RTD_PARAMS after MainActivity has started but before locating starts, which
        // is when RtdLocator reads them.
        rtdParams(casterPort, "wrong");
        assertTrue(offMain(() -> bridge.isLocationGranted()));
        runStartedService();
        // The caster must count one refused session.
        await("caster refuses", () -> caster.refused.get() == 1);
        await("refusal reported", () -> statuses().stream().anyMatch(s -> s.startsWith("status 20018")));
        fix(39.9, 116.4);
        Thread.sleep(1500);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Even with a fix fed, a refused session leaves the RTD result empty.
        assertEquals("", MMKV.defaultMMKV().decodeString("LOCATION_RESULT_RTD", ""));

        // Locating stops before the second half restarts it with new parameters.
        offMain(() -> {
            bridge.stopLocated();
            return null;
        });
        int closedPort;
        // Port 0 picks a free port, and the try block closes the socket, so nothing listens there
        // afterwards.
        try (ServerSocket free = new ServerSocket(0)) {
            closedPort = free.getLocalPort();
        }
        rtdParams(closedPort, password);
        assertTrue(offMain(() -> bridge.isLocationGranted()));
        await("connection failure reported", () -> statuses().stream().anyMatch(s -> s.startsWith("status 20016")));
        // A failed connection must also store no RTD result.
        assertEquals("", MMKV.defaultMMKV().decodeString("LOCATION_RESULT_RTD", ""));
    }

    private static List<String> fetchDeviceId() throws Exception {
        // Clears the provider and the fetcher's flags so each call starts fresh; the test calls
        // this twice.
        CorsHelper.instance = null;
        DeviceIdFetcher fetcher = DeviceIdFetcher.INSTANCE;
        fetcher.finished = fetcher.idReady = fetcher.valid = false;
        // The callback may run on another thread while the test thread reads, hence a concurrent
        // list.
        List<String> results = new CopyOnWriteArrayList<>();
        fetcher.start(Rtd.inst().onResult((code, msg) -> results.add(code + ":" + msg))
                .authCode("0001-0002-0003-0004-0005-0006-0007-0008"));
        // await idles the main looper for up to 10 s until the fetcher reports it is finished.
        await("licence checked", () -> fetcher.finished);
        return results;
    }

    @Test
    public void deviceIdComesFromTheMakersServiceOrFallsBackAndTheLicenceIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("HUAWEI");
        // Without HMS Core (nor the MSA or Google services) the app's own GUID is the device id.
        List<String> results = fetchDeviceId();
        // With no identifier service present, the fallback provider is the one chosen.
        assertTrue(CorsHelper.instance instanceof UnsupportedOaidProvider);
        // Result code 1 carries the device id: the app's stored uuid under the "GUID" preferences.
        assertEquals("1:" + app.getSharedPreferences("GUID", 0).getString("uuid", ""), results.get(0));
        // Code 3 carries eight three-digit groups joined by dashes.
        assertTrue(results.get(1).matches("3:(\\d{3}-){7}\\d{3}"));
        // Code 12 carries the licence refusal, and the Rtd config stays disabled afterwards.
        assertEquals("12:授权校验失败，序列号检测校验不成功", results.get(2));
        assertFalse(Rtd.inst().getRtdConfig().enabled);

        // With HMS Core, its identifier service is bound and the OAID it answers is the device id.
        PackageInfo hms = new PackageInfo();
        // Installing this package makes the identifier service appear present to the app.
        hms.packageName = "com.huawei.hwid";
        shadowOf(app.getPackageManager()).installPackage(hms);
        String oaid = "5b1c3e2a-6b7d-4e81-a0c5-2d9f8e7b6a41";
        // The binder checks the interface token, writes no exception, then answers the OAID for
        // transaction code 1 and null for any other code.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                reply.writeNoException();
                reply.writeString(code == 1 ? oaid : null);
                return true;
            }
        };
        // Binding to this intent now reaches the binder above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid"),
                new ComponentName("com.huawei.hwid", "com.huawei.hms.opendevice.OpenIdsService"), service);
        results = fetchDeviceId();
        assertTrue(CorsHelper.instance instanceof HuaweiOaidProvider);
        // The OAID answered by the service replaces the stored uuid as the device id.
        assertEquals("1:" + oaid, results.get(0));
    }
}
