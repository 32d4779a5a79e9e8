/*
 * Runs the app under Robolectric the way a device launch would and follows the screens it opens.
 * start() mounts storage, starts a local MapApiServer and points the app's API base URL at it. It
 * then takes the launcher intent from the package manager and, for up to three screens, builds
 * that activity, idles the paused main looper, captures the screen through show(), and takes the
 * next intent the application started. show() prints the texts gathered depth-first by
 * collectTexts and draws the window into a 480 by 800 PNG.
 */
package cn.gov.zentatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gov.zentatra.config.AppConfigModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import server.MapApiServer;

/**
 * The start command (README): with the stand-in API and map server running on 127.0.0.1, starts
 * the app as Android would, from the manifest's launcher activity through App, lets the guide run
 * out and follows the screen it opens; for each screen it prints the activity and its texts and
 * writes a screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppFixture.mountStorage();
        MapApiServer server = new MapApiServer();
        // The app's API calls go to the server's service/ path; the property is set before the
        // loop builds any activity.
        System.setProperty(AppConfigModule.BASE_URL_PROPERTY, server.baseUrl() + "service/");
        System.out.println("Stand-in server: " + server.baseUrl());
        // The launcher activity is found through the manifest, not named in code; if none
        // resolves, launch is null and the loop never runs.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // At most three screens are followed, and fewer when a screen starts nothing within its
        // idle time.
        for (int screen = 0; screen < 3 && launch != null; screen++) {
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume and makes it visible.
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            // In paused looper mode, posted work runs only when the looper is idled, so one second
            // lets the first messages run before the capture.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            show(activity);
            // Six more seconds of looper time let timers such as the guide's countdown fire and
            // start the next screen.
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            // Each call consumes one recorded start; null ends the loop.
            launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        System.out.println("Requests the app made: " + server.requests);
        server.stop();
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Showing: " + activity.getClass().getName() + "\nTexts:" + texts);
        // Exact 480 by 800 specs give the decor view the bitmap's size, so drawing fills the whole
        // image.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named by the activity's simple class name, so a screen shown twice
        // overwrites its earlier shot.
        File out = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /**
     * An invisible or gone view is skipped with its whole subtree, so hidden texts are not
     * printed; empty texts are skipped as well, and each kept text goes on its own indented line
     * in child order.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
