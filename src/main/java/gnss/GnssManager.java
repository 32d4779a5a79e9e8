/*
 * Collects Android location, satellite status, raw measurement, navigation and NMEA callbacks,
 * forwards them to the registered GnssListener objects, and turns raw measurements into an
 * observation message that is encoded through RtcmUtil.passToNative and optionally appended to a
 * byte log. The status callback fills satellitesByConstellation with one fresh entry per usable
 * satellite. buildRtcmMessage only updates satellites already in that map, so a status report must
 * come before measurements for a satellite to be encoded. The NMEA listener groups sentences into
 * epochs, sends a GGA sentence to NTRIP connections and stores it in lastGgaSentence, which
 * buildRtcmMessage turns into an ECEF position. The status callback and buildRtcmMessage both lock
 * the GnssManager instance around the shared map, and the set*Updates methods attach or detach
 * each callback.
 */
package gnss;

import android.content.Context;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.GnssNavigationMessage;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.fty.utils.RtcmUtil;
import com.pridatra.rtd.Rtd;
import com.pridatra.rtd.RtdConst;
import com.pridatra.rtd.config.SourceConfig;

import tcp.TcpSenderAlt;
import tcp.TcpSender;
import app.cors.CorsHelper;
import util.ByteUtils;
import geo.GpsTimeUtil;
import gga.GgaCache;
import nmea.GgaFormatter;
import proto.RtcmMessages;
import rtcm.RtcmNative;
import satellite.SatelliteObservation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GnssManager {
    /**
     * Minimum interval passed to requestLocationUpdates for the GPS provider, 1000 ms; the network
     * provider uses networkIntervalMillis, 60000 ms. Both requests use a minimum distance of 0, so
     * only time limits the update rate.
     */
    public static final long gpsIntervalMillis = TimeUnit.SECONDS.toMillis(1); // ms
    public static final long networkIntervalMillis = TimeUnit.SECONDS.toMillis(60);
    /**
     * GPS time in seconds since the GPS epoch, recomputed at the start of each buildRtcmMessage
     * call from the receiver clock; the message's GPS week and seconds of week are derived from
     * it.
     */
    public double gnssTimeSeconds;
    /**
     * Latest fix from either provider, set by locationListener and passed to GgaFormatter when the
     * NMEA listener builds a GGA sentence; it stays null until the first fix arrives.
     */
    public Location lastLocation;
    /**
     * buildRtcmMessage splits this on commas to get the receiver position; while it is empty, the
     * message goes out with hasPosition 0.
     */
    public String lastGgaSentence = "";
    /**
     * True until the first fix from the GPS provider arrives; onFirstFix is then raised once, and
     * nothing in this class sets the flag back to true.
     */
    public boolean awaitingGpsFix = true;

    /**
     * Every forwarded callback is delivered to these listeners in list order, on whatever thread
     * delivers the callback.
     */
    public List<GnssListener> listeners = new ArrayList<>();

    /**
     * Receives fixes from both the network and GPS providers registered in setLocationUpdates;
     * only GPS-provider fixes can trigger onFirstFix.
     */
    public final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Drops the fix, leaving lastLocation unchanged, when the app is in the background and
            // Rtd.getBackLoc() is false. The same gate is used in the measurement, satellite
            // status and NMEA callbacks, but not in the provider or navigation callbacks.
            if (!AppUtils.isAppForeground() && !Rtd.getBackLoc()) return;
            lastLocation = location;

            // onFirstFix gets the elapsed-realtime clock reading in nanoseconds at delivery, not
            // the fix time. The flag is cleared only after the loop, so every listener sees the
            // event.
            if (awaitingGpsFix && location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                for (GnssListener listener : listeners) {
                    listener.onFirstFix(SystemClock.elapsedRealtimeNanos());
                }
                awaitingGpsFix = false;
            }

            for (GnssListener listener : listeners) {
                listener.onLocationChanged(location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            for (GnssListener listener : listeners) {
                listener.onProviderDisabled(provider);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            for (GnssListener listener : listeners) {
                listener.onProviderEnabled(provider);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            for (GnssListener listener : listeners) {
                listener.onProviderStatusChanged(provider, status, extras);
            }
        }
    };

    /**
     * Each raw measurement batch goes to the listeners first and then into buildRtcmMessage, so
     * listeners see the event even when no message is produced from it.
     */
    public final GnssMeasurementsEvent.Callback measurementsCallback = new GnssMeasurementsEvent.Callback() {
        @Override
        public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
            if (!AppUtils.isAppForeground() && !Rtd.getBackLoc()) return;
            for (GnssListener listener : listeners) {
                listener.onMeasurements(event);
            }

            buildRtcmMessage(event);
        }

        // Any measurement status value is passed to onGnssStopped unchanged.
        @Override
        public void onStatusChanged(int status) {
            for (GnssListener listener : listeners) {
                listener.onGnssStopped(status);
            }
        }
    };

    /**
     * Navigation messages and their status are only forwarded; nothing here decodes them, and no
     * foreground check is applied.
     */
    public final GnssNavigationMessage.Callback navigationCallback = new GnssNavigationMessage.Callback() {
        @Override
        public void onGnssNavigationMessageReceived(GnssNavigationMessage message) {
            for (GnssListener listener : listeners) {
                listener.onNavigationMessage(message);
            }
        }

        @Override
        public void onStatusChanged(int status) {
            for (GnssListener listener : listeners) {
                listener.onGnssStatusChanged(status);
            }
        }
    };

    /**
     * Rebuilds the satellite table that buildRtcmMessage later fills with measurement values.
     */
    public final GnssStatus.Callback statusCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            if (!AppUtils.isAppForeground() && !Rtd.getBackLoc()) return;
            for (GnssListener listener : listeners) {
                listener.onSatelliteStatus(status);
            }

            // Locks the same monitor as the synchronized buildRtcmMessage, so the map is never
            // rebuilt while measurements are written into it. The map is cleared only when the
            // report lists at least one satellite, so an empty report keeps the previous table.
            synchronized (GnssManager.this) {
                int satelliteCount = status.getSatelliteCount();
                if (satelliteCount > 0) {
                    satellitesByConstellation.clear();
                }

                for (int index = 0; index < satelliteCount; index++) {
                    // These names match the strings that buildRtcmMessage compares, such as "GLN".
                    // Other types get their numeric code as a name, but the check below skips
                    // them.
                    String constellationName = "";
                    switch (status.getConstellationType(index)) {
                        case GnssStatus.CONSTELLATION_BEIDOU:
                            constellationName = "BDS";
                            break;
                        case GnssStatus.CONSTELLATION_GALILEO:
                            constellationName = "GAL";
                            break;
                        case GnssStatus.CONSTELLATION_GLONASS:
                            constellationName = "GLN";
                            break;
                        case GnssStatus.CONSTELLATION_GPS:
                            constellationName = "GPS";
                            break;
                        default:
                            constellationName = String.valueOf(status.getConstellationType(index));
                            break;
                    }

                    // Keeps only GPS, BeiDou, Galileo and GLONASS satellites with a positive C/N0.
                    // Because only these four types reach the map, every key later has a block in
                    // constellationOrder.
                    if (!(status.getConstellationType(index) == GnssStatus.CONSTELLATION_GPS
                            || status.getConstellationType(index) == GnssStatus.CONSTELLATION_BEIDOU
                            || status.getConstellationType(index) == GnssStatus.CONSTELLATION_GALILEO
                            || status.getConstellationType(index) == GnssStatus.CONSTELLATION_GLONASS)
                            || status.getCn0DbHz(index) <= 0.0) {
                        continue;
                    }

                    // GLONASS SVIDs above 37 are skipped here and again in buildRtcmMessage, so
                    // such satellites never get an entry.
                    if (status.getConstellationType(index) == GnssStatus.CONSTELLATION_GLONASS &&
                            status.getSvid(index) > 37) {
                        continue;
                    }

                    // Each report creates new observation objects, so phases, pseudoranges and
                    // C/N0 values written by an earlier buildRtcmMessage call stay with the
                    // replaced objects and are not carried over.
                    SatelliteObservation newSV = new SatelliteObservation(
                            constellationName, status.getSvid(index),
                            0, 0,
                            0.0, 0.0, 0.0
                    );
                    newSV.azimuth = status.getAzimuthDegrees(index);
                    newSV.elevation = status.getElevationDegrees(index);

                    // Inner maps are keyed by SVID. If the same SVID appears twice for one
                    // constellation in a report, only the last entry is kept.
                    if (satellitesByConstellation.get(status.getConstellationType(index)) == null) {
                        satellitesByConstellation.put(status.getConstellationType(index), new ArrayMap<>());
                    }

                    satellitesByConstellation.get(status.getConstellationType(index))
                            .put(status.getSvid(index), newSV);
                }
            }
        }
    };

    /**
     * Groups sentences into epochs by time gaps: a sentence that arrives more than 800 ms after
     * the previous one closes the batch collected so far.
     */
    public final OnNmeaMessageListener nmeaListener = new OnNmeaMessageListener() {
        @Override
        public void onNmeaMessage(String nmea, long timestamp) {
            if (!AppUtils.isAppForeground() && !Rtd.getBackLoc()) return;

            // The lastNmeaTimeMillis > 0 test skips the very first sentence, which only starts a
            // batch. Example: sentences at 1000, 1050 and 1100 ms stay in one batch; one at 2000
            // ms (900 ms later) triggers GGA handling for those three and then starts a new batch
            // with itself.
            if (lastNmeaTimeMillis > 0 && (timestamp - lastNmeaTimeMillis) > 800) {
                String gga = "";
                if (nmeaSentences.size() > 0) {
                    // The loop does not stop at a match, so the last $GPGGA or $GNGGA sentence of
                    // the batch wins. A CRLF terminator is added before formatting when it is
                    // missing.
                    for (String str : nmeaSentences) {
                        if (str.startsWith("$GPGGA") || str.startsWith("$GNGGA")) {
                            if (!str.contains("\r\n")) {
                                str = str + "\r\n";
                            }
                            gga = GgaFormatter.format(str, lastLocation);
                        }
                    }
                }

                // When the batch has no GGA, GgaFormatter is called with an empty string and
                // lastLocation, and the content of the result is left to that formatter.
                if (TextUtils.isEmpty(gga)) {
                    gga = GgaFormatter.format(gga, lastLocation);
                }

                // When GgaCache holds a sentence, that sentence is sent and logged instead of the
                // one just built, while lastGgaSentence still gets the built one. Each sender
                // transmits only when its own connection type reports SOCKET_NTRIP, so zero, one
                // or both may send.
                if (GgaCache.count > 0 && !TextUtils.isEmpty(GgaCache.sentence)) {
                    if (CorsHelper.getConnectType() == RtdConst.SOCKET_NTRIP) {
                        TcpSender.instance.send(GgaCache.sentence.getBytes());
                    }

                    if (ByteUtils.getConnectState() == RtdConst.SOCKET_NTRIP) {
                        TcpSenderAlt.instance.send(GgaCache.sentence.getBytes());
                    }

                    // Appends to the difference log when neither CORS nor EP is started, or to the
                    // CORS/EP log when both are started; mixed states write nothing. Both cases
                    // also need saving enabled, the source started and GpsTimeUtil.isValid().
                    if (Rtd.getSaveGGA() && SourceConfig.getIsStart() && !CorsHelper.isStarted() && !ByteUtils.isEpStarted() && GpsTimeUtil.isValid()) {
                        FileIOUtils.writeFileFromString(RtdConst.LOG_GGA_DIF_SOURCE, GgaCache.sentence, true);
                    } else if (Rtd.getSaveGGA() && SourceConfig.getIsStart() && CorsHelper.isStarted() && ByteUtils.isEpStarted() && GpsTimeUtil.isValid()){
                        FileIOUtils.writeFileFromString(RtdConst.LOG_GGA_DIF_CORS_EP, GgaCache.sentence, true);
                    }
                } else {
                    if (CorsHelper.getConnectType() == RtdConst.SOCKET_NTRIP) {
                        TcpSender.instance.send(gga.getBytes());
                    }

                    if (ByteUtils.getConnectState() == RtdConst.SOCKET_NTRIP) {
                        TcpSenderAlt.instance.send(gga.getBytes());
                    }

                    // In this branch the built sentence is logged only when neither CORS nor EP is
                    // started and GpsTimeUtil.isValid() is false.
                    if (Rtd.getSaveGGA() && SourceConfig.getIsStart() && !CorsHelper.isStarted() && !ByteUtils.isEpStarted() && !GpsTimeUtil.isValid()) {
                        FileIOUtils.writeFileFromString(RtdConst.LOG_GGA_SOURCE, gga, true);
                    }
                }
                lastGgaSentence = gga;

                // Clearing before the add below makes the current sentence the first one of the
                // next batch.
                nmeaSentences.clear();
            }

            nmeaSentences.add(nmea);
            lastNmeaTimeMillis = timestamp;

            // Listeners get every sentence that passes the foreground check, including one that
            // closes a batch, after the batch handling.
            for (GnssListener listener : listeners) {
                listener.onNmeaReceived(timestamp, nmea);
            }
        }
    };

    /**
     * Lazy singleton with double-checked locking; the volatile field makes a fully constructed
     * instance visible to other threads.
     */
    public static volatile GnssManager instance = null;

    public static GnssManager getInstance() {
        if (null == instance) {
            synchronized (GnssManager.class) {
                if (null == instance) {
                    instance = new GnssManager();
                }
            }
        }

        return instance;
    }

    /**
     * Looks up the system LocationManager on each call from the application held by Utils. Throws
     * NullPointerException with a fixed message when no application is set.
     */
    public final LocationManager getLocationManager() {
        if (Utils.getApp() == null) {
            throw new NullPointerException("运行异常，未检测到可用上下文！");
        }
        return (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Disabling removes the listener from every provider it was registered with. Enabling
     * registers it for the network provider every 60 s and the GPS provider every 1 s, each only
     * if that provider is enabled at call time. The notification reports only the GPS state, so
     * false is sent even when network updates were requested.
     */
    public void setLocationUpdates(boolean enabled) {
        if (!enabled) {
            getLocationManager().removeUpdates(locationListener);
            return;
        }

        boolean gpsEnabled = getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = getLocationManager().isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (networkEnabled) {
            getLocationManager().requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    networkIntervalMillis,
                    0,
                    locationListener
            );
        }

        if (gpsEnabled) {
            getLocationManager().requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    gpsIntervalMillis,
                    0,
                    locationListener
            );
        }

        notifyListeners("LocationUpdates", gpsEnabled);
    }

    /**
     * Like the other set*Updates methods below, disabling unregisters without notifying listeners,
     * while enabling reports the registration result through notifyListeners under a fixed type
     * label.
     */
    public void setMeasurementUpdates(boolean enabled) {
        if (!enabled) {
            getLocationManager().unregisterGnssMeasurementsCallback(measurementsCallback);
            return;
        }

        boolean registered = getLocationManager().registerGnssMeasurementsCallback(measurementsCallback);
        notifyListeners("GnssMeasurements", registered);
    }

    public void setNavigationUpdates(boolean enabled) {
        if (!enabled) {
            getLocationManager().unregisterGnssNavigationMessageCallback(navigationCallback);
            return;
        }

        boolean registered = getLocationManager().registerGnssNavigationMessageCallback(
                navigationCallback
        );
        notifyListeners("GpsNavigationMessage", registered);
    }

    public void setStatusUpdates(boolean enabled) {
        if (!enabled) {
            getLocationManager().unregisterGnssStatusCallback(statusCallback);
            return;
        }

        boolean registered = getLocationManager().registerGnssStatusCallback(statusCallback);
        notifyListeners("GnssStatus", registered);
    }

    public void setNmeaUpdates(boolean enabled) {
        if (!enabled) {
            getLocationManager().removeNmeaListener(nmeaListener);
            return;
        }

        boolean registered = getLocationManager().addNmeaListener(nmeaListener);
        notifyListeners("Nmea", registered);
    }

    /**
     * Raises onProviderStateChanged on each listener with the label and result passed by the
     * set*Updates methods.
     */
    public final void notifyListeners(String type, boolean enabled) {
        for (GnssListener listener : listeners) {
            listener.onProviderStateChanged(type, enabled);
        }
    }

    /**
     * Timestamp of the previous NMEA sentence; 0 means no sentence has been seen yet.
     */
    public long lastNmeaTimeMillis = 0;
    /**
     * Sentences of the current NMEA epoch; the list is cleared when the next epoch starts.
     */
    public final List<String> nmeaSentences = new ArrayList<>();
    /**
     * Maps constellation type to SVID to observation. The status callback and buildRtcmMessage
     * both write it while holding the GnssManager monitor.
     */
    public final ArrayMap<Integer, Map<Integer, SatelliteObservation>> satellitesByConstellation = new ArrayMap<>();
    /**
     * Flat copy of all observations, rebuilt on each buildRtcmMessage call in the map's iteration
     * order.
     */
    public final List<SatelliteObservation> satelliteList = new ArrayList<>();
    /**
     * A constellation's position in this list selects its block in the message arrays: GPS 0,
     * BeiDou 1, Galileo 2, GLONASS 3.
     */
    public final List<Integer> constellationOrder = Arrays.asList(
            GnssStatus.CONSTELLATION_GPS,
            GnssStatus.CONSTELLATION_BEIDOU,
            GnssStatus.CONSTELLATION_GALILEO,
            GnssStatus.CONSTELLATION_GLONASS
    );

    /**
     * Writes each usable measurement of the batch into its entry in satellitesByConstellation. It
     * then builds a fixed-size message from the whole table plus the last GGA position, serializes
     * it, encodes it through RtcmUtil.passToNative and appends the result to a log when saving is
     * enabled. Satellites come from the table, so a satellite in the last status report but
     * missing from this batch is encoded with whatever values its entry already holds.
     */
    public final synchronized void buildRtcmMessage(GnssMeasurementsEvent event) {
        GnssClock gnssClock = event.getClock();

        gnssTimeSeconds = (gnssClock.getTimeNanos() - (gnssClock.getFullBiasNanos() + gnssClock.getBiasNanos())) / 1E9;
        for (GnssMeasurement measurement : event.getMeasurements()) {
            String constellationName = "";
            switch (measurement.getConstellationType()) {
                case GnssStatus.CONSTELLATION_BEIDOU:
                    constellationName = "BDS";
                    break;
                case GnssStatus.CONSTELLATION_GALILEO:
                    constellationName = "GAL";
                    break;
                case GnssStatus.CONSTELLATION_GLONASS:
                    constellationName = "GLN";
                    break;
                case GnssStatus.CONSTELLATION_GPS:
                    constellationName = "GPS";
                    break;
                default:
                    constellationName = String.valueOf(measurement.getConstellationType());
                    break;
            }

            // Besides the constellation, C/N0 and GLONASS SVID checks used for the status table, a
            // measurement is skipped when its satellite has no entry in the table. Measurements
            // are therefore stored only for satellites seen in the latest status report.
            if (!(measurement.getConstellationType() == GnssStatus.CONSTELLATION_GPS
                    || measurement.getConstellationType() == GnssStatus.CONSTELLATION_BEIDOU
                    || measurement.getConstellationType() == GnssStatus.CONSTELLATION_GALILEO
                    || measurement.getConstellationType() == GnssStatus.CONSTELLATION_GLONASS)
                    || measurement.getCn0DbHz() <= 0.0
                    || (constellationName.equals("GLN") &&
                    measurement.getSvid() > 37)
                    || satellitesByConstellation.get(measurement.getConstellationType()) == null
                    || satellitesByConstellation.get(measurement.getConstellationType()).get(measurement.getSvid()) == null) {
                continue;
            }

            // index selects the output fields: 1 fills the L1 fields, 2 the L2 fields, and 3 and 5
            // both fill the L3 fields. frequencyArray holds the carrier frequency used for the
            // wavelength.
            int index = -1;
            double[] frequencyArray = { 0.0 };
            double frequency = measurement.getCarrierFrequencyHz();

            if (frequency <= 0.0f) {
                continue;
            }

            if (constellationName.equals("GPS")) {
                // A band matches when the reported carrier is within 100 Hz of its nominal value;
                // otherwise the measurement is skipped. Example: 1575420050 Hz is 50 Hz from
                // 1575420000 and becomes L1.
                if (Math.abs(frequency - 1575420000) < 100) {
                    index = 1; // L1
                    frequencyArray[0] = 1575420000;
                } else if (Math.abs(frequency - 1227600000) < 100) {
                    index = 2; // L2
                    frequencyArray[0] = 1227600000;
                } else if (Math.abs(frequency - 1176450000) < 100) {
                    index = 3; // L5
                    frequencyArray[0] = 1176450000;
                } else {
                    continue;
                }
            }

            if (constellationName.equals("BDS")) {
                if (Math.abs(frequency - 1561098000) < 100) {
                    index = 1; // B1I
                    frequencyArray[0] = 1561098000;
                } else if (Math.abs(frequency - 1207140000) < 100) {
                    index = 2; // B2I
                    frequencyArray[0] = 1207140000;
                } else if (Math.abs(frequency - 1268520000) < 100) {
                    index = 3; // B3I
                    frequencyArray[0] = 1268520000;
                } else if (Math.abs(frequency - 1575420000) < 100) {
                    index = 4; // B1C
                    frequencyArray[0] = 1575420000;
                } else if (Math.abs(frequency - 1176450000) < 100) {
                    index = 5; // B2A
                    frequencyArray[0] = 1176450000;
                } else {
                    continue;
                }
            }

            if (constellationName.equals("GAL")) {
                if (Math.abs(frequency - 1575420000) < 100) {
                    index = 1; // E1
                    frequencyArray[0] = 1575420000;
                } else if (Math.abs(frequency - 1176450000) < 100) {
                    index = 2; // E5a
                    frequencyArray[0] = 1176450000;
                } else if (Math.abs(frequency - 1207140000) < 100) {
                    index = 3; // E5b
                    frequencyArray[0] = 1207140000;
                } else {
                    continue;
                }
            }

            if (constellationName.equals("GLN")) {
                // The band is picked by whichever of 1602 MHz or 1246 MHz is closer, and the
                // reported frequency itself is kept for the wavelength. Example: 1602562500 Hz is
                // 0.56 MHz from 1602 MHz and 356.56 MHz from 1246 MHz, giving index 1.
                index = (Math.abs(frequency - 1602000000) > Math.abs(frequency - 1246000000)) ? 2 : 1;
                frequencyArray[0] = frequency;
            }

            if (index == -1) {
                continue;
            }

            double carrierHz = frequencyArray[0];
            // Converts the accumulated delta range from meters to cycles. Example: for GPS L1 the
            // wavelength is 299792458 / 1575420000 ≈ 0.1903 m, so 19.03 m gives about 100 cycles,
            // which is then rounded half-up to three decimals.
            double wavelength = 299792458.0 / carrierHz;
            double realCarrierPhase = measurement.getAccumulatedDeltaRangeMeters() / wavelength;

            // A NaN phase drops the whole measurement, including its pseudorange and C/N0.
            if (Double.isNaN(realCarrierPhase)) {
                continue;
            }

            BigDecimal bigDecimal = BigDecimal.valueOf(realCarrierPhase).setScale(3, RoundingMode.HALF_UP);

            realCarrierPhase = bigDecimal.doubleValue();

            int constellationType = measurement.getConstellationType();
            double timeOffsetNanos = measurement.getTimeOffsetNanos();
            double transmittedTimeNanos = measurement.getReceivedSvTimeNanos();
            double leapSeconds;
            // Without a reported leap second the value is 0 here; only the GLONASS branch below
            // raises it to a floor of 18 s.
            if (gnssClock.hasLeapSecond()) {
                leapSeconds = gnssClock.getLeapSecond();
            } else {
                leapSeconds = 0.0;
            }
            double pseudorangeRateMps = measurement.getPseudorangeRateMetersPerSecond();
            // Same expression as gnssTimeSeconds, recomputed for each measurement.
            double receivedTimeSeconds = (gnssClock.getTimeNanos() - (gnssClock.getFullBiasNanos()
                    + gnssClock.getBiasNanos())) / 1E9;

            int SECONDS_PER_WEEK = 604800;
            int SECONDS_PER_DAY = 86400;
            double GLONASS_UTC_OFFSET = 10800.0;
            double BDS_GPS_OFFSET = 14.0;
            double SPEED_OF_LIGHT = 2.99792458E8;

            // Receive time of week comes from the clock-corrected GNSS time plus this
            // measurement's TimeOffsetNanos. Example: 1000000.5 s since the GPS epoch gives
            // 1000000.5 % 604800 = 395200.5 s.
            double timeOfWeek = receivedTimeSeconds % SECONDS_PER_WEEK + timeOffsetNanos * 1e-09;
            // Satellite transmit time from getReceivedSvTimeNanos, converted to seconds.
            double tSvInSec = transmittedTimeNanos * 1e-09;

            // Moves the receive time into the satellite's time frame. For GLONASS, leap seconds
            // are removed, three hours are added and the result is taken modulo one day; for
            // BeiDou, 14 s are subtracted. Example: timeOfWeek 395200.5 with 18 leap seconds gives
            // (395200.5 - 18 + 10800) % 86400 = 60382.5 s.
            if (constellationType == GnssStatus.CONSTELLATION_GLONASS) {
                if (leapSeconds < 18.0) {
                    leapSeconds = 18.0;
                }
                // GLONASS 使用莫斯科时间的日内秒
                timeOfWeek = (timeOfWeek - leapSeconds + GLONASS_UTC_OFFSET) % SECONDS_PER_DAY;
            } else if (constellationType == GnssStatus.CONSTELLATION_BEIDOU) {
                timeOfWeek -= BDS_GPS_OFFSET;
            }

            // A negative travel time means the receive time has wrapped past the end of the week
            // (or the day for GLONASS) while the transmit time has not. Example: receive 0.07 s
            // and transmit 604799.99 s give -604799.92 + 604800 = 0.08 s, a pseudorange of about
            // 23983397 m.
            double travelTime = timeOfWeek - tSvInSec;
            if (travelTime < 0.0) {
                travelTime += (constellationType == GnssStatus.CONSTELLATION_GLONASS) ? SECONDS_PER_DAY : SECONDS_PER_WEEK;
            }
            double pseudoRange = travelTime * SPEED_OF_LIGHT;

            int accumulatedDeltaRangeState = measurement.getAccumulatedDeltaRangeState();
            int cycleSlip = 0;

            // Bit 1 or bit 2 of the accumulated delta range state sets the cycle slip flag; the
            // half-cycle flag needs bit 4 set and bit 3 clear. stateFlags packs them as halfCycle
            // << 1 | cycleSlip. Example: state 0x16 (bits 1, 2 and 4) gives cycleSlip 1, halfCycle
            // 1 and stateFlags 3.
            if (((accumulatedDeltaRangeState >> 1) & 1) == 1 || ((accumulatedDeltaRangeState >> 2) & 1) == 1) {
                cycleSlip = 1;
            }

            int halfCycleResolved = 0;

            if (((accumulatedDeltaRangeState >> 4) & 1) == 1) {
                if (((accumulatedDeltaRangeState >> 3) & 1) == 0) {
                    halfCycleResolved = 1;
                }
            }

            int stateFlags = halfCycleResolved << 1;
            stateFlags |= cycleSlip;

            // All bands of a satellite share one stateFlags value, so the last measurement of the
            // batch for that SVID decides it.
            satellitesByConstellation.get(constellationType).get(measurement.getSvid()).stateFlags = stateFlags;

            // For L1, the pseudorange is stored as both code and pseudorange. Doppler comes from
            // the pseudorange rate in m/s and is kept only for L1.
            if (index == 1) {
                satellitesByConstellation.get(constellationType)
                        .get(measurement.getSvid())
                        .phaseL1 = realCarrierPhase;
                satellitesByConstellation.get(constellationType)
                        .get(measurement.getSvid())
                        .pseudorangeL1 = pseudoRange;
                satellitesByConstellation.get(constellationType)
                        .get(measurement.getSvid())
                        .codeL1 = pseudoRange;
                satellitesByConstellation.get(constellationType)
                        .get(measurement.getSvid())
                        .cn0L1 = (int) measurement.getCn0DbHz();
                satellitesByConstellation.get(constellationType)
                        .get(measurement.getSvid())
                        .dopplerL1 = pseudorangeRateMps;
            }

            if (index == 2) {
                satellitesByConstellation.get(constellationType)
                        .get(measurement.getSvid())
                        .phaseL2 = realCarrierPhase;
                satellitesByConstellation.get(constellationType)
                        .get(measurement.getSvid())
                        .pseudorangeL2 = pseudoRange;
                satellitesByConstellation.get(constellationType)
                        .get(measurement.getSvid())
                        .cn0L2 = (int) measurement.getCn0DbHz();
            }

            if (index == 3) {
                satellitesByConstellation.get(constellationType)
                        .get(measurement.getSvid())
                        .phaseL3 = realCarrierPhase;
                satellitesByConstellation.get(constellationType)
                        .get(measurement.getSvid())
                        .pseudorangeL3 = pseudoRange;
                satellitesByConstellation.get(constellationType)
                        .get(measurement.getSvid())
                        .cn0L3 = (int) measurement.getCn0DbHz();
            }

            // Index 5 writes the same L3 fields as index 3. When both bands are present for one
            // satellite, the later measurement in the batch overwrites the earlier one.
            if (index == 5) {
                satellitesByConstellation.get(constellationType)
                        .get(measurement.getSvid())
                        .phaseL3 = realCarrierPhase;
                satellitesByConstellation.get(constellationType)
                        .get(measurement.getSvid())
                        .pseudorangeL3 = pseudoRange;
                satellitesByConstellation.get(constellationType)
                        .get(measurement.getSvid())
                        .cn0L3 = (int) measurement.getCn0DbHz();
            }
        }

        // Rebuilt after the table update, so satelliteList holds the values written above.
        satelliteList.clear();

        satellitesByConstellation.forEach(this::addSatellites);

        double totalTime = gnssTimeSeconds;
        // The seconds of week and the week number come from the receiver clock. Example:
        // gnssTimeSeconds 1000000.5 gives week 1 and 395200.5 s.
        double secondsOfWeek = totalTime % 604800;

        Calendar calendar = Calendar.getInstance();
        // Subtracting the zone and DST offsets turns the local wall-clock fields into UTC.
        // Example: in a UTC+8 zone without DST, 28800000 ms are subtracted, so 10:00 local time
        // reads as 02:00.
        calendar.add(Calendar.MILLISECOND, -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        int clockWeek = (int) (totalTime / 604800);
        int gpsWeek;

        double[] gpsTime = new double[2];

        // 计算GPS周和GPS秒
        if (year < 1981 || month < 1 || month > 12 || day < 1 || day > 31) {
            gpsTime[0] = 0; // 年、月或日无效，保持0周0秒
            gpsTime[1] = 0;
        } else {
            int[] daysInMonth = { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 }; // 每月天数（闰年二月多一天）
            int days = 0; // 总天数
            if (month != 1) { // 不是一月，需要计算前几个月的天数
                for (int idx = 1; idx <= month - 1; idx++) {
                    days += daysInMonth[idx]; // 累计天数
                    if (idx == 2 && ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)) {
                        days += 1; // 闰年二月多一天
                    }
                }
            }
            days += day; // 加上当前日期的天数

            // Example: 1 January 1981 gives days 1 and daysSinceGpsEpoch 361, so week 51 and (361
            // - 357) * 86400 = 345600 s plus the time of day.
            int daysSinceGpsEpoch = 360; // 累计天数，初值为1980年内自GPS起始日起的天数
            for (int iyear = 1981; iyear <= year - 1; iyear++) {
                daysSinceGpsEpoch += 365; // 每年的天数
                if ((iyear % 4 == 0 && iyear % 100 != 0) || iyear % 400 == 0) {
                    daysSinceGpsEpoch += 1; // 闰年额外多一天
                }
            }
            daysSinceGpsEpoch += days; // 总天数

            int calendarWeek = daysSinceGpsEpoch / 7; // 计算GPS周
            gpsTime[0] = calendarWeek; // 设置GPS周
            gpsTime[1] = (daysSinceGpsEpoch - calendarWeek * 7) * 86400 + hour * 3600 + minute * 60 + second; // 计算GPS秒
        }

        // The week is the larger of the clock-derived week and the calendar week from the device
        // clock, while time of week always comes from the receiver clock. Example: clock week 0
        // and calendar week 2300 give 2300.
        gpsWeek = clockWeek;

        if (gpsWeek < gpsTime[0]) {
            gpsWeek = (int) gpsTime[0]; // 处理GPS周不足的情况
        }

        RtcmMessages.ObservationEpoch.Builder observationEpochBuilder =
                RtcmMessages.ObservationEpoch.DEFAULT_INSTANCE.toBuilder();

        // The calendar fields of the epoch are sent as 0, so the time is carried only by gpsWeek
        // and timeOfWeek. Each direct field write is followed by onChanged.
        observationEpochBuilder.year = 0;
        observationEpochBuilder.onChanged();
        observationEpochBuilder.month = 0;
        observationEpochBuilder.onChanged();
        observationEpochBuilder.day = 0;
        observationEpochBuilder.onChanged();
        observationEpochBuilder.hour = 0;
        observationEpochBuilder.onChanged();
        observationEpochBuilder.minute = 0;
        observationEpochBuilder.onChanged();
        observationEpochBuilder.second = 0;
        observationEpochBuilder.onChanged();
        observationEpochBuilder.gpsWeek = gpsWeek;
        observationEpochBuilder.onChanged();
        observationEpochBuilder.timeOfWeek = secondsOfWeek;
        observationEpochBuilder.onChanged();

        RtcmMessages.ObservationEpoch observationEpoch = observationEpochBuilder.build();

        RtcmMessages.RtcmMessage.Builder rtcmMessageBuilder =
                RtcmMessages.RtcmMessage.DEFAULT_INSTANCE.toBuilder();
        rtcmMessageBuilder.source = "from-java";
        rtcmMessageBuilder.onChanged();
        rtcmMessageBuilder.epoch = observationEpoch;
        rtcmMessageBuilder.onChanged();

        // 4 个星座，每个星座最多 32 颗卫星
        for (int index = 0; index < 4; index++) {
            rtcmMessageBuilder.ensureConstellationCountsMutable();
            rtcmMessageBuilder.constellationCounts.add(0);
            rtcmMessageBuilder.onChanged();
            rtcmMessageBuilder.ensureConstellationOffsetsMutable();
            rtcmMessageBuilder.constellationOffsets.add(0.0);
            rtcmMessageBuilder.onChanged();
            rtcmMessageBuilder.ensureConstellationScalesMutable();
            rtcmMessageBuilder.constellationScales.add(0f);
            rtcmMessageBuilder.onChanged();
        }

        // Each per-satellite field gets 128 zeros (four blocks of 32), and position gets three
        // zeros below, so later set calls can address any slot. Slots left unused stay 0 or false,
        // and constellationCounts gives the number filled in each block.
        for (int index = 0; index < 32 * 4; index++) {
            rtcmMessageBuilder.ensureSvidsMutable();
            rtcmMessageBuilder.svids.add(0);
            rtcmMessageBuilder.onChanged();
            rtcmMessageBuilder.ensureCn0L1sMutable();
            rtcmMessageBuilder.cn0L1s.add(0);
            rtcmMessageBuilder.onChanged();
            rtcmMessageBuilder.ensureCn0L2sMutable();
            rtcmMessageBuilder.cn0L2s.add(0);
            rtcmMessageBuilder.onChanged();
            rtcmMessageBuilder.ensureCn0L3sMutable();
            rtcmMessageBuilder.cn0L3s.add(0);
            rtcmMessageBuilder.onChanged();
            rtcmMessageBuilder.ensureCodeL1sMutable();
            rtcmMessageBuilder.codeL1s.add(0.0);
            rtcmMessageBuilder.onChanged();
            rtcmMessageBuilder.ensurePhaseL1sMutable();
            rtcmMessageBuilder.phaseL1s.add(0.0);
            rtcmMessageBuilder.onChanged();
            rtcmMessageBuilder.ensurePhaseL2sMutable();
            rtcmMessageBuilder.phaseL2s.add(0.0);
            rtcmMessageBuilder.onChanged();
            rtcmMessageBuilder.ensurePhaseL3sMutable();
            rtcmMessageBuilder.phaseL3s.add(0.0);
            rtcmMessageBuilder.onChanged();
            rtcmMessageBuilder.ensureDopplerL1sMutable();
            rtcmMessageBuilder.dopplerL1s.add(0.0);
            rtcmMessageBuilder.onChanged();
            rtcmMessageBuilder.ensureAzimuthsMutable();
            rtcmMessageBuilder.azimuths.add(0f);
            rtcmMessageBuilder.onChanged();
            rtcmMessageBuilder.ensureElevationsMutable();
            rtcmMessageBuilder.elevations.add(0f);
            rtcmMessageBuilder.onChanged();
            rtcmMessageBuilder.ensurePseudorangeL1sMutable();
            rtcmMessageBuilder.pseudorangeL1s.add(0.0);
            rtcmMessageBuilder.onChanged();
            rtcmMessageBuilder.ensurePseudorangeL2sMutable();
            rtcmMessageBuilder.pseudorangeL2s.add(0.0);
            rtcmMessageBuilder.onChanged();
            rtcmMessageBuilder.ensurePseudorangeL3sMutable();
            rtcmMessageBuilder.pseudorangeL3s.add(0.0);
            rtcmMessageBuilder.onChanged();
            rtcmMessageBuilder.hasPosition = 0;
            rtcmMessageBuilder.onChanged();
            rtcmMessageBuilder.ensureValidFlagsMutable();
            rtcmMessageBuilder.validFlags.add(false);
            rtcmMessageBuilder.onChanged();
            rtcmMessageBuilder.ensureStateFlagsMutable();
            rtcmMessageBuilder.stateFlags.add(0);
            rtcmMessageBuilder.onChanged();
        }

        for (int i = 0; i < 3; i++) {
            rtcmMessageBuilder.ensurePositionMutable();
            rtcmMessageBuilder.position.add(0.0);
            rtcmMessageBuilder.onChanged();
        }

        // The GGA fields used are latitude (2), N/S (3), longitude (4), E/W (5), altitude (9) and
        // geoid separation (11). An empty latitude returns from the method at once, so no message
        // is encoded or logged for this batch.
        if (!TextUtils.isEmpty(lastGgaSentence)) {
            String[] ggaSentenceArray = lastGgaSentence.split(",");

            if (StringUtils.isEmpty(ggaSentenceArray[2])) {
                return;
            }

            double lat = ByteUtils.convertToDegrees(Double.parseDouble(ggaSentenceArray[2]));
            if ("S".equals(ggaSentenceArray[3])) {
                lat = -lat;
            }

            double lon = ByteUtils.convertToDegrees(Double.parseDouble(ggaSentenceArray[4]));
            if ("W".equals(ggaSentenceArray[5])) {
                lon = -lon;
            }

            double height = (TextUtils.isEmpty(ggaSentenceArray[9])) ? 0 : Double.parseDouble(ggaSentenceArray[9]);

            double heightOfGeoid = (!TextUtils.isEmpty(ggaSentenceArray[11])) ? Double.parseDouble(ggaSentenceArray[11]) : 0;

            // Ellipsoidal height is the GGA altitude plus the geoid separation; an empty field
            // counts as 0.
            double altitude = height + heightOfGeoid;

            double radianLat = lat * Math.PI / 180;

            double radianLon = lon * Math.PI / 180;

            // WGS-84 first eccentricity squared and semi-major axis in meters. squareRoot is the
            // denominator of the prime vertical radius of curvature.
            double squaredEccentricity = 0.006694379990141219;

            double equatorialRadius = 6378137;

            double squareRoot = Math.sqrt(1 - Math.sin(radianLat) * squaredEccentricity * Math.sin(radianLat));

            double[] ecefCoordinates = new double[3];

            // Geodetic to ECEF conversion. Example: latitude 0, longitude 0 and height 0 give
            // radius 6378137 and ECEF (6378137, 0, 0). If the denominator were below 1e-16, the
            // coordinates would stay 0 while hasPosition is still set to 1.
            if (!(Math.abs(squareRoot) < 1e-16)) {
                double radius = equatorialRadius / squareRoot;

                ecefCoordinates[0] = (radius + altitude) * Math.cos(radianLat) * Math.cos(radianLon);
                ecefCoordinates[1] = (radius + altitude) * Math.cos(radianLat) * Math.sin(radianLon);
                // 0.9933056200098588 = 1 - 第一偏心率的平方
                ecefCoordinates[2] = (radius * 0.9933056200098588 + altitude) * Math.sin(radianLat);
            }

            rtcmMessageBuilder.setPosition(0, ecefCoordinates[0]);
            rtcmMessageBuilder.setPosition(1, ecefCoordinates[1]);
            rtcmMessageBuilder.setPosition(2, ecefCoordinates[2]);

            rtcmMessageBuilder.hasPosition = 1;
        } else {
            rtcmMessageBuilder.hasPosition = 0;
        }
        rtcmMessageBuilder.onChanged();

        // Walks the table rather than the batch. Every key maps to block 0 to 3, because the
        // status callback stores only the four listed types.
        for (Map.Entry<Integer, Map<Integer, SatelliteObservation>> entry : satellitesByConstellation.entrySet()) {
            int constellationType = entry.getKey();
            int block = constellationOrder.indexOf(constellationType);

            Collection<SatelliteObservation> values = entry.getValue().values();
            int constellationCount = Math.min(values.size(), 32);

            rtcmMessageBuilder.ensureConstellationCountsMutable();
            rtcmMessageBuilder.constellationCounts.set(block, constellationCount);
            rtcmMessageBuilder.onChanged();
            int index = 0;

            for (SatelliteObservation observation : values) {
                // Only the first 32 satellites of a constellation are written so that its entries
                // stay inside its own block.
                if (index >= 32) {
                    break;
                }
                // Example: the fifth Galileo satellite (block 2, index 4) goes to slot 2 * 32 + 4
                // = 68.
                int dataIndex =  block * 32 + index;

                rtcmMessageBuilder.ensureSvidsMutable();
                rtcmMessageBuilder.svids.set(dataIndex, observation.svid);
                rtcmMessageBuilder.onChanged();
                rtcmMessageBuilder.ensureCn0L1sMutable();
                rtcmMessageBuilder.cn0L1s.set(dataIndex, observation.cn0L1);
                rtcmMessageBuilder.onChanged();
                rtcmMessageBuilder.ensureCn0L2sMutable();
                rtcmMessageBuilder.cn0L2s.set(dataIndex, observation.cn0L2);
                rtcmMessageBuilder.onChanged();
                rtcmMessageBuilder.ensureCn0L3sMutable();
                rtcmMessageBuilder.cn0L3s.set(dataIndex, observation.cn0L3);
                rtcmMessageBuilder.onChanged();
                rtcmMessageBuilder.ensureCodeL1sMutable();
                rtcmMessageBuilder.codeL1s.set(dataIndex, observation.codeL1);
                rtcmMessageBuilder.onChanged();
                rtcmMessageBuilder.ensurePhaseL1sMutable();
                rtcmMessageBuilder.phaseL1s.set(dataIndex, observation.phaseL1);
                rtcmMessageBuilder.onChanged();
                rtcmMessageBuilder.ensurePhaseL2sMutable();
                rtcmMessageBuilder.phaseL2s.set(dataIndex, observation.phaseL2);
                rtcmMessageBuilder.onChanged();
                rtcmMessageBuilder.ensurePhaseL3sMutable();
                rtcmMessageBuilder.phaseL3s.set(dataIndex, observation.phaseL3);
                rtcmMessageBuilder.onChanged();
                rtcmMessageBuilder.ensurePseudorangeL1sMutable();
                rtcmMessageBuilder.pseudorangeL1s.set(dataIndex, observation.pseudorangeL1);
                rtcmMessageBuilder.onChanged();
                rtcmMessageBuilder.ensurePseudorangeL2sMutable();
                rtcmMessageBuilder.pseudorangeL2s.set(dataIndex, observation.pseudorangeL2);
                rtcmMessageBuilder.onChanged();
                rtcmMessageBuilder.ensurePseudorangeL3sMutable();
                rtcmMessageBuilder.pseudorangeL3s.set(dataIndex, observation.pseudorangeL3);
                rtcmMessageBuilder.onChanged();
                rtcmMessageBuilder.ensureDopplerL1sMutable();
                rtcmMessageBuilder.dopplerL1s.set(dataIndex, observation.dopplerL1);
                rtcmMessageBuilder.onChanged();
                rtcmMessageBuilder.ensureStateFlagsMutable();
                rtcmMessageBuilder.stateFlags.set(dataIndex, observation.stateFlags);
                rtcmMessageBuilder.onChanged();

                // Angles come from the status report; they are converted to radians and rounded
                // half-up to two decimals, and NaN becomes 0. Example: 90° is 1.5708 rad and is
                // sent as 1.57.
                double azimuth = observation.azimuth * (Math.PI / 180); // 方位角转换为弧度
                float azimuthRadians;

                if (Double.isNaN(azimuth)) { // 判断方位角是否为NaN
                    azimuthRadians = 0f; // 设置为0
                } else {
                    BigDecimal bigDecimal = BigDecimal.valueOf(azimuth).setScale(2, RoundingMode.HALF_UP);

                    azimuthRadians = bigDecimal.floatValue();
                }

                rtcmMessageBuilder.ensureAzimuthsMutable();
                rtcmMessageBuilder.azimuths.set(dataIndex, azimuthRadians);
                rtcmMessageBuilder.onChanged();

                double elevation = observation.elevation * (Math.PI / 180); // 高度角转换为弧度
                float elevationRadians;

                if (Double.isNaN(elevation)) { // 判断高度角是否为NaN
                    elevationRadians = 0f; // 设置为0
                } else {
                    BigDecimal bigDecimal = BigDecimal.valueOf(elevation).setScale(2, RoundingMode.HALF_UP);

                    elevationRadians = bigDecimal.floatValue();
                }
                rtcmMessageBuilder.ensureElevationsMutable();
                rtcmMessageBuilder.elevations.set(dataIndex, elevationRadians);
                rtcmMessageBuilder.onChanged();
                index++;
            }
        }

        // The serialized bytes are encoded while holding the RtcmNative instance lock, so
        // passToNative calls made through this method never overlap.
        RtcmMessages.RtcmMessage rtcmMessage = rtcmMessageBuilder.build();
        byte[] rtcmMsg = rtcmMessage.toByteArray();

        RtcmNative rtcmNative;
        synchronized (RtcmNative.class) {
            rtcmNative = RtcmNative.instance;
        }

        byte[] rtcm3Encode;
        synchronized (rtcmNative) {
            rtcm3Encode = RtcmUtil.passToNative(rtcmMsg, rtcmMsg.length, 0);
        }

        // A null result writes nothing. Otherwise the encoded bytes are appended to the byte log
        // only when SourceConfig.getSpIsDataSave() is true.
        if (rtcm3Encode != null && SourceConfig.getSpIsDataSave()) {
            FileIOUtils.writeFileFromBytesByStream(SourceConfig.LOG_SOURCE_BYTE, rtcm3Encode, true);
        }
    }

    /**
     * Flattening helpers for satelliteList: each observation is appended in the table's iteration
     * order, constellation by constellation.
     */
    private void addSatellites(Integer constellationType, Map<Integer, SatelliteObservation> satellites) {
        satellites.forEach(this::addSatellite);
    }

    private void addSatellite(Integer svid, SatelliteObservation satellite) {
        satelliteList.add(satellite);
    }
}
