/*
 * Resolves a persistent device GUID and opens a CORS connection from settings saved through
 * SPUtils. getGuid tries three stores in turn and, if all are empty, writes a fresh random UUID
 * back to each store it can reach, with getGuidFile deciding whether the external file store is
 * usable. connectCors runs only while isStarted is true, reuses or creates the CorsClient held by
 * the shared TcpSender.instance, and fills a SocketInfo whose fields depend on getConnectType.
 * setStarted and isStarted share the cors_is_started preference flag.
 */
package app.cors;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pridatra.rtd.RtdConst;

import info.SocketInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import client.CorsClient;

import tcp.TcpSender;

public final class CorsHelper {
    public static CorsConnection instance;

    // 依次从系统设置、外部存储文件、SharedPreferences读取GUID，都没有时生成新的并写回各处
    public static String getGuid(Context context) {
        String systemSettingsGuid = "";
        if (context != null) {
            systemSettingsGuid = Settings.System.getString(context.getContentResolver(), "GUID_uuid");
        }
        // The file is consulted only when the system setting gave nothing, and only its first line
        // is taken as the GUID.
        if (TextUtils.isEmpty(systemSettingsGuid) && context != null) {
            File guidFile = getGuidFile(context);
            if (guidFile != null) {
                try {
                    BufferedReader bufferedReader = new BufferedReader(new FileReader(guidFile));
                    // The close-with-suppression pattern mirrors try-with-resources; any read or
                    // close failure is swallowed by the outer catch, so a failed read just falls
                    // through to SharedPreferences.
                    try {
                        systemSettingsGuid = bufferedReader.readLine();
                        bufferedReader.close();
                    } catch (Throwable th) {
                        try {
                            bufferedReader.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        String guid = systemSettingsGuid;
        if (TextUtils.isEmpty(guid)) {
            guid = context != null ? context.getSharedPreferences("GUID", 0).getString("uuid", "") : "";
        }
        // With a null context every store is skipped, and the method returns a new UUID that is
        // persisted nowhere, so each such call yields a different value.
        if (TextUtils.isEmpty(guid)) {
            String uuid = UUID.randomUUID().toString();
            if (context != null) {
                context.getSharedPreferences("GUID", 0).edit().putString("uuid", uuid).apply();
            }
            // Writing system settings needs the grant that canWrite checks; a failure here is
            // ignored and the other stores still hold the value.
            if (context != null && Settings.System.canWrite(context)) {
                try {
                    Settings.System.putString(context.getContentResolver(), "GUID_uuid", uuid);
                } catch (Exception ignored) {
                }
            }
            if (context != null) {
                File guidFile = getGuidFile(context);
                if (guidFile != null) {
                    try {
                        // Write failures are swallowed, so the GUID is still returned even when
                        // the file copy could not be written.
                        BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(guidFile));
                        try {
                            if (!guidFile.exists()) {
                                guidFile.createNewFile();
                            }
                            bufferedWriter.write(uuid);
                            bufferedWriter.flush();
                            bufferedWriter.close();
                        } catch (Throwable th) {
                            try {
                                bufferedWriter.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            guid = uuid;
        }
        return guid;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        String value;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // Calls the static SystemProperties.get(key, default) by reflection; invoke ignores
            // the receiver for a static method.
            value = (String) cls.getMethod("get", String.class, String.class).invoke(cls, key, defaultValue);
        } catch (Exception e) {
            e.toString();
            value = null;
        }
        // A reflection failure or a null result yields an empty string, not defaultValue.
        return value == null ? "" : value;
    }

    public static void connectCors() {
        if (isStarted()) {
            TcpSender tcpSender = TcpSender.instance;
            // The client is created once and kept on the shared sender, so later calls reuse the
            // same session.
            if (tcpSender.session == null) {
                tcpSender.session = new CorsClient();
            }
            CorsClient session = tcpSender.session;
            SocketInfo info = new SocketInfo();
            info.connectType = getConnectType();
            // NTRIP reads its own keys including credentials and mount; other types read the
            // cors_tcp_* keys and default to the TCP port, and every key falls back to an RtdConst
            // value when unset.
            if (getConnectType() == RtdConst.SOCKET_NTRIP) {
                info.host = SPUtils.getInstance().getString("cors_host", RtdConst.corsHost);
                info.port = SPUtils.getInstance().getString("cors_port", RtdConst.corsPort);
                info.username = SPUtils.getInstance().getString("cors_username", RtdConst.corsUsername);
                info.password = SPUtils.getInstance().getString("cors_password", RtdConst.corsPassword);
                info.mount = SPUtils.getInstance().getString("cors_mount", RtdConst.corsMount);
            } else {
                info.host = SPUtils.getInstance().getString("cors_tcp_host", RtdConst.corsHost);
                info.port = SPUtils.getInstance().getString("cors_tcp_port", RtdConst.corsTcpPort);
            }
            Log.i("CORS", "getSocketInfo: CORS: " + info);
            session.connect(info, tcpSender.listener);
            // Colons and spaces in the current time string become dashes so the log file name
            // avoids those characters.
            tcpSender.name = "//sdcard/panda/log_cors/cors_byte_" + TimeUtils.getNowString().replace(":", "-").replace(" ", "-") + ".txt";
        }
    }

    public static void setStarted(boolean started) {
        SPUtils.getInstance().put("cors_is_started", started);
    }

    public static int getConnectType() {
        return SPUtils.getInstance().getInt("cors_connect_type", 0);
    }

    public static File getGuidFile(Context context) {
        boolean isGranted;
        // On API 30 and above the file store is always reported unavailable, so getGuid relies on
        // settings and preferences there.
        if (Build.VERSION.SDK_INT >= 30) {
            isGranted = false;
        } else {
            isGranted = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        // Returns null unless permission is granted and external storage is mounted; getGuid
        // checks for null before using the file.
        if (isGranted && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return new File(Environment.getExternalStorageDirectory(), "Android/.GUID_uuid");
        } else {
            return null;
        }
    }

    public static boolean isStarted() {
        // Defaults to true, so connectCors proceeds until setStarted(false) has been stored.
        return SPUtils.getInstance().getBoolean("cors_is_started", true);
    }
}
