/*
 * Checks two things the app does when it starts against the local server: offering and downloading
 * a newer version, and uploading a crash log written before start. beforeStart sets up the server
 * for the running test, which it finds by name. It also plants exactly one crash file by calling
 * the current thread's uncaught exception handler. Each test then waits for the outcome: the
 * version dialog, the download and the install intent, or the crash file being removed or kept
 * depending on whether the server accepts the upload.
 */
package cn.gov.zentatra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import cn.gov.zentatra.dialogfragment.downloadapk.DownloadApkDialogFragment;
import cn.gov.zentatra.dialogfragment.version.VersionDialogFragment;
import cn.gov.zentatra.util.FileUtils;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

/** The version check with the APK download, and the upload of crash logs at start. */
public class UpdateAndCrashLogTest extends AppFixture {
    private final byte[] apk = new byte[200_000];

    @Override
    protected void beforeStart() throws Exception {
        // The fixed seed gives the same 200,000 bytes on every run, and the download is later
        // compared with them byte for byte.
        new Random(7).nextBytes(apk);
        server.apk = apk;
        server.versionName = "2.0";
        // Only newerVersion is offered code 2; every other test gets 1, which
        // sameVersionOffersNothingAndCrashLogIsUploaded expects to produce no version dialog.
        server.versionCode = "newerVersion".equals(testName()) ? 2 : 1;
        // Only refusedCrashLogIsKept has the server refuse the upload, so the file must survive.
        server.acceptCrashLogs = !"refusedCrashLogIsKept".equals(testName());
        // Crash files left by earlier tests are removed, so the count of one below is this crash
        // alone.
        for (File old : FileUtils.listCrashFiles()) {
            old.delete();
        }
        // Calling the handler directly writes a crash log without throwing, so the test thread
        // keeps running.
        Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crashed before"));
        assertEquals(1, FileUtils.listCrashFiles().length);
    }

    @org.junit.Rule
    public final org.junit.rules.TestName name = new org.junit.rules.TestName();

    /**
     * The TestName rule is already applied when beforeStart asks, so the server can be set up per
     * test.
     */
    private String testName() {
        return name.getMethodName();
    }

    private Fragment shown(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void newerVersion() throws Exception {
        // Once the dialog shows, the version code and the APK address under files/ must already be
        // stored in MMKV.
        await("newer version offered", () -> shown("VersionDialogFragment") != null);
        assertEquals(2, MMKV.defaultMMKV().decodeInt("server_version_code", 0));
        assertEquals(server.baseUrl() + "files/OneMap.apk", MMKV.defaultMMKV().decodeString("server_version_url"));

        // Both storage grants are made before the click, since the download writes under
        // FileUtils.getAppDir().
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        grantAllFilesAccess();
        VersionDialogFragment version = (VersionDialogFragment) shown("VersionDialogFragment");
        version.getBinding().tvVersionCode.performClick();
        // The download dialog is found among the fragments of the version dialog's parent manager,
        // not by tag.
        await("download dialog", () -> version.getParentFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DownloadApkDialogFragment));
        DownloadApkDialogFragment download = (DownloadApkDialogFragment) version.getParentFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DownloadApkDialogFragment).findFirst().get();
        File file = new File(FileUtils.getAppDir(), "OneMap.apk");
        await("download finished", () -> "下载完成".contentEquals(download.getBinding().messageText.getText()));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // After the download completes, a click on the title must start an ACTION_VIEW intent with
        // the APK MIME type.
        download.getBinding().titleText.performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void sameVersionOffersNothingAndCrashLogIsUploaded() throws Exception {
        // The version code is stored as 1 first; after that, the crash file disappears only once
        // the accepted upload is handled.
        await("version checked", () -> MMKV.defaultMMKV().decodeInt("server_version_code", 0) == 1);
        await("crash log taken and deleted", () -> FileUtils.listCrashFiles().length == 0);
        assertNull(shown("VersionDialogFragment"));
        // The server keeps the raw form body, so it is URL-decoded first, then the 11 characters
        // of "logmessage=" are skipped and the rest is Base64-decoded as UTF-8.
        String form = URLDecoder.decode(server.crashLogs.get(0), "UTF-8");
        String log = new String(Base64.decode(form.substring("logmessage=".length()), Base64.NO_WRAP), StandardCharsets.UTF_8);
        assertTrue(log.contains("crashed before"));
    }

    @Test
    public void refusedCrashLogIsKept() throws Exception {
        // Waiting for the upload alone is not enough: the 300 ms sleep and the looper idle give
        // any deletion after the refused reply time to run before the file count is checked.
        await("crash log sent", () -> server.crashLogs.size() == 1);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, FileUtils.listCrashFiles().length);
        assertFalse(server.crashLogs.get(0).isEmpty());
    }
}
