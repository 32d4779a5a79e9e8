/*
 * Shared constants and a few mutable globals for the Rtd facade: fixed license and log file paths,
 * default connection settings for the EP and CORS links and the source, the codes Rtd's setters
 * validate against, and display labels for positioning options. The timestamped log paths are
 * computed once when the class loads. The GGA paths and isNeedAuth are plain static fields that
 * Rtd.start() reads or writes at run time.
 */
package com.pridatra.rtd;

import com.blankj.utilcode.util.TimeUtils;

import time.TimeFormat;

public class RtdConst {
    // 授权文件与日志路径
    public final static String LIC_PNW = "/sdcard/panda/lic_pnw.bin";
    public final static String LIC_DEVICE = "/sdcard/panda/lic_device.txt";
    public static final String SP_AUTH_DEVICE_ID = "sp_auth_device_id";
    public static final String SP_POS_RESULT_LAT = "sp_pos_result_lat";
    public static final String SP_POS_RESULT_LON = "sp_pos_result_lon";
    /**
     * Timestamped once at class load, so every record path in one process carries the same time; a
     * new file name needs a new process.
     */
    public final static String LOG_SOURCE_RECORD = "/sdcard/panda/log_source" + "/tcp_record_" + TimeUtils.millis2String(System.currentTimeMillis(), TimeFormat.PATTERN) + ".txt";
    public final static String LOG_CORS_RECORD = "/sdcard/panda/log_cors" + "/cors_record_" + TimeUtils.millis2String(System.currentTimeMillis(), TimeFormat.PATTERN) + ".txt";
    public final static String LOG_EP_RECORD = "/sdcard/panda/log_ep" + "/ep_record_" + TimeUtils.millis2String(System.currentTimeMillis(), TimeFormat.PATTERN) + ".txt";
    public final static String LOG_DPB_SOURCE_RECORD = "/sdcard/panda/log_dpb" + "/source_record_" + TimeUtils.millis2String(System.currentTimeMillis(), TimeFormat.PATTERN) + ".txt";
    public final static String LOG_DPB_RESULT_RECORD = "/sdcard/panda/log_dpb" + "/result_record_" + TimeUtils.millis2String(System.currentTimeMillis(), TimeFormat.PATTERN) + ".txt";
    public final static String LOG_DIF = "/sdcard/panda/dif_process" + "/dif_" + TimeUtils.millis2String(System.currentTimeMillis(), TimeFormat.PATTERN) + ".txt";
    public final static String LOG_DIF_RESULT_STR = "/sdcard/panda/dif_process" + "/dif_result_str_" + TimeUtils.millis2String(System.currentTimeMillis(), TimeFormat.PATTERN) + ".txt";

    // 日志：GGA的路径
    public static String LOG_GGA_SOURCE = "";
    public static String LOG_GGA_DIF_SOURCE = "";
    public static String LOG_GGA_DIF_CORS_EP = "";
    // 是否需要认证
    public static boolean isNeedAuth = false;

    /** Setting (system property) for the caster host below; runs and tests point it at this machine. */
    public static final String CASTER_HOST_PROPERTY = "zentatra.casterHost";

    // EP配置
    public static final boolean enableEp = true;
    public static final String epMount = "NET_RTCM32_GGGB";
    /**
     * Read once at class load, so the system property must be set before RtdConst is first used or
     * the built-in default stays.
     */
    public static final String epHost = System.getProperty(CASTER_HOST_PROPERTY, "203.0.113.10");
    public static final String epPort = "3025";
    public static final String epUsername = "example_user";
    public static final String epPassword = "PASSWORD_PLACEHOLDER";

    public static final String epTcpPort = "3025";


    // CORS配置
    public static final boolean enableCors = true;
    public static final String corsMount = "NET_RTCM32_GGGB";
    public static final String corsHost = System.getProperty(CASTER_HOST_PROPERTY, "203.0.113.10");
    public static final String corsPort = "3025";
    public static final String corsUsername = "example_user";
    public static final String corsPassword = "PASSWORD_PLACEHOLDER";
    public static final String corsTcpPort = "3025";

    // 基站类型
    public static final int STA_TYPE_0_CORS = 0;
    public static final int STA_TYPE_1_MOBILE = 1;
    public static final int STA_TYPE_2_EP = 2;

    static public int CORS_DATA_VALID_COUNT_DOWN = 0;

    public static final String[] SYS = {"GPS", "BDS", "GAL", "GLN"};
    public static final String[] LOC_MODE_LOC = {"伪距差分", "单频滤波", "单频RTK", "多频RTK"};
    public static final String[] LOC_MODE_FIX = {"高度角定权", "相关性定权", "信噪比定权"};
    /**
     * One label for each modeDif value 0..2 accepted by Rtd.locDif().
     */
    public static final String[] LOC_MODE_DIF = {"同步差分", "异步差分", "同步外推"};

    // 源数据配置
    public static final boolean enableSource = true;
    public static final int sourceType = 0;
    public static final String sourceTcpPort = "3025";
    public static final String sourceTcpHost = "203.0.113.10";
    /**
     * 7 is one of the modelSps codes Rtd.locDif() accepts (1, 6, 7, 38).
     */
    public static final int modeLoc = 7;
    public static final int modeFix = 0;
    public static final int modeDif = 1;
    public static final int navSys = 14;
    public static final int sourceMode = 0;


    public static final boolean enableDpbSource = false;
    public static final boolean enableDpbResult = false;

    public static final String dpbSourceTcpPort = "3025";
    public static final String dpbResultTcpPort = "3025";

    // 连接方式
    public static final int SOCKET_NTRIP = 0;
    public static final int SOCKET_TCP_IP = 1;


}
