package dif;

import android.location.Location;

import com.blankj.utilcode.util.SPUtils;
import com.pridatra.rtd.task.RtdResult;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import geo.GpsTimeUtil;
import gnss.GnssManager;

/**
 * Stand-in for the native differential engine (the solver is not available here). Once
 * corrections have come from a caster, each period (sp_period ms) it turns the phone's latest fix
 * into a differential result (posType 2) and reports it with code {@link #RESULT_POSITION}; with no
 * corrections for 10 s it reports nothing.
 */
public final class LocDifManager {
    public static final int RESULT_POSITION = 100;
    private static final long CORRECTIONS_VALID_MILLIS = 10_000;

    public static final LocDifManager INSTANCE = new LocDifManager();
    public static volatile boolean started;

    public volatile RtdResult rtdResult;
    private volatile long lastCorrectionMillis;
    private ScheduledExecutorService timer;

    private LocDifManager() {
    }

    public synchronized void start() {
        started = true;
        lastCorrectionMillis = 0;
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
    }

    /** Correction bytes (RTCM) from the CORS or EP session. */
    public void onCorrections(byte[] bytes) {
        lastCorrectionMillis = System.currentTimeMillis();
    }

    private void solve() {
        RtdResult result = rtdResult;
        Location fix = GnssManager.getInstance().lastLocation;
        if (!started || result == null || fix == null
                || System.currentTimeMillis() - lastCorrectionMillis > CORRECTIONS_VALID_MILLIS) {
            return;
        }
        GpsTimeUtil.setValid(true);
        int satellites = fix.getExtras() != null ? fix.getExtras().getInt("satellites", 0) : 0;
        result.onResult(RESULT_POSITION, String.format(Locale.US,
                "{\"posType\":2,\"coorD\":[%.9f,%.9f,%.3f],\"nPrn\":%d,\"posRms\":%.3f}",
                fix.getLatitude(), fix.getLongitude(), fix.getAltitude(), satellites, fix.getAccuracy()));
    }
}
