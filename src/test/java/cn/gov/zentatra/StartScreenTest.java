/*
 * Robolectric tests of the first-start guide in StartActivity and of the restart button in
 * CrashActivity. Each test builds the activity, advances the paused main looper where timers
 * matter, and reads the activity started next through nextStarted(). The first test also checks
 * the isFirst flag in the MMKV store, which decides whether a later StartActivity shows the guide
 * or goes straight to MainActivity.
 */
package cn.gov.zentatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.gov.zentatra.ui.crash.CrashActivity;
import cn.gov.zentatra.ui.start.StartActivity;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The guide on first start, and the crash screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartScreenTest {
    /**
     * Each call consumes one recorded start, so successive calls see later starts; null means
     * nothing was started.
     */
    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstStartShowsTheGuideAndTheNextGoesStraightToTheMap() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The guide's pager has three pages.
        assertEquals(3, start.getBinding().viewPager.getAdapter().getCount());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(start.getBinding().skipText.getText().toString().startsWith("跳过 0"));
        // The enter button stays hidden until the last page, index 2 of three, is current.
        assertEquals(View.GONE, start.getBinding().enterText.getVisibility());
        start.getBinding().viewPager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getBinding().enterText.getVisibility());
        start.getBinding().enterText.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(start.isFinishing());
        // decodeBool defaults to true, so false here proves the click stored the flag, not just
        // that the key is absent.
        assertFalse(MMKV.defaultMMKV().decodeBool("isFirst", true));

        // With the flag cleared, a new StartActivity skips the guide, starts MainActivity and
        // finishes during setup.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(again.isFinishing());
    }

    @Test
    public void guideCountdownOpensTheMapByItself() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Six seconds cover the whole countdown, after which the guide opens the map without a
        // click.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(start.isFinishing());
    }

    @Test
    public void crashScreenRestartsTheMap() {
        CrashActivity crash = Robolectric.buildActivity(CrashActivity.class).setup().get();
        crash.getBinding().crashText.performClick();
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The flag is tested by mask because other flags may be set alongside it.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
