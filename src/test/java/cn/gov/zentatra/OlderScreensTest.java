/*
 * Starts each older standalone screen directly from its intent and checks what it shows, what it
 * starts and what it sends to a local MapApiServer. Before each test, storage is mounted, the
 * favourite cache is cleared, and the screens' server URLs are pointed at the server through
 * system properties. The looper runs paused, so posted work happens only when a test idles the
 * main looper or polls with await. Permission answers are dispatched back the way Android reports
 * them. Users, favourites and tracks are saved straight into the app's stores before a screen
 * reads them.
 */
package cn.gov.zentatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.test.platform.app.InstrumentationRegistry;
import cn.gov.zentatra.db.FavoriteTable;
import cn.gov.zentatra.db.MyTravelTable;
import cn.gov.zentatra.gpsmonitor.Car;
import cn.gov.zentatra.gpsmonitor.CarDistanceActivity;
import cn.gov.zentatra.model.FavoriteItem;
import cn.gov.zentatra.mytravel.TravelTrack;
import cn.gov.zentatra.mytravel.TravelTrackDetailActivity;
import cn.gov.zentatra.mytravel.TravelTrackEditActivity;
import cn.gov.zentatra.ui.AboutAcitivity;
import cn.gov.zentatra.ui.LauncherActivity;
import cn.gov.zentatra.ui.more.FeedbackActivity;
import cn.gov.zentatra.ui.more.MyFeedbackActivity;
import cn.gov.zentatra.ui.more.UpdateLogActivity;
import cn.gov.zentatra.ui.poi.MyFavoritePointActivity;
import cn.gov.zentatra.ui.usercenter.User;
import cn.gov.zentatra.ui.usercenter.UserStorage;
import cn.gov.zentatra.utility.AppPaths;
import cn.gov.zentatra.utility.IdUtils;

import com.calranix.tdtbd09.ConvertDBManager;
import com.mirora.TigerMapSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.MapApiServer;

/** The older standalone screens, each started by its intent, against the stand-in portal server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlderScreensTest {
    /**
     * Serves the launch log, feedback, mileage and feedback-page paths under its portal prefix,
     * and records what each screen sends.
     */
    private MapApiServer server;
    private String portal;

    @Before
    public void startServer() throws Exception {
        // Storage is mounted before any screen touches files. Clearing the favourite cache keeps
        // items from an earlier test out of the lists.
        AppFixture.mountStorage();
        FavoriteTable.clearCaches();
        server = new MapApiServer();
        portal = server.baseUrl() + "PortalManager/";
        // The screens read these properties for their endpoints, so they must be set before any
        // screen is built.
        System.setProperty("zentatra.logUrl", portal + "log/launch");
        System.setProperty("zentatra.feedbackUrl", portal + "feedback/add");
        System.setProperty("zentatra.feedbackPageUrl", portal + "mobile/page/Feedback.html");
        System.setProperty("zentatra.carMileageUrl", portal + "car/mileage");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume, so the screen is ready to be clicked when it is
        // returned.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds, idling the main looper each round so that
        // callbacks posted by network threads run before the check.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The system's answer to the activity's permission request, handed back as Android does. */
    private static void answerPermissions(Activity activity, int result) {
        // A permission request shows up as a started activity with the request-permissions action.
        // This also takes it off the queue, so later nextStarted calls see what follows.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // A grant is recorded with the application too, so later self-checks agree with the answer
        // just delivered.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // The result is dispatched under the internal permission-request identity and request
        // code. The activity's onRequestPermissionsResult therefore runs as it would on a device.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
        ShadowLooper.idleMainLooper();
    }

    private static void saveUser(String userId, String userName) {
        User user = new User();
        user.userId = userId;
        user.userName = userName;
        // Saved as the user's JSON, which the launch log and feedback read back for their user
        // fields.
        UserStorage.save(RuntimeEnvironment.getApplication(), user.toJson());
    }

    @Test
    public void splashAsksPermissionsThenInitialisesReportsTheLaunchAndOpensTheMap() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        saveUser("u-42", "张三");
        LauncherActivity splash = start(LauncherActivity.class, new Intent().putExtra("from", "notification"));
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
        // Nothing is reported before the permissions are answered.
        assertTrue(server.portal.launchLogs.isEmpty());

        answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
        assertTrue(TigerMapSDK.getDataPath().endsWith("/TigerMapTest/"));
        // Initialisation sets map zoom bounds of 8 to 19 and copies the conversion database into
        // place.
        assertEquals(8, TDTApplication.getInstance().getMapOption().zoomLowerBound);
        assertEquals(19, TDTApplication.getInstance().getMapOption().zoomUpperBound);
        assertTrue(new File(ConvertDBManager.DB_DIR, ConvertDBManager.DB_NAME).isFile());
        assertTrue(new File(AppPaths.databaseDir).isDirectory());
        // The launch report is posted from a background call, so the test waits for it.
        await("the launch report", () -> !server.portal.launchLogs.isEmpty());
        JSONObject log = server.portal.launchLogs.get(0);
        assertEquals("u-42", log.getString("username"));
        assertEquals("a1b2c3d4", log.getString("brower"));
        assertEquals("1", log.getString("type"));
        assertEquals("null", log.getString("refpage"));
        assertEquals(IdUtils.deviceDescription, log.getString("description"));
        assertEquals("'null'", log.getString("domain_param"));

        // The map is opened only after a delay, so nothing has started yet. Idling two seconds
        // runs the delayed start.
        assertNull(nextStarted());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The from extra of the splash intent is passed on to the map screen.
        assertEquals("notification", main.getStringExtra("from"));
        assertTrue(splash.isFinishing());
        // Exactly one report was sent, even after the delayed start.
        assertEquals(1, server.portal.launchLogs.size());
    }

    @Test
    public void splashDenialShowsTheDialogWhoseButtonsGoToSettingsOrClose() {
        LauncherActivity splash = start(LauncherActivity.class, new Intent());
        answerPermissions(splash, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Denial shows a dialog whose positive button opens the app's details settings for its own
        // package.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("APP需要您的定位"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:cn.gov.zentatra", settings.getDataString());
        assertFalse(splash.isFinishing());
        // Back from the settings, the splash asks again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(splash);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(splash);
        answerPermissions(splash, PackageManager.PERMISSION_DENIED);
        dialog = ShadowAlertDialog.getLatestAlertDialog();

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button closes the splash, possibly after a delay, so the looper is idled
        // for three seconds. Neither the map nor a launch report follows.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());
        assertTrue(server.portal.launchLogs.isEmpty());
    }

    @Test
    public void aboutShowsTheVersionName() {
        AboutAcitivity about = start(AboutAcitivity.class, new Intent());
        assertEquals("关于我们", text(about, R.id.title_btn));
        // The version line is built from the app's version name, 1.0, with a v prefix.
        assertEquals("当前版本：v1.0", text(about, R.id.app_version_txv));
        about.findViewById(R.id.left_btn).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackIsCheckedPostedAndMyFeedbackLoadsTheUsersPage() throws Exception {
        saveUser("u-7", "李四");
        FeedbackActivity feedback = start(FeedbackActivity.class, new Intent());
        View submit = feedback.findViewById(R.id.right_btn);
        // Checks run in order: content first, then whether a contact is given, then its format.
        // Each failure shows a toast and sends nothing.
        submit.performClick();
        assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
        String content = "离线地图下载到一半会停住，重新打开应用后进度从零开始，希望能够断点续传，谢谢";
        type(feedback, R.id.feedback_edt, content);
        submit.performClick();
        assertEquals("请输入您的联系方式！", ShadowToast.getTextOfLatestToast());
        // Ten digits fail the format check. The eleven-digit number below passes it and reaches
        // the server.
        type(feedback, R.id.contact_way_edt, "1380013800");
        submit.performClick();
        assertEquals("联系方式格式不对，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.portal.feedbacks.isEmpty());

        // When the server answers with a refusal, its text is shown as a toast and the screen
        // stays open for another try.
        server.portal.feedbackRefusal = "今日反馈次数已满";
        type(feedback, R.id.contact_way_edt, "13800138000");
        submit.performClick();
        await("the refusal", () -> "今日反馈次数已满".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());

        server.portal.feedbackRefusal = null;
        // An email address also passes, and it goes into EMAIL while PHONE is sent empty.
        type(feedback, R.id.contact_way_edt, "lisi@example.com");
        submit.performClick();
        await("the thanks", () -> "感谢您的留言，我们会尽快回复！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(feedback.isFinishing());
        JSONObject sent = server.portal.feedbacks.get(0);
        assertEquals("u-7", sent.getString("USERID"));
        assertEquals("u-7", sent.getString("UserID"));
        assertEquals("李四", sent.getString("USERNAME"));
        assertEquals("lisi@example.com", sent.getString("EMAIL"));
        assertEquals("", sent.getString("PHONE"));
        // The title is the first 30 characters of the content.
        assertEquals(content.substring(0, 30), sent.getString("TITLE"));
        assertEquals(content, sent.getString("CONTENT"));
        assertEquals("1", sent.getString("SOURCE"));

        feedback.findViewById(R.id.view_feedbacks_btn).performClick();
        Intent mine = nextStarted();
        assertEquals(MyFeedbackActivity.class.getName(), mine.getComponent().getClassName());
        MyFeedbackActivity page = start(MyFeedbackActivity.class, mine);
        // The feedback page is loaded with the saved user's id as its userid parameter.
        assertEquals(portal + "mobile/page/Feedback.html?userid=u-7", shadowOf((WebView) page.findViewById(R.id.web_wbv)).getLastLoadedUrl());
        assertEquals("我的反馈", text(page, R.id.title_btn));
    }

    @Test
    public void updateLogLoadsTheBundledPage() throws Exception {
        UpdateLogActivity log = start(UpdateLogActivity.class, new Intent());
        WebView web = log.findViewById(R.id.web_wbv);
        assertEquals("file:///android_asset/mobile/page/updatelog.html", shadowOf(web).getLastLoadedUrl());
        // Reaching 100 percent hides the progress bar.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, log.findViewById(R.id.progress_prb).getVisibility());
        assertEquals("更新日志", text(log, R.id.title_btn));
    }

    private static FavoriteItem favorite(String name, String hash, String content) {
        FavoriteItem item = new FavoriteItem(name);
        item.hash = hash;
        item.content = content;
        item.datetime = "2024-05-01 10:00:00";
        return item;
    }

    @Test
    public void favouritePointsAreListedAndATapHandsThePointBack() {
        MyFavoritePointActivity none = start(MyFavoritePointActivity.class, new Intent());
        // With no favourites, the empty hint shows and the list adapter has no rows.
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_txv).getVisibility());
        assertEquals(0, ((ListView) none.findViewById(R.id.favorite_lsv)).getAdapter().getCount());

        FavoriteTable.addItem(RuntimeEnvironment.getApplication(), favorite("天安门", "poi_1", "{\"id\":\"1\",\"name\":\"天安门\"}"), 0);
        FavoriteTable.addItem(RuntimeEnvironment.getApplication(), favorite("故宫", "poi_2", "{\"id\":\"2\",\"name\":\"故宫\"}"), 0);
        MyFavoritePointActivity picker = start(MyFavoritePointActivity.class, new Intent());
        ListView list = picker.findViewById(R.id.favorite_lsv);
        assertEquals(View.GONE, picker.findViewById(R.id.empty_txv).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Child views exist only after the list is laid out, so the looper is idled before they
        // are read.
        ShadowLooper.idleMainLooper();
        // The item added later is listed first, and each row is numbered from 1.
        assertEquals("1. 故宫", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("2. 天安门", ((TextView) list.getChildAt(1)).getText().toString());
        shadowOf(list).performItemClick(1);
        // Tapping the second row returns the first-added item's stored content under the poi extra
        // and closes the picker.
        assertEquals("{\"id\":\"1\",\"name\":\"天安门\"}", shadowOf(picker).getResultIntent().getStringExtra("poi"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }

    /**
     * Distance 1500 shows as 1.50 km, and duration 3725000 ms is 3725 s, shown as 01:02:05 in
     * hours, minutes and seconds.
     */
    private static void saveTrack(String id, String title, String startName, String endName) {
        TravelTrack track = new TravelTrack();
        track.setGuid(id);
        track.setTitle(title);
        track.setDistance(1500);
        track.setDuration(3725000);
        track.setAvgSpeed(2.5f);
        track.setEndLng(56.5);
        track.setStartName(startName);
        track.setStartTime(endName);
        track.setEndName("2024-05-01 08:00:00");
        track.setEndTime("2024-05-01 09:02:05");
        track.setTotalPoints(120);
        track.setMinSpeed(5);
        track.setMaxSpeed(12.25);
        track.setTags("骑行");
        MyTravelTable.saveTrack(RuntimeEnvironment.getApplication(), track);
    }

    @Test
    public void trackDetailShowsTheStoredTrackAndEditSavesWhatItShows() {
        MyTravelTable.clearAll(RuntimeEnvironment.getApplication());
        saveTrack("t-1", "上班路线", "西直门", "国贸");
        saveTrack("t-2", "周末骑行", "颐和园", "香山");
        Intent byId = new Intent().putExtra("trackid", "t-2");
        TravelTrackDetailActivity detail = start(TravelTrackDetailActivity.class, byId);
        assertEquals("周末骑行", text(detail, R.id.traveltrack_title_content));
        assertEquals("1.50公里", text(detail, R.id.traveltrack_totaldistance_content));
        assertEquals("01时02分05秒", text(detail, R.id.traveltrack_duration_content));
        // An average speed of 2.5 m/s times 3.6 gives 9.00 km/h.
        assertEquals("9.00公里/小时", text(detail, R.id.traveltrack_avgspeed_content));
        assertEquals("56.50米", text(detail, R.id.traveltrack_maxaltitude_content));
        assertEquals("颐和园", text(detail, R.id.traveltrack_startname_content));
        assertEquals("香山", text(detail, R.id.traveltrack_endname_content));
        assertEquals("2024-05-01 08:00:00", text(detail, R.id.traveltrack_starttime_content));
        assertEquals("120", text(detail, R.id.traveltrack_pointnum_content));
        assertEquals("18.00公里/小时", text(detail, R.id.traveltrack_maxspeed_content));
        assertEquals("12.25米", text(detail, R.id.traveltrack_minaltitude_content));
        assertEquals("骑行", text(detail, R.id.traveltrack_tags_content));
        assertEquals("无", text(detail, R.id.traveltrack_desc_content));

        TravelTrackEditActivity edit = start(TravelTrackEditActivity.class, byId);
        assertEquals("香山", text(edit, R.id.traveltrack_endname_content));
        View save = edit.findViewById(R.id.right_btn);
        int[] fields = {R.id.traveltrack_title_content, R.id.traveltrack_startname_content, R.id.traveltrack_endname_content};
        String[] tips = {"轨迹名称不能为空！", "起点名称不能为空！", "终点名称不能为空！"};
        // Each required field is emptied in turn. Saving then shows that field's tip and keeps the
        // screen open, and restoring the field keeps the next round about its own field only.
        for (int i = 0; i < fields.length; i++) {
            String kept = text(edit, fields[i]);
            type(edit, fields[i], "");
            save.performClick();
            assertEquals(tips[i], ShadowToast.getTextOfLatestToast());
            assertFalse(edit.isFinishing());
            type(edit, fields[i], kept);
        }
        type(edit, R.id.traveltrack_title_content, "秋日骑行");
        type(edit, R.id.traveltrack_endname_content, "八大处");
        type(edit, R.id.traveltrack_desc_content, "红叶正好");
        // A save that passes the checks stores the edit and finishes the screen.
        save.performClick();
        assertTrue(edit.isFinishing());

        TravelTrackDetailActivity again = start(TravelTrackDetailActivity.class, byId);
        assertEquals("秋日骑行", text(again, R.id.traveltrack_title_content));
        assertEquals("颐和园", text(again, R.id.traveltrack_startname_content));
        assertEquals("八大处", text(again, R.id.traveltrack_endname_content));
        assertEquals("红叶正好", text(again, R.id.traveltrack_desc_content));
        // Fields the editor does not show, such as the distance, survive the save unchanged.
        assertEquals("1.50公里", text(again, R.id.traveltrack_totaldistance_content));
        // Only the edited track changes; the other saved track keeps its title.
        assertEquals("上班路线", MyTravelTable.getTrack(RuntimeEnvironment.getApplication(), "t-1").getTitle());
    }

    private static Car car(String id, String plate, String department) {
        Car car = new Car();
        car.id = id;
        car.plateNumber = plate;
        car.department = department;
        return car;
    }

    /** Picks a time through the field's date and time picker. */
    private static void pick(Activity activity, int field, int year, int month, int day, int hour, int minute) {
        // Clicking a time field opens a dialog holding a DatePicker at child 0 and a TimePicker at
        // child 1. The positive button writes the chosen time into the field.
        activity.findViewById(field).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        android.view.ViewGroup content = (android.view.ViewGroup) shadowOf(dialog).getView();
        ((DatePicker) content.getChildAt(0)).updateDate(year, month, day);
        ((TimePicker) content.getChildAt(1)).setHour(hour);
        ((TimePicker) content.getChildAt(1)).setMinute(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void carMileageIsQueriedForTheChosenCarAndTimes() throws Exception {
        // Parsed in the default time zone, the same zone the screen uses to format its query
        // times.
        long base = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").parse("2024/03/01 09:00").getTime();
        // Car c-2 has three points: the base time, ten minutes later 0.09 degrees further north,
        // and three days later. Only the first two fall inside the queried day.
        server.portal.carTracks.put("c-2", Arrays.asList(new double[]{base, 39.90, 116.40}, new double[]{base + 600_000, 39.99, 116.40},
                new double[]{base + 86_400_000L * 3, 40.50, 116.40}));
        ArrayList<Car> cars = new ArrayList<>(Arrays.asList(car("c-1", "京A11111", "一队"), car("c-2", "京B22222", "二队")));
        CarDistanceActivity activity = start(CarDistanceActivity.class, new Intent().putParcelableArrayListExtra("car_list", cars));
        Spinner spinner = activity.findViewById(R.id.car_tongjispinner);
        // Spinner rows join the plate and the department with two hyphens.
        assertEquals("京B22222--二队", spinner.getAdapter().getItem(1));
        spinner.setSelection(1);
        ShadowLooper.idleMainLooper();

        // DatePicker months count from zero, so month 2 is shown as 03. The start is set a day
        // after the end.
        pick(activity, R.id.car_starttime, 2024, 2, 2, 8, 0);
        pick(activity, R.id.car_endtime, 2024, 2, 1, 8, 0);
        assertEquals("2024年03月02日 08:00", text(activity, R.id.car_starttime));
        activity.findViewById(R.id.lichengtongji).performClick();
        // A start after the end is rejected on the screen, before any query is sent.
        assertEquals("开始时间不能大于结束时间，请重新设置起止时间！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.portal.mileageQueries.isEmpty());

        pick(activity, R.id.car_starttime, 2024, 2, 1, 8, 30);
        pick(activity, R.id.car_endtime, 2024, 2, 2, 8, 30);
        activity.findViewById(R.id.lichengtongji).performClick();
        TextView result = activity.findViewById(R.id.lichengtongjitextView1);
        await("the mileage", () -> result.getVisibility() == View.VISIBLE);
        // The query carries the car id and both times as year/month/day hour:minute:second.
        assertEquals("c-2 2024/03/01 08:30:00 2024/03/02 08:30:00", server.portal.mileageQueries.get(0));
        // 0.09 degrees of latitude at equal longitude is about 10.01 km, the distance between the
        // two points inside the window.
        assertEquals("京B22222行驶距离为 10.01 公里", result.getText().toString());

        spinner.setSelection(0);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.lichengtongji).performClick();
        // The server has no track for c-1, and the screen shows its network failure toast. The
        // query was still sent for c-1.
        await("the failure", () -> "网络连接失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.portal.mileageQueries.get(1).startsWith("c-1 "));
    }
}
