/*
 * Singleton facade that collects positioning settings through chained setters, keeps most of them
 * in SPUtils preferences, then starts or stops four tasks: the GNSS source service, the CORS link,
 * the EP link and the positioning-difference manager. source, cors, ep and locDif validate every
 * argument and throw before writing anything, so a rejected call leaves stored settings as they
 * were. start() reads back the persisted on/off flags to decide which tasks to switch on,
 * optionally after waiting for device authentication, and stop() switches all four off. onResult
 * should be called before start so the difference manager receives the handler.
 */
package com.pridatra.rtd;

import client.CorsClient;
import client.EphemerisClient;
import client.StatusListener;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.pridatra.rtd.config.SourceConfig;
import com.pridatra.rtd.service.GnssLocService;
import com.pridatra.rtd.task.RtdResult;

import config.RtdConfig;

import app.cors.CorsHelper;

import device.DeviceIdFetcher;

import dif.DifTask;
import dif.LocDifManager;

import tcp.TcpSender;
import tcp.TcpSenderAlt;

import util.ByteUtils;
import util.LocDifState;

public class Rtd {
    private static final String TAG = "Rtd";
    /**
     * Static, so a value set through any call is visible to the static getters without an
     * instance.
     */
    private static boolean mBackLoc;
    private static boolean mSaveGGA;
    private RtdResult rtdResult;
    /**
     * Volatile is what makes the double-checked locking in inst() work: another thread never sees
     * a partly constructed instance.
     */
    private static volatile Rtd rtd;
    /**
     * Holds the auth code from authCode(); its enabled flag gates task startup after
     * authentication in start().
     */
    private final RtdConfig rtdConfig = new RtdConfig();

    private Rtd() {}

    public static boolean getBackLoc() {return mBackLoc;}
    public static boolean getSaveGGA() {return mSaveGGA;}
    public static Rtd inst() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating one.
        if (null == rtd) {
            synchronized (Rtd.class) {
                if (null == rtd) rtd = new Rtd();
            }
        }
        return rtd;
    }

    public Rtd setBackLoc(boolean isBackLoc) {
        mBackLoc = isBackLoc;
        return rtd;
    }
    public Rtd authCode(String authCode) {
        // A null code is stored as an empty string, so later readers of rtdConfig.authCode get a
        // non-null value.
        if (null == authCode) authCode = "";
        rtdConfig.authCode = authCode;
        return rtd;
    }
    public Rtd setSaveGGA(boolean isSaved) {
        mSaveGGA = isSaved;
        return rtd;
    }
    public Rtd onResult(RtdResult result) {
        // Null is refused here, but if this method is never called the field stays null and
        // swLocDif passes null on to the manager.
        if (null == result) throw new NullPointerException("Argument must not be null");
        rtdResult = result;
        return rtd;
    }
    public RtdResult getRtdResult() {return rtdResult;}
    public Rtd setDefaultLoc(double lat, double lon) {
        // Values outside 0..90 and 0..180 are replaced by 0, negative ones included; e.g. lat -10
        // and lon 200 are both stored as "0.0".
        if (lat < 0 || lat > 90) lat = 0;
        if (lon < 0 || lon > 180) lon = 0;
        SPUtils.getInstance().put("sp_default_lat", String.valueOf(lat));
        SPUtils.getInstance().put("sp_default_lon", String.valueOf(lon));
        return rtd;
    }
    // 源数据配置
    public Rtd source(boolean isStarted, boolean isDataSave, int type) {
        // Only the CORS station type is accepted; STA_TYPE_1_MOBILE or STA_TYPE_2_EP throws before
        // any setting is written.
        if (type != RtdConst.STA_TYPE_0_CORS) throw new IllegalStateException("Must be: RtdConst.sourceType");
        SourceConfig.setIsStart(isStarted);
        SourceConfig.setSpIsDataSave(isDataSave);
        SourceConfig.setSpTypeSource(type);
        return rtd;
    }
    // CORS接入
    public Rtd cors(boolean isStarted, boolean isDataSave, int connectType,
                    String host, String port,
                    String mount, String username, String password)
    {
        // 参数校验
        if (connectType != RtdConst.SOCKET_NTRIP && RtdConst.SOCKET_TCP_IP != connectType) throw new IllegalArgumentException("Type must be 0 or 1");
        if (null == host || null == port) throw new NullPointerException("ip、port must not be null");
        // The NumberFormatException catch must come first: it is a subclass of
        // IllegalArgumentException, so in the other order a non-numeric port such as "abc" would
        // be reported as out of range.
        try {
            Integer.parseInt(port);
            ByteUtils.checkPort(Integer.parseInt(port));
        } catch (NumberFormatException e1) {
            throw new NumberFormatException("Port must be integer");
        } catch (IllegalArgumentException e2) {
            throw new IllegalArgumentException("Port must in 0 ~ 65535");
        }
        // Mount point and credentials are required only for NTRIP; plain TCP needs just host and
        // port.
        if (RtdConst.SOCKET_NTRIP == connectType && (null == mount || null == username || null == password))
            throw new NullPointerException("mountPoint、username、password  must not be null");
        // 写入配置
        CorsHelper.setStarted(isStarted);
        SPUtils.getInstance().put("cors_is_data_save", isDataSave);
        SPUtils.getInstance().put("cors_connect_type", connectType);
        // NTRIP and TCP values go under separate keys, so saving one mode leaves the other mode's
        // stored host and port untouched.
        if (RtdConst.SOCKET_NTRIP == connectType) {
            SPUtils.getInstance().put("cors_host", ByteUtils.encode(host));
            SPUtils.getInstance().put("cors_port", ByteUtils.encode(port));
            SPUtils.getInstance().put("cors_mount", ByteUtils.encode(mount));
            SPUtils.getInstance().put("cors_username", ByteUtils.encode(username));
            SPUtils.getInstance().put("cors_password", ByteUtils.encode(password));
        } else {
            SPUtils.getInstance().put("cors_tcp_host", ByteUtils.encode(host));
            SPUtils.getInstance().put("cors_tcp_port", ByteUtils.encode(port));
        }
        return rtd;
    }
    // EP接入
    public Rtd ep(boolean isStarted, boolean isDataSave, int connectType,
                  String host, String port,
                  String mount, String username, String password)
    {
        // 参数校验
        if (connectType != RtdConst.SOCKET_NTRIP && RtdConst.SOCKET_TCP_IP != connectType) throw new IllegalArgumentException("Type must be 0 or 1");
        if (null == host || null == port) throw new NullPointerException("ip、port  must not be null");
        // Same validation as cors(), with the same required catch order.
        try {
            Integer.parseInt(port);
            ByteUtils.checkPort(Integer.parseInt(port));
        } catch (NumberFormatException e1) {
            throw new NumberFormatException("Port must be integer");
        } catch (IllegalArgumentException e2) {
            throw new IllegalArgumentException("Port must in 0 ~ 65535");
        }
        if (RtdConst.SOCKET_NTRIP == connectType && (null == mount || null == username || null == password))
            throw new NullPointerException("mountPoint、username、password  must not be null");
        // 写入配置
        ByteUtils.setEpStarted(isStarted);
        SPUtils.getInstance().put("ep_is_data_save", isDataSave);
        SPUtils.getInstance().put("ep_connect_type", connectType);
        if (RtdConst.SOCKET_NTRIP == connectType) {
            SPUtils.getInstance().put("ep_host", ByteUtils.encode(host));
            SPUtils.getInstance().put("ep_port", ByteUtils.encode(port));
            SPUtils.getInstance().put("ep_mount", ByteUtils.encode(mount));
            SPUtils.getInstance().put("ep_username", ByteUtils.encode(username));
            SPUtils.getInstance().put("ep_password", ByteUtils.encode(password));
        } else {
            SPUtils.getInstance().put("ep_tcp_host", ByteUtils.encode(host));
            SPUtils.getInstance().put("ep_tcp_port", ByteUtils.encode(port));
        }
        return rtd;
    }
    // 定位差分配置
    public Rtd locDif(boolean isStarted, int period, int navSys, int modelSps, int modelFix, int modeDif) {
        // 参数校验
        if (navSys < 0 || navSys > 15) throw new IllegalArgumentException("navSys must in 0 ~ 15");
        // modelSps is checked against a fixed set of codes rather than a range; e.g. 2 fails while
        // 38 passes.
        if (modelSps != 1 && modelSps != 6 && modelSps != 7 && modelSps != 38) throw new IllegalArgumentException("modeLoc must be 1 or 6 or 7 or 38");
        if (modelFix < 0 || modelFix > 3) throw new IllegalArgumentException("modeFix must in 0 ~ 3");
        if (modeDif < 0 || modeDif > 2) throw new IllegalArgumentException("modeDif must in 0 ~ 2");
        // 写入配置
        SPUtils.getInstance().put("dif_is_started", isStarted);
        int actualPeriod = ByteUtils.toInteger(period);
        // A converted period of zero or less falls back to 1000; e.g. period 0 stores sp_period =
        // 1000.
        if (actualPeriod <= 0) actualPeriod = 1000;
        SPUtils.getInstance().put("sp_period", actualPeriod);
        SPUtils.getInstance().put("sp_nav_sys", ByteUtils.toInteger(navSys));
        SPUtils.getInstance().put("dif_mode_loc", ByteUtils.toInteger(modelSps));
        SPUtils.getInstance().put("loc_mode_fix", ByteUtils.toInteger(modelFix));
        SPUtils.getInstance().put("loc_mode_dif", ByteUtils.toInteger(modeDif));
        return rtd;
    }

    public RtdConfig getRtdConfig() {return rtdConfig;}

    // 启动
    public void start() {
        try {
            // With authentication on, DeviceIdFetcher starts first and a cached-pool task waits
            // for its finished flag; only then does the callback start tasks, and only if
            // rtdConfig.enabled is true. GGA log paths are not set on this branch.
            if (RtdConst.isNeedAuth) {
                // 先启动认证
                DeviceIdFetcher.INSTANCE.start(rtd);
                // 异步等待认证结束，再启动各任务（源、CORS、EP、差分）
                ThreadUtils.executeByCached(new Utils.Task<Object>(result -> {
                    // 未启用则不启动任务
                    if (!rtdConfig.enabled) return;
                    if (SourceConfig.getIsStart()) swSource(true);
                    if (CorsHelper.isStarted()) swCors(true);
                    if (ByteUtils.isEpStarted()) swEp(true);
                    if (LocDifState.isStarted()) swLocDif(true);
                }) {
                    @Override
                    public Object doInBackground() {
                        // Busy-wait without sleeping: the loop keeps one pool thread fully
                        // occupied until authentication reports finished.
                        while(true) {
                            if (DeviceIdFetcher.INSTANCE.finished) break;
                        }
                        return null;
                    }
                });

            } else {
                // 无需认证，直接启动任务（源、CORS、EP、差分）
                if (SourceConfig.getIsStart()) swSource(true);
                if (CorsHelper.isStarted()) swCors(true);
                if (ByteUtils.isEpStarted()) swEp(true);
                if (LocDifState.isStarted()) swLocDif(true);
                // 根据启用的任务设置GGA日志路径
                String dataTag = TimeUtils.getNowString()
                        .replace(":", "-")
                        .replace(" ", "-");
                // Only three combinations pick a GGA log path: source alone, source with
                // difference only, or all four tasks; any other mix leaves the paths as they were.
                if (SourceConfig.getIsStart() && !CorsHelper.isStarted() && !ByteUtils.isEpStarted() && !LocDifState.isStarted()) {
                    RtdConst.LOG_GGA_SOURCE = "//sdcard/panda/SDK/gga_source/gga_" + dataTag + ".txt";
                } else if (SourceConfig.getIsStart() && !CorsHelper.isStarted() && !ByteUtils.isEpStarted() && LocDifState.isStarted()) {
                    RtdConst.LOG_GGA_DIF_SOURCE = "//sdcard/panda/SDK/gga_dif_source/gga_" + dataTag + ".txt";
                } else if (SourceConfig.getIsStart() && CorsHelper.isStarted() && ByteUtils.isEpStarted() && LocDifState.isStarted()) {
                    RtdConst.LOG_GGA_DIF_CORS_EP = "//sdcard/panda/SDK/gga_dif_cors_ep/gga_" + dataTag + ".txt";
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Error Config");
        }
    }

    public void stop() {
        // Switches all four off in a fixed order without checking which were started.
        swSource(false);
        swCors(false);
        swEp(false);
        swLocDif(false);
    }

    private void swSource(boolean on) {
        if (!on) {
            ServiceUtils.stopService(GnssLocService.class);
        } else {
            // 服务已在运行则不重复启动
            if (ServiceUtils.isServiceRunning(GnssLocService.class)) return;
            // A fresh byte log path stamped with the current time is set on each new start, before
            // the service is launched.
            SourceConfig.LOG_SOURCE_BYTE = "/sdcard/panda/log_source"
                    + "/source_byte_" + TimeUtils.getNowString().replace(":", "-").replace(" ", "-") + ".txt";
            try {
                ServiceUtils.startService(GnssLocService.class);
            } catch (Exception e) {
                throw new RuntimeException("GnssLocService RuntimeException");
            }
        }
    }

    private void swCors(boolean on) {
        if (!on) {
            // 关闭CORS连接
            TcpSender tcpSender = TcpSender.instance;
            // Shutdown order: clear the client's running flag, report CLOSED to its callback,
            // release the session's group, then drop the session; with no session nothing is done.
            if (null != tcpSender.session) {
                tcpSender.session.client.running = false;
                tcpSender.session.client.callback.onResult(StatusListener.CLOSED, "");
                CorsClient session = tcpSender.session;
                if (null != session.group) session.group.shutdownGracefully();
                tcpSender.session = null;
            }
        } else {
            // 已连接则不重复启动
            if (TcpSender.instance.isConnected()) return;
            try {
                CorsHelper.connectCors();
            } catch (Exception e) {
                throw new RuntimeException("CORS RuntimeException");
            }
        }
    }

    private void swEp(boolean on) {
        if (!on) {
            // 关闭EP连接
            TcpSenderAlt tcpSenderAlt = TcpSenderAlt.instance;
            if (null != tcpSenderAlt.session) {
                tcpSenderAlt.session.client.running = false;
                tcpSenderAlt.session.client.callback.onResult(StatusListener.CLOSED, "");
                EphemerisClient session = tcpSenderAlt.session;
                if (null != session.group) session.group.shutdownGracefully();
                tcpSenderAlt.session = null;
            }
            // 取消差分任务
            DifTask difTask = DifTask.INSTANCE;
            ThreadUtils.cancel(difTask.task);
            difTask.task = null;
        } else {
            // 已连接则不重复启动
            if (TcpSenderAlt.instance.isConnected()) return;
            try {
                ByteUtils.startEp();
            } catch (Exception e) {
                throw new RuntimeException("EP RuntimeException");
            }
        }
    }

    private void swLocDif(boolean on) {
        if (!on) {
            LocDifManager.INSTANCE.stop();
        } else {
            // 已启动则不重复启动
            if (LocDifManager.started) return;
            try {
                LocDifManager locDifManager = LocDifManager.INSTANCE;
                locDifManager.start();
                // The handler is attached after start(), taking whatever was most recently set by
                // onResult.
                locDifManager.rtdResult = rtdResult;
            } catch (Exception e) {
                throw new RuntimeException("LocDif RuntimeException");
            }
        }
    }

}
