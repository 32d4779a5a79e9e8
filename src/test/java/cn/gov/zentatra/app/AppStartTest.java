/*
 * Checks that a crash on a worker thread is written as a JSON log file under
 * FileUtils.getCrashDir() and then handed on to the default handler that was already set. The
 * handler is installed in @BeforeClass and records the crash in passedOn. The test then reads the
 * single .txt log and checks its logmessage and logger fields.
 */
package cn.gov.zentatra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.gov.zentatra.util.FileUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Static and atomic, since the handler sets it on the worker thread and the test reads it on
     * its own thread.
     */
    private static final AtomicReference<Throwable> passedOn = new AtomicReference<>();

    @BeforeClass
    public static void platformHandler() {
        // Android's runtime always has a default handler, to which CrashHandler passes the crash on.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> passedOn.set(error));
    }

    @Test
    public void theStartedAppWritesCrashLogs() throws Exception {
        cn.gov.zentatra.AppFixture.mountStorage();
        for (File old : FileUtils.listCrashFiles()) {
            old.delete();
        }

        RuntimeException crash = new IllegalStateException("boom in test");
        // A crash on a worker thread, which has no handler of its own, is logged too.
        Thread worker = new Thread(() -> {
            throw crash;
        });
        worker.start();
        // The uncaught handler runs on the worker before it ends, so after join both the log file
        // and passedOn are in place.
        worker.join();

        assertSame(crash, passedOn.get());
        // Only .txt files are counted, and exactly one must exist.
        File[] logs = new File(FileUtils.getCrashDir()).listFiles((dir, name) -> name.endsWith(".txt"));
        assertEquals(1, logs.length);
        JsonObject log = JsonParser.parseString(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        assertTrue(log.get("logmessage").getAsString().contains("boom in test"));
        assertTrue(log.get("logger").getAsString().startsWith("appVersionName:"));
    }
}
