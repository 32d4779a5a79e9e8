package util;

import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pridatra.rtd.RtdConst;

import client.EphemerisClient;
import info.SocketInfo;
import tcp.TcpSenderAlt;

/**
 * Settings of the ephemeris (EP) source and the helpers Rtd uses to check and store them: the EP
 * counterpart of CorsHelper (started flag, connect type, connecting), port checks, and NMEA
 * coordinates.
 */
public class ByteUtils {
    public static void checkPort(int port) {
        if (port < 0 || port > 65535) {
            throw new IllegalArgumentException("port out of range: " + port);
        }
    }

    /** The form a setting is stored in; this build stores it as given, so it is read back as is. */
    public static String encode(String value) {
        return value;
    }

    /** A stored integer setting; kept as given. */
    public static int toInteger(int value) {
        return value;
    }

    public static void setEpStarted(boolean started) {
        SPUtils.getInstance().put("ep_is_started", started);
    }

    public static boolean isEpStarted() {
        return SPUtils.getInstance().getBoolean("ep_is_started", false);
    }

    /** 0: NTRIP caster, 1: plain TCP. */
    public static int getConnectState() {
        return SPUtils.getInstance().getInt("ep_connect_type", 0);
    }

    /** NMEA ddmm.mmmm (or dddmm.mmmm) to decimal degrees. */
    public static double convertToDegrees(double nmea) {
        int degrees = (int) (nmea / 100);
        return degrees + (nmea - degrees * 100) / 60;
    }

    /** Opens the EP session from the stored settings, as CorsHelper.connectCors does for CORS. */
    public static void startEp() {
        if (!isEpStarted()) {
            return;
        }
        TcpSenderAlt sender = TcpSenderAlt.instance;
        if (sender.session == null) {
            sender.session = new EphemerisClient();
        }
        SocketInfo info = new SocketInfo();
        info.connectType = getConnectState();
        if (info.connectType == RtdConst.SOCKET_NTRIP) {
            info.host = SPUtils.getInstance().getString("ep_host", RtdConst.epHost);
            info.port = SPUtils.getInstance().getString("ep_port", RtdConst.epPort);
            info.username = SPUtils.getInstance().getString("ep_username", RtdConst.epUsername);
            info.password = SPUtils.getInstance().getString("ep_password", RtdConst.epPassword);
            info.mount = SPUtils.getInstance().getString("ep_mount", RtdConst.epMount);
        } else {
            info.host = SPUtils.getInstance().getString("ep_tcp_host", RtdConst.epHost);
            info.port = SPUtils.getInstance().getString("ep_tcp_port", RtdConst.epTcpPort);
        }
        Log.i("EP", "getSocketInfo: EP: " + info);
        sender.session.connect(info, sender.listener);
        sender.name = "//sdcard/panda/log_ep/ep_byte_" + TimeUtils.getNowString().replace(":", "-").replace(" ", "-") + ".txt";
    }
}
