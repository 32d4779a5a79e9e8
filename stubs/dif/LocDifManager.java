package dif;

import android.location.Location;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.fty.utils.RtcmUtil;
import com.pridatra.rtd.task.RtdResult;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import geo.GpsTimeUtil;
import gga.GgaCache;
import gnss.GnssManager;
import nmea.GgaFormatter;

/**
 * Stand-in for the native differential engine (the solver is not available here). Once
 * corrections have come from a caster (RTCM3 frames whose CRC-24Q checks), each period (sp_period
 * ms) it turns the phone's latest fix, if taken since its start, into a differential result
 * (posType 2), reports it with code {@link #RESULT_POSITION} and keeps its GGA in GgaCache; with no
 * corrections for 10 s it reports nothing.
 */
public final class LocDifManager {
    public static final int RESULT_POSITION = 100;
    private static final long CORRECTIONS_VALID_MILLIS = 10_000;

    public static final LocDifManager INSTANCE = new LocDifManager();
    public static volatile boolean started;

    public volatile RtdResult rtdResult;
    private volatile long lastCorrectionMillis;
    private volatile long startMillis;
    /** Received bytes not yet making up a whole frame. */
    private final ByteArrayOutputStream unframed = new ByteArrayOutputStream();
    private ScheduledExecutorService timer;

    private LocDifManager() {
    }

    public synchronized void start() {
        started = true;
        lastCorrectionMillis = 0;
        startMillis = System.currentTimeMillis();
        unframed.reset();
        int period = SPUtils.getInstance().getInt("sp_period", 1000);
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(this::solve, period, period, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        started = false;
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
        GpsTimeUtil.setValid(false);
        GgaCache.count = 0;
    }

    /** Correction bytes (RTCM) from the CORS or EP session: only whole frames that check count. */
    public synchronized void onCorrections(byte[] bytes) {
        unframed.write(bytes, 0, bytes.length);
        byte[] data = unframed.toByteArray();
        int at = 0;
        while (at + 3 <= data.length) {
            int length = ((data[at + 1] & 0x03) << 8) | (data[at + 2] & 0xFF);
            if ((data[at] & 0xFF) != 0xD3) {
                at++;
            } else if (at + length + 6 > data.length) {
                break;
            } else if (RtcmUtil.crc24q(Arrays.copyOfRange(data, at, at + length + 3), length + 3)
                    == (((data[at + length + 3] & 0xFF) << 16) | ((data[at + length + 4] & 0xFF) << 8) | (data[at + length + 5] & 0xFF))) {
                lastCorrectionMillis = System.currentTimeMillis();
                at += length + 6;
            } else {
                at++;
            }
        }
        unframed.reset();
        unframed.write(data, at, data.length - at);
    }

    private void solve() {
        RtdResult result = rtdResult;
        Location fix = GnssManager.getInstance().lastLocation;
        if (!started || result == null || fix == null || fix.getTime() < startMillis
                || System.currentTimeMillis() - lastCorrectionMillis > CORRECTIONS_VALID_MILLIS) {
            GgaCache.count = 0;
            return;
        }
        GpsTimeUtil.setValid(true);
        GgaCache.sentence = solutionGga(fix);
        GgaCache.count++;
        int satellites = fix.getExtras() != null ? fix.getExtras().getInt("satellites", 0) : 0;
        result.onResult(RESULT_POSITION, String.format(Locale.US,
                "{\"posType\":2,\"coorD\":[%.9f,%.9f,%.3f],\"nPrn\":%d,\"posRms\":%.3f}",
                fix.getLatitude(), fix.getLongitude(), fix.getAltitude(), satellites, fix.getAccuracy()));
    }

    /** The GGA of the fix with fix quality 2 (differential). */
    private static String solutionGga(Location fix) {
        String[] fields = GgaFormatter.format("", fix).substring(1).split("\\*")[0].split(",", -1);
        fields[6] = "2";
        String body = TextUtils.join(",", fields);
        int checksum = 0;
        for (char c : body.toCharArray()) {
            checksum ^= c;
        }
        return String.format(Locale.US, "$%s*%02X\r\n", body, checksum);
    }
}
