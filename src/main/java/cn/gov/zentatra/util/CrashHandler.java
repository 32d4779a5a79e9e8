/*
 * Records uncaught exceptions to disk before the previous default handler runs. init installs this
 * object as the process-wide default and keeps whichever handler was default before. On a crash,
 * uncaughtException gathers the app version, stack trace, device identifiers and the stored user
 * ID into a CrashBean. It writes that bean as JSON to a timestamped file in the crash directory
 * from FileUtils, then passes the same thread and throwable on to the kept handler. Nothing is
 * recorded unless init has run before the crash.
 */
package cn.gov.zentatra.util;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import cn.gov.zentatra.bean.CrashBean;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Arrays;

public class CrashHandler implements Thread.UncaughtExceptionHandler {


    /**
     * Handler that was the default before init replaced it; uncaughtException forwards each crash
     * to it after writing the log file.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Names the file from the current time to the second, so two crashes within the same second
     * map to one path and the later write replaces the earlier file.
     */
    private String  createLogFileName(){
        String log_name = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss");
        return FileUtils.getCrashDir() +log_name+ ".txt";
    }

    private static CrashHandler instance;

    /**
     * Lazily creates the shared instance, checking again inside the lock so two threads racing on
     * the first call do not both construct one.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public CrashHandler(){}

    /**
     * Walks each field declared on android.os.Build by reflection and appends name=value pairs,
     * one per line; the first exception ends the loop and the text gathered so far is returned.
     */
    public static String getBuildInfo(){

        StringBuffer sb = new StringBuffer();
        try {
            Field[] fields = Build.class.getDeclaredFields();
            for(Field field : fields){
                field.setAccessible(true);
                sb.append(field.getName()+"="+field.get(null).toString());
                sb.append(" \n ");
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /**
     * Renders the full trace, including causes, exactly as printStackTrace would print it to
     * stderr.
     */
    private String getStackTraceString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    /**
     * Returns the target path even when the write failed, because write errors are only printed.
     */
    private String saveCrashInfo(Throwable throwable){
        String version_info = "appVersionName:" + AppUtils.getAppVersionName()+
                ",appVersionCode:" + AppUtils.getAppVersionCode()+ ",currentTimeMillis:"
                +TimeUtils.millis2String(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss");
        String stackTraceString = getStackTraceString(throwable);
        String system_version_defined_name = DeviceUtils.getSDKVersionName();
        int system_version_defined_code = DeviceUtils.getSDKVersionCode();
        String androidID = DeviceUtils.getAndroidID();
        String macAddress = DeviceUtils.getMacAddress();
        String manufacturer = DeviceUtils.getManufacturer();
        String model = DeviceUtils.getModel();
        String[] abis = DeviceUtils.getABIs();
        boolean emulator = DeviceUtils.isEmulator();
        String uniqueDeviceId = DeviceUtils.getUniqueDeviceId();

        // Device details go into one comma-separated string stored in the bean's ip field. The
        // ABIs are JSON-encoded here, e.g. ["arm64-v8a","armeabi-v7a"], while the ErrParmBean
        // below gets the Arrays.toString form, [arm64-v8a, armeabi-v7a].
        String phone_info = "sdkVersionName:"+system_version_defined_name+
                ",sdkVersionCode:"+ system_version_defined_code+
                ",androidID:"+androidID+
                ",macAddress:"+macAddress+
                ",manufacturer:"+manufacturer+
                ",model:"+model+
                ",abis:"+ GsonUtils.toJson(abis)+
                ",emulator:"+emulator+
                ",uniqueDeviceId:"+uniqueDeviceId;
        CrashBean bean = new CrashBean();
        bean.setLogger(version_info);
        bean.setLogmessage(stackTraceString);
        bean.setIp(phone_info);
        // Reads the user ID kept in the default MMKV store under this key, falling back to an
        // empty string when none is stored.
        bean.setUserId(MMKV.defaultMMKV().decodeString("MMKV_COOKIE:userID", ""));
        CrashBean.ErrParmBean errParmBean = new CrashBean.ErrParmBean();
        errParmBean.setAndroidID(androidID);
        errParmBean.setMacAddress(macAddress);
        errParmBean.setManufacturer(manufacturer);
        errParmBean.setModel(model);
        errParmBean.setAbis(Arrays.toString(abis));
        errParmBean.setUniqueDeviceId(uniqueDeviceId);
        bean.setErrParm(errParmBean);

        // 崩溃信息以 JSON 写入崩溃目录下的文件
        final String targetFile = createLogFileName();
        File log_file = new File(FileUtils.getCrashDir());
        try {
            // The inner finally closes the stream even if write throws; any IOException, including
            // failure to open the file, is printed and swallowed so the crash still reaches the
            // default handler.
            FileOutputStream fos = new FileOutputStream(targetFile);
            try {
                fos.write(GsonUtils.toJson(bean).getBytes());
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetFile;
    }


    /**
     * Returning early when this is already the default keeps a second call from storing this
     * object as defaultHandler, which would make uncaughtException call itself without end.
     */
    public void init(Context context){
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            return;
        }
        // 保存默认处理器，记录崩溃后再交给它处理
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Every thread without its own handler gets this handler.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        // The file is written synchronously on the crashing thread before the default handler gets
        // control, since on Android that handler normally ends the process.
        this.saveCrashInfo(e);
        defaultHandler.uncaughtException(t,e);
    }
}
