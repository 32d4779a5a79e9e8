package cn.gov.zentatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.gov.zentatra.ui.AboutAcitivity;
import cn.gov.zentatra.ui.more.UpdateLogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;

import server.MapApiServer;

/** The older standalone screens, each started by its intent, against the stand-in portal server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlderScreensTest {
    private MapApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new MapApiServer();
        String portal = server.baseUrl() + "PortalManager/";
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
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheVersionName() {
        AboutAcitivity about = start(AboutAcitivity.class, new Intent());
        assertEquals("关于我们", text(about, R.id.title_btn));
        assertEquals("当前版本：v1.0", text(about, R.id.app_version_txv));
        about.findViewById(R.id.left_btn).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void updateLogLoadsTheBundledPage() throws Exception {
        UpdateLogActivity log = start(UpdateLogActivity.class, new Intent());
        WebView web = log.findViewById(R.id.web_wbv);
        assertEquals("file:///android_asset/mobile/page/updatelog.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = log.getAssets().open("mobile/page/updatelog.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("更新日志"));
        }
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, log.findViewById(R.id.progress_prb).getVisibility());
        assertEquals("更新日志", text(log, R.id.title_btn));
    }
}
