/*
 * Drives the offline map screen through Robolectric against a local map-data host, with the main
 * looper paused so each step idles it explicitly. Each test fills the card directory with byte
 * prefixes of what the host serves, opens the screen, and acts through row taps, menu picks,
 * dialog buttons and bulk buttons. It then polls until the rows or stored files reach the expected
 * state. Rows are read as text from the laid-out list views, and services the screen asks for are
 * started by hand inside the polling loop, so every wait also moves downloads along.
 */
package cn.gov.zentatra.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.gov.zentatra.AppFixture;
import cn.gov.zentatra.R;

import com.mirora.config.AppConfig;
import com.mirora.service.MapDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import server.MapApiServer;
import server.MapDataHost;

/**
 * The offline map screen, started by its intent, with its two services started as Android starts
 * them (one instance a service, handed an unparcelled copy of each intent) and the map-data host
 * stand-in. The host's sizes: 全国 307210 bytes (0.2M), 北京市 1536010 (1.4M), 石家庄市 2150410
 * (2.0M), 唐山市 307210, 济南市 1843210 (1.7M), 青岛市 2150410; version 2 adds 10 bytes.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MapDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MapApiServer server;
    private MapDataHost host;
    private File data;
    private ActivityController<MapDownloadActivity> controller;
    private MapDownloadActivity activity;
    /**
     * Live service controllers keyed by class name, so repeated starts reach one instance, as on a
     * device.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * The start id last handed to each service, compared with its stopSelf id to tell whether it
     * really stopped.
     */
    private final Map<String, Integer> lastStartIds = new HashMap<>();
    /**
     * One counter shared by all services; each start takes the next value, beginning at 1.
     */
    private int startId;

    @Before
    public void startHost() throws Exception {
        // Mounted first so the screen finds a card; one test removes it again after this.
        AppFixture.mountStorage();
        server = new MapApiServer();
        host = server.mapData;
        // Points the app's download base at the host's mapdata/ path; the last test repoints it to
        // gone/.
        System.setProperty(AppConfig.DOWNLOAD_SERVER_PROPERTY, server.baseUrl() + "mapdata/");
        data = new File("target/sdcard/TigerMapTest").getAbsoluteFile();
        // Wiped before each test so files from an earlier test cannot show as stored or partial
        // data.
        delete(data);
    }

    @After
    public void stopHost() throws Exception {
        // With holdAt at -1 any held download can finish, and waiting for the service's list to
        // empty keeps a running download from outliving the host.
        host.holdAt = -1;
        await("no download left", () -> MapDownloadService.getDownladCityInfoList().isEmpty());
        server.stop();
    }

    /** The maps' top-level cities and provinces, each city with its size and stored state. */
    @Test
    public void listsProvincesAndCitiesWithSizesAndStates() throws Exception {
        // A full 1536010-byte copy under a .dat name shows as 已完成.
        store("0/11/1.dat", 1536010, "0/北京市/1.dat");
        // Half of 2150410 bytes under a .tmp name, which shows as 50.0% once its province opens.
        store("0/1301/1.dat", 1075205, "0/石家庄市/1.tmp");
        open();
        // Provinces start collapsed, so only the top-level rows and the two province headers are
        // children of the list.
        assertEquals(Arrays.asList("全国概略图 0.2M 已下载 0% [0]", "北京市 1.4M 已完成", "河北省", "山东省"),
                rows(R.id.download_city1_lsv));
        // Each tap on a province header expands it; the wait lets the newly shown cities leave
        // their counting state.
        tap("河北省");
        tap("山东省");
        awaitStats();
        assertEquals(Arrays.asList("全国概略图 0.2M 已下载 0% [0]", "北京市 1.4M 已完成", "河北省",
                "石家庄市 2.0M 已下载 50.0% [50]", "唐山市 0.2M 已下载 0% [0]", "山东省",
                "济南市 1.7M 已下载 0% [0]", "青岛市 2.0M 已下载 0% [0]"), rows(R.id.download_city1_lsv));

        // The vector-map switch hides the first list and fills the second, which awaitStats must
        // then read instead.
        click(R.id.switch_vector_map_rbn);
        awaitStats(R.id.download_city2_lsv);
        assertEquals(View.GONE, activity.findViewById(R.id.download_city1_lsv).getVisibility());
        assertEquals(Arrays.asList("全国概略图 0.2M 已下载 0% [0]", "天津市 1.7M 已下载 0% [0]", "广东省"),
                rows(R.id.download_city2_lsv));
    }

    /** A city downloads with its progress and pauses; the bulk buttons start, pause and update. */
    @Test
    public void downloadsWithProgressPausesAndActsOnAll() throws Exception {
        // With holdAt set, the download stalls with the row at 50.0%, and it later resumes from
        // byte 768008, as the request log checked below shows.
        host.holdAt = 768008;
        open();
        // Before a download the menu offers 下载地图; while one runs, that slot becomes 暂停下载.
        assertEquals(Arrays.asList("查看地图", "下载地图", "删除地图"), choose("北京市", "下载地图"));
        await("half of 北京市", () -> "北京市 1.4M 正在下载 50.0% [50]".equals(row("北京市")));
        assertEquals(Arrays.asList("查看地图", "暂停下载", "删除地图"), choose("北京市", "暂停下载"));
        // Pausing empties the service's list, and the row drops from 正在下载 to 已下载 but keeps its
        // 50.0%.
        await("the download stopped", () -> MapDownloadService.getDownladCityInfoList().isEmpty());
        assertEquals("北京市 1.4M 已下载 50.0% [50]", row("北京市"));
        host.holdAt = 1075208;
        tap("河北省");
        choose("石家庄市", "下载地图");
        await("half of 石家庄市", () -> "石家庄市 2.0M 正在下载 50.0% [50]".equals(row("石家庄市")));
        choose("石家庄市", "暂停下载");
        await("石家庄市 stopped", () -> MapDownloadService.getDownladCityInfoList().isEmpty());

        // 全国 stalls at 50.0% of 307210 bytes while the other two show 等待下载 behind it.
        host.holdAt = 153605;
        click(R.id.all_start_btn);
        await("half of 全国, the others waiting", () -> "全国概略图 0.2M 正在下载 50.0% [50]".equals(row("全国概略图"))
                && "北京市 1.4M 等待下载 50.0% [50]".equals(row("北京市")) && "石家庄市 2.0M 等待下载 50.0% [50]".equals(row("石家庄市")));
        click(R.id.all_pause_btn);
        await("all stopped", () -> MapDownloadService.getDownladCityInfoList().isEmpty());
        assertEquals("全国概略图 0.2M 已下载 50.0% [50]", row("全国概略图"));
        assertEquals("北京市 1.4M 已下载 50.0% [50]", row("北京市"));
        assertEquals("石家庄市 2.0M 已下载 50.0% [50]", row("石家庄市"));

        // With the hold released, the bulk start finishes all three, and the two Range requests
        // below show that 北京市 and 全国 resumed from their stalled offsets.
        host.holdAt = -1;
        click(R.id.all_start_btn);
        await("all stored, 石家庄市 done on screen", () -> MapDownloadService.getDownladCityInfoList().isEmpty()
                && "石家庄市 2.0M 已完成".equals(row("石家庄市")));
        assertEquals("全国概略图 0.2M 已完成", row("全国概略图"));
        assertEquals("北京市 1.4M 已完成", row("北京市"));
        assertStored("0/石家庄市/1.dat", "0/1301/1.dat");
        assertStored("0/全国/1.dat", "0/0/1.dat");
        assertStored("0/北京市/1.dat", "0/11/1.dat");
        assertTrue(host.requests.contains("GET /mapdata/0/11/1.dat bytes=768008-"));
        assertTrue(host.requests.contains("GET /mapdata/0/0/1.dat bytes=153605-"));
        // Sorted because File.list gives no order.
        assertEquals(Arrays.asList("全国", "北京市", "唐山市", "济南市", "石家庄市", "青岛市"), Arrays.asList(new File(data, "0").list()).stream().sorted().collect(Collectors.toList()));

        // Raising the host's version and cycling pause and resume makes the screen read states
        // again, turning 北京市 into 可更新.
        host.version = 2;
        controller.pause().resume();
        awaitStats();
        assertEquals("北京市 1.4M 可更新 [99]", row("北京市"));
        // Bulk update stores version 2 of each stored city and removes the version 1 file, as the
        // last assertion checks.
        click(R.id.all_update_btn);
        await("version 2 stored", () -> new File(data, "0/北京市/2.dat").exists() && new File(data, "0/全国/2.dat").exists()
                && new File(data, "0/石家庄市/2.dat").exists());
        assertEquals("北京市 1.4M 已完成", row("北京市"));
        assertStored("0/北京市/2.dat", "0/11/2.dat");
        assertFalse(new File(data, "0/北京市/1.dat").exists());
    }

    /** Deleting a downloaded city asks first, then removes its data and its state. */
    @Test
    public void deleteAsksThenRemovesDataAndState() throws Exception {
        // A complete copy, so the row shows 已完成 and the menu lacks 下载地图.
        File stored = store("0/1301/1.dat", 2150410, "0/石家庄市/1.dat");
        open();
        tap("河北省");
        awaitStats();
        assertEquals("石家庄市 2.0M 已完成", row("石家庄市"));
        assertEquals(Arrays.asList("查看地图", "删除地图"), choose("石家庄市", "删除地图"));
        assertEquals("确定删除该城市的离线地图吗？", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The negative button dismisses the dialog without deleting anything.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(stored.exists());

        choose("石家庄市", "删除地图");
        answer(DialogInterface.BUTTON_POSITIVE);
        // The whole city directory goes, not just the file, and the row returns to 0%.
        assertFalse(stored.getParentFile().exists());
        assertEquals("石家庄市 2.0M 已下载 0% [0]", row("石家庄市"));
        // After pause, the saved city list must still hold 石家庄市 with its size of 2150410.
        controller.pause();
        assertTrue(AppConfig.getString(app, "map_download_citys_v2", "").contains("石家庄市,2150410,0,2,0"));
    }

    /** Without external storage a download is refused with a message; once mounted, the screen reads the card. */
    @Test
    public void withoutStorageTheScreenSaysSo() throws Exception {
        store("0/11/1.dat", 1536010, "0/北京市/1.dat");
        // Set before open, so the screen starts without a card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        open();
        choose("北京市", "下载地图");
        assertEquals("没有可用的存储卡，无法下载地图", ShadowToast.getTextOfLatestToast());
        // No service start is asked for, and the row reads 0% although the 北京市 file exists on
        // disk.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("北京市 1.4M 已下载 0% [0]", row("北京市"));

        AppFixture.mountStorage();
        // The broadcast, delivered during a later idle, lets the screen read the card again.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(Environment.getExternalStorageDirectory())));
        await("北京市 read from the card", () -> "北京市 1.4M 已完成".equals(row("北京市")));
    }

    /** Deleting a city leaves the other map's city of the same name. */
    @Test
    public void deleteLeavesTheOtherMapsCityOfTheSameName() throws Exception {
        // Map 0 and map 1 each hold a 全国 directory with the same bytes; only map 0's file may go.
        File satellite = store("0/0/1.dat", 307210, "0/全国/1.dat");
        File vector = store("1/0/1.dat", 307210, "1/全国/1.dat");
        open();
        choose("全国概略图", "删除地图");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(satellite.exists());
        assertTrue(vector.exists());
    }

    /** A city still downloading when the screen is left shows as waiting when it is back, then goes on. */
    @Test
    public void aDownloadGoesOnWhileTheScreenIsAway() throws Exception {
        host.holdAt = 768008;
        open();
        choose("北京市", "下载地图");
        await("half of 北京市", () -> "北京市 1.4M 正在下载 50.0% [50]".equals(row("北京市")));
        // The service keeps running while the screen is destroyed; the reopened screen shows the
        // held city as 等待下载 instead of 正在下载.
        controller.pause().stop().destroy();
        open();
        assertEquals("北京市 1.4M 等待下载 50.0% [50]", row("北京市"));
        host.holdAt = -1;
        await("北京市 stored", () -> new File(data, "0/北京市/1.dat").exists() && "北京市 1.4M 已完成".equals(row("北京市")));
    }

    /** Data of an older version is downloaded anew, not resumed; without the host the kept list serves. */
    @Test
    public void anOlderPartIsNotResumedAndTheKeptListServesOffline() throws Exception {
        // Half of version 1 (768005 of 1536010 bytes) as a partial file; with the host at version
        // 2, the row ignores it and reads 0%.
        File old = store("0/11/1.dat", 768005, "0/北京市/1.tmp");
        host.version = 2;
        open();
        assertEquals("北京市 1.4M 已下载 0% [0]", row("北京市"));
        choose("北京市", "下载地图");
        await("version 2 stored", () -> new File(data, "0/北京市/2.dat").exists());
        assertStored("0/北京市/2.dat", "0/11/2.dat");
        assertFalse(old.exists());
        // The logged request has no bytes= range, so version 2 was fetched from its first byte.
        assertTrue(host.requests.contains("GET /mapdata/0/11/2.dat"));

        // With the base pointing at gone/, the row still reads 已完成 from the list the screen kept.
        System.setProperty(AppConfig.DOWNLOAD_SERVER_PROPERTY, server.baseUrl() + "gone/");
        controller.pause().resume();
        awaitStats();
        assertEquals("北京市 1.4M 已完成", row("北京市"));
    }

    /** Opens the screen and waits for its list and each shown city's state. */
    private void open() throws Exception {
        // setup() runs create, start, postCreate, resume and visible, so the list exists before
        // the first wait.
        controller = Robolectric.buildActivity(MapDownloadActivity.class, new Intent(app, MapDownloadActivity.class)).setup();
        activity = controller.get();
        awaitStats();
    }

    private void awaitStats() throws Exception {
        awaitStats(R.id.download_city1_lsv);
    }

    private void awaitStats(int listId) throws Exception {
        // Ready means no progress dialog is showing, the list has rows, and no row still contains
        // 正在统计.
        await("the list and its states", () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing())
                && !rows(listId).isEmpty() && rows(listId).stream().noneMatch(r -> r.contains("正在统计")));
    }

    /** Idles the main looper and starts the services asked for until the condition holds (10 s at most). */
    private void await(String what, BooleanSupplier condition) throws Exception {
        // Real time bounds the wait, and the sleep below gives work off the main looper time to
        // progress.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Starts any service that the previous pass or step asked for, then idles so their
            // posted results reach the views before the check.
            runServices();
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // The message carries the first list's rows, even when another list was awaited.
        fail("timed out waiting for " + what + "; rows " + rows(R.id.download_city1_lsv));
    }

    private void runServices() throws Exception {
        Intent sent;
        while ((sent = shadowOf(app).getNextStartedService()) != null) {
            // A round trip through a Parcel gives the service its own copy of the intent, as a
            // start across processes would.
            Parcel parcel = Parcel.obtain();
            sent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent intent = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            // Unparcelled extras need this loader to rebuild the app's own Parcelable classes.
            intent.setExtrasClassLoader(MapDownloadActivity.class.getClassLoader());
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            // Android destroys a service only when stopSelf names its latest start id, so an older
            // id leaves the same instance for the next start. For example, after starts 3 and 4,
            // stopSelf(3) keeps it alive.
            if (service != null && shadowOf(service.get()).isStoppedBySelf()
                    && shadowOf(service.get()).getStopSelfId() == lastStartIds.get(name)) {
                service.destroy();
                service = null;
            }
            if (service == null) {
                // Only create() runs here; startCommand below delivers every intent, the first one
                // included.
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            // Ids rise across all services, so each stopSelf id matches at most one start.
            lastStartIds.put(name, ++startId);
            service.withIntent(intent).startCommand(0, startId);
        }
    }

    /** The shown rows of a list: their visible texts, and the progress where the bar shows. */
    private List<String> rows(int listId) {
        ExpandableListView list = activity.findViewById(listId);
        // An exact 480x4000 measure and layout makes the list build its child views, and the tall
        // height keeps every expanded row among the children read below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getChildAt(i), row);
            rows.add(row.toString().trim());
        }
        return rows;
    }

    private static void texts(View view, StringBuilder row) {
        // Hidden or gone views and all their descendants are skipped, so an invisible bar or
        // status adds no text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, and a visible bar adds its progress in brackets, giving
        // rows such as 北京市 1.4M 正在下载 50.0% [50].
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            row.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ProgressBar) {
            row.append('[').append(((ProgressBar) view).getProgress()).append("] ");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), row);
        }
    }

    /** The row of the first list that starts with the name. */
    private String row(String name) {
        // The trailing space keeps a name from matching a longer one, and a bare header such as
        // 河北省 never matches. A missing row gives null, which the await conditions treat as
        // unequal.
        return rows(R.id.download_city1_lsv).stream().filter(r -> r.startsWith(name + " ")).findFirst().orElse(null);
    }

    /** Taps a row of the first list. */
    private void tap(String name) {
        ExpandableListView list = activity.findViewById(R.id.download_city1_lsv);
        List<String> rows = rows(R.id.download_city1_lsv);
        for (int i = 0; i < rows.size(); i++) {
            // An exact match finds a group header, and the prefix finds a city row with its size
            // and state.
            if (rows.get(i).equals(name) || rows.get(i).startsWith(name + " ")) {
                // The flat position adds back the first visible position; clicking a group header
                // toggles it open or shut.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail(name + " not in " + rows);
    }

    /** Taps a city's row and picks an action of its menu; returns the menu's actions. */
    private List<String> choose(String name, String action) {
        tap(name);
        // The menu is the newest dialog, and its actions are the adapter's String items.
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        List<String> actions = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            actions.add((String) menu.getAdapter().getItem(i));
        }
        int at = actions.indexOf(action);
        assertTrue(action + " not in " + actions, at >= 0);
        // A fresh item view from the adapter is passed as the clicked view; idling then runs the
        // action's handler.
        menu.performItemClick(menu.getAdapter().getView(at, null, menu), at, 0);
        ShadowLooper.idleMainLooper();
        return actions;
    }

    /** Answers the latest confirmation with the button. */
    private static void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the dialog's real button so its listener runs, then idles for whatever that
        // listener posts.
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The bytes the host serves at the path under /mapdata/. */
    private byte[] hosted(String path) throws Exception {
        // Reads the whole body over HTTP, so stored files are compared with what a download
        // fetches.
        try (InputStream in = new URL(server.baseUrl() + "mapdata/" + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read gives -1 at the end and, with an 8192-byte buffer, never 0, so the > 0 test
            // ends the loop there.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Stores the first bytes of what the host serves as a city's file (map, name, file name). */
    private File store(String path, int length, String city) throws Exception {
        File file = new File(data, city);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // copyOf cuts the served bytes to length, or pads with zero bytes past the served
            // size.
            out.write(Arrays.copyOf(hosted(path), length));
        }
        return file;
    }

    private void assertStored(String city, String path) throws Exception {
        // The comparison is byte for byte, so a truncated, padded or stale file fails.
        assertArrayEquals(hosted(path), java.nio.file.Files.readAllBytes(new File(data, city).toPath()));
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, so the recursion stops there
        // and a missing data directory is no error.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }
}
