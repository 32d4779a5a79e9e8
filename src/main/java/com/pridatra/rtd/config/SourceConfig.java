/*
 * Static facade over SPUtils' default preferences. It stores the data-source choice (internal or
 * external), the link mode, serial, TCP and BLE parameters, and a data-save flag. It also starts
 * and stops GnssLocService, persisting a started flag that autoRun reads to restart the service.
 * Each getter supplies a default when nothing has been stored.
 */
package com.pridatra.rtd.config;

import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pridatra.rtd.service.GnssLocService;

public class SourceConfig {

    public static final String SP_TYPE_SOURCE = "sp_type_source";
    /**
     * Values stored under SP_TYPE_SOURCE; getSpTypeSource falls back to T_INTERNAL.
     */
    public static final int T_INTERNAL = 0;
    public static final int T_EXTERNAL = 1;

    public static final String SP_TYPE_MODE = "sp_type_mode";
    /**
     * Values stored under SP_TYPE_MODE; getSpTypeMode falls back to T_BLE.
     */
    public static final int T_BLE = 0;
    public static final int T_SERIAL = 1;
    public static final int T_TCP_IP = 2;

    private static final String SP_SERIAL_PORT = "sp_serial_port";
    private static final String SP_SERIAL_BAUD = "sp_serial_baud";

    public static final String SP_TCP_HOST = "source_tcp_host";
    public static final String SP_TCP_PORT = "source_tcp_port";


    public static final String SP_SELECT_BLE_NAME = "sp_select_ble_name";
    public static final String SP_IS_DATA_SAVE = "sp_is_data_save";

    public static final String SP_SOURCE_IS_START = "source_is_start";

    private static final String TAG = "SourceConfig";
    /**
     * Stays empty until startLocService first runs; after that it holds the log path built from
     * that start time.
     */
    public static String LOG_SOURCE_BYTE = "";


    public static void autoRun() {

        boolean isStart = getIsStart();
        int spTypeSource = getSpTypeSource();
        // On a fresh install both stored values are absent and fall back to internal and true, so
        // the service is started.
        if (spTypeSource == T_INTERNAL && isStart) {
            // stopLocService writes false and startLocService then writes true, so the stored flag
            // ends as true.
            stopLocService();
            startLocService();
        }

    }

    public static void startLocService() {
        // Stopping first means an already running instance is destroyed, with its update streams
        // turned off, before a new start.
        ServiceUtils.stopService(GnssLocService.class);
        ServiceUtils.startService(GnssLocService.class);
        setIsStart(true);
        String startTime = TimeUtils.getNowString();
        Log.e(TAG, "run: " + startTime);

        // Colons and the space are replaced with hyphens so the time string is usable in a file
        // name; for example, a time part "12:30:45" becomes "12-30-45".
        LOG_SOURCE_BYTE = "/sdcard/panda/log_source/source_byte_" +
                startTime.replace(":", "-").replace(" ", "-") + ".txt";
    }

    public static void stopLocService() {
        ServiceUtils.stopService(GnssLocService.class);
        // Persisting false keeps autoRun from restarting the service.
        setIsStart(false);
    }


    // ---------------------仅内置源可以控制boolean--------------------------------
    public static void setIsStart(boolean start) {
        SPUtils.getInstance().put(SP_SOURCE_IS_START, start);
    }

    public static boolean getIsStart() {
        // Defaults to true, so the service counts as started until stopLocService is called.
        return SPUtils.getInstance().getBoolean(SP_SOURCE_IS_START, true);
    }

    // ---------------------1:0--内置 1:外置--------------------------------
    public static void setSpTypeSource(int sourceId) {
        SPUtils.getInstance().put(SP_TYPE_SOURCE, sourceId);
    }

    public static int getSpTypeSource() {
        // Default 0 is T_INTERNAL.
        return SPUtils.getInstance().getInt(SP_TYPE_SOURCE, 0);
    }


    // ---------------------0:1:2--蓝牙,串口,网络---------------------
    public static void setSpTypeMode(int deviceId) {
        SPUtils.getInstance().put(SP_TYPE_MODE, deviceId);
    }

    public static int getSpTypeMode() {
        // Default 0 is T_BLE.
        return SPUtils.getInstance().getInt(SP_TYPE_MODE, 0);
    }


    // ---------------------serial port--------------------------------
    public static void setSpSerialPort(String spSerialPort) {
        SPUtils.getInstance().put(SP_SERIAL_PORT, spSerialPort);
    }

    public static String getSpSerialPort() {
        // An empty string means no port has been chosen.
        return SPUtils.getInstance().getString(SP_SERIAL_PORT, "");
    }


    // ---------------------serial baud--------------------------------
    public static void setSpSerialBaud(String spSerialBaud) {
        SPUtils.getInstance().put(SP_SERIAL_BAUD, spSerialBaud);
    }

    public static String getSpSerialBaud() {
        // The baud rate is stored as text; callers must parse it into a number.
        return SPUtils.getInstance().getString(SP_SERIAL_BAUD, "115200");
    }


    // ---------------------tcp host--------------------------------
    public static void setSourceTcpHost(String sourceTcpHost) {
        SPUtils.getInstance().put(SP_TCP_HOST, sourceTcpHost);
    }

    public static String getSourceTcpHost() {
        // Fallback host used when no TCP host has been saved.
        return SPUtils.getInstance().getString(SP_TCP_HOST, "203.0.113.10");
    }


    // ---------------------tcp port--------------------------------
    public static void setSourceTcpPort(String sourceTcpPort) {
        SPUtils.getInstance().put(SP_TCP_PORT, sourceTcpPort);
    }

    public static String getSourceTcpPort() {
        // The port is kept as a String with default "3025", so callers must parse it.
        return SPUtils.getInstance().getString(SP_TCP_PORT, "3025");
    }


    // ---------------------ble name-----------------------------
    public static void setSpSelectBleName(String sourceBleName) {
        SPUtils.getInstance().put(SP_SELECT_BLE_NAME, sourceBleName);
    }

    public static String getSpSelectBleName() {
        return SPUtils.getInstance().getString(SP_SELECT_BLE_NAME, "");
    }


    // ---------------------data save-----------------------------
    public static void setSpIsDataSave(boolean isDataSave) {
        SPUtils.getInstance().put(SP_IS_DATA_SAVE, isDataSave);
    }

    public static Boolean getSpIsDataSave() {
        // The primitive result is boxed, so this never returns null.
        return SPUtils.getInstance().getBoolean(SP_IS_DATA_SAVE, false);
    }


}
