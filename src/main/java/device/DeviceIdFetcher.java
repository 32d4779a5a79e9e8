/*
 * Obtains a device identifier and uses it for a licence check, reporting each stage through the
 * Rtd's result callback as a numeric status plus a text. start picks an id provider from the
 * manufacturer, brand or system properties, caches it in CorsHelper.instance and hands it a
 * callback that records a usable id and then raises idReady. A background task waits for idReady
 * before generateId runs, so generateId reads the callback's verdict from valid and deviceId.
 * generateId falls back to IMEI/MEID or a stored guid, derives a run number from the id, checks
 * the configured auth code and sets the config's enabled flag from the result.
 */
package device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.cors.CorsConfig;
import app.cors.CorsConnection;
import app.cors.CorsHelper;
import app.cors.IdCallback;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.fty.utils.RtcmUtil;
import com.pridatra.rtd.Rtd;
import com.pridatra.rtd.task.RtdResult;

import a.SignatureVerifier;
import app.oaid.AsusOaidProvider;
import app.oaid.CoolpadOaidProvider;
import app.oaid.CreatorOaidProvider;
import app.oaid.GoogleOaidProvider;
import app.oaid.HuaweiOaidProvider;
import app.oaid.LenovoOaidProvider;
import app.oaid.MeizuOaidProvider;
import app.oaid.MsaOaidProvider;
import app.oaid.NubiaOaidProvider;
import app.oaid.OppoOaidProvider;
import app.oaid.PrizeOaidProvider;
import app.oaid.SamsungOaidProvider;
import app.oaid.UnsupportedOaidProvider;
import app.oaid.VivoOaidProvider;
import app.oaid.XiaomiOaidProvider;
import i.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class DeviceIdFetcher {
    /**
     * Set to true at the end of generateId on every path that does not throw, including the early
     * failure callbacks.
     */
    public boolean finished = false;
    /**
     * Written by the provider's callback and polled by the background task in start; volatile
     * makes that write visible to the polling thread.
     */
    public volatile boolean idReady = false;
    public RtdResult resultCallback;
    /**
     * Stays false until the callback finds a character other than '0'; an empty id skips the check
     * and leaves the previous value.
     */
    public boolean valid = false;
    public static final DeviceIdFetcher INSTANCE = new DeviceIdFetcher();
    /**
     * Holds the callback's id when valid, otherwise generateId fills it from IMEI/MEID or the
     * fallback id.
     */
    public String deviceId = "";

    /** The id callback handed to the providers; the fallback provider finishes the fetch through it. */
    public abstract static class OaidResultCallback implements IdCallback {
        public final DeviceIdFetcher fetcher;

        OaidResultCallback(DeviceIdFetcher fetcher) {
            this.fetcher = fetcher;
        }
    }

    /**
     * <p>启动回调监听——主要在于获得设备ID，做验证</p>
     * <p>该方法启动以下线程：</p>
     * <ul>
     *     <li>Main:启动设备ID检测</li>
     *     <li>work:检测设备ID回调结果并等待</li>
     * </ul>
     */
    public void start(Rtd rtd) {
        // Stored first because generateId reports every outcome through this callback.
        this.resultCallback = rtd.getRtdResult();
        Context context = Utils.getApp();

        IdCallback oaidCallback = new OaidResultCallback(this) {
            @Override
            public void onIdObtained(String oaid) {
                // Dashes are removed only for the zero check; deviceId keeps the original string.
                // Example: "0000-0000" becomes "00000000", every character is '0', so valid ends
                // false and deviceId is not set. idReady is raised either way, so the waiting task
                // always moves on.
                StringBuilder sb = new StringBuilder();
                if (oaid.contains("-")) {
                    for (String s : oaid.split("-")) {
                        sb.append(s);
                    }
                } else {
                    sb = new StringBuilder(oaid);
                }
                //若设备ID全部为0，则认为不可用，不需要记录
                char[] charArray = sb.toString().toCharArray();
                for (char aChar : charArray) {
                    if (!String.valueOf(aChar).equals("0")) {
                        valid = true;
                        break;
                    }
                    valid = false;
                }
                //设备ID可用时记录
                if (valid) {
                    deviceId = oaid;
                }
                //设备信息已准备完成
                idReady = true;
            }
        };

        //按厂商选择设备ID的获取方式，选定后缓存
        CorsConnection instance = CorsHelper.instance;
        // The provider is chosen once and cached in CorsHelper.instance, so later calls skip
        // vendor detection.
        if (instance == null) {
            // Branches are tested in order and the first match wins: a Motorola device gets the
            // Lenovo provider, a REDMI brand the Xiaomi one. The ro.* properties catch vendor ROMs
            // on devices whose manufacturer and brand did not match.
            String manufacturer = Build.MANUFACTURER;
            CorsConnection vendorProvider;
            if (manufacturer.equalsIgnoreCase("LENOVO") || Build.BRAND.equalsIgnoreCase("LENOVO")
                    || Build.BRAND.equalsIgnoreCase("ZUK")
                    || manufacturer.equalsIgnoreCase("MOTOROLA") || Build.BRAND.equalsIgnoreCase("MOTOROLA")) {
                vendorProvider = new LenovoOaidProvider(context);
            } else if (manufacturer.equalsIgnoreCase("MEIZU") || Build.BRAND.equalsIgnoreCase("MEIZU")
                    || Build.DISPLAY.toUpperCase().contains("FLYME")) {
                vendorProvider = new MeizuOaidProvider(context);
            } else if (manufacturer.equalsIgnoreCase("NUBIA") || Build.BRAND.equalsIgnoreCase("NUBIA")) {
                vendorProvider = new NubiaOaidProvider(context);
            } else if (manufacturer.equalsIgnoreCase("XIAOMI") || Build.BRAND.equalsIgnoreCase("XIAOMI")
                    || Build.BRAND.equalsIgnoreCase("REDMI")
                    || !TextUtils.isEmpty(CorsHelper.getSystemProperty("ro.miui.ui.version.name", ""))
                    || manufacturer.equalsIgnoreCase("BLACKSHARK") || Build.BRAND.equalsIgnoreCase("BLACKSHARK")) {
                vendorProvider = new XiaomiOaidProvider(context);
            } else if (manufacturer.equalsIgnoreCase("SAMSUNG") || Build.BRAND.equalsIgnoreCase("SAMSUNG")) {
                vendorProvider = new SamsungOaidProvider(context);
            } else if (manufacturer.equalsIgnoreCase("VIVO") || Build.BRAND.equalsIgnoreCase("VIVO")
                    || !TextUtils.isEmpty(CorsHelper.getSystemProperty("ro.vivo.os.version", ""))) {
                vendorProvider = new VivoOaidProvider(context);
            } else if (manufacturer.equalsIgnoreCase("ASUS") || Build.BRAND.equalsIgnoreCase("ASUS")) {
                vendorProvider = new AsusOaidProvider(context);
            } else if (manufacturer.equalsIgnoreCase("HUAWEI") || Build.BRAND.equalsIgnoreCase("HUAWEI")
                    || Build.BRAND.equalsIgnoreCase("HONOR")
                    || !TextUtils.isEmpty(CorsHelper.getSystemProperty("ro.build.version.emui", ""))) {
                vendorProvider = new HuaweiOaidProvider(context);
            } else if (manufacturer.equalsIgnoreCase("OPPO") || Build.BRAND.equalsIgnoreCase("OPPO")
                    || Build.BRAND.equalsIgnoreCase("REALME")
                    || !TextUtils.isEmpty(CorsHelper.getSystemProperty("ro.build.version.opporom", ""))
                    || manufacturer.equalsIgnoreCase("ONEPLUS") || Build.BRAND.equalsIgnoreCase("ONEPLUS")) {
                vendorProvider = new OppoOaidProvider(context);
            } else {
                // Reached only when no vendor matched. getPackageInfo throws when the package is
                // absent, so the flag stays false; then the PRIZE odm property and the freeme
                // label are tried, and otherwise no vendor provider is chosen.
                boolean hasCoolpadService = false;
                try {
                    context.getPackageManager().getPackageInfo("com.coolpad.deviceidsupport", 0);
                    hasCoolpadService = true;
                } catch (Exception e) {
                }
                if (hasCoolpadService) {
                    vendorProvider = new CoolpadOaidProvider(context);
                } else if (CorsHelper.getSystemProperty("ro.odm.manufacturer", "").equalsIgnoreCase("PRIZE")) {
                    vendorProvider = new PrizeOaidProvider(context);
                } else if (!TextUtils.isEmpty(CorsHelper.getSystemProperty("ro.build.freeme.label", ""))) {
                    vendorProvider = new CreatorOaidProvider(context);
                } else {
                    vendorProvider = null;
                }
            }
            // Cached before the readiness test; when it is null or not ready, the cache is
            // overwritten below with the generic choice.
            CorsHelper.instance = vendorProvider;
            if (vendorProvider != null && vendorProvider.isReady()) {
                instance = CorsHelper.instance;
            } else {
                //厂商方式不可用时依次尝试通用方式
                MsaOaidProvider msaProvider = new MsaOaidProvider(context);
                // Tried in order MSA, then Google, then the unsupported provider as the last
                // resort, so instance is non-null when handleEvent is called.
                instance = msaProvider;
                if (!msaProvider.isReady()) {
                    GoogleOaidProvider googleProvider = new GoogleOaidProvider(context);
                    instance = googleProvider;
                    if (!googleProvider.isReady()) {
                        instance = new UnsupportedOaidProvider();
                    }
                }
                CorsHelper.instance = instance;
            }
        }
        instance.handleEvent(oaidCallback);
        // doInBackground spins until idReady, and the task's result goes to the lambda, which
        // calls generateId. Without this wait generateId could read valid and deviceId before the
        // callback had set them.
        ThreadUtils.executeByIo(new Utils.Task<Object>(o -> generateId(rtd, o)) {

            @Override
            public Object doInBackground() {
                while (!idReady) {
                }
                return true;
            }
        });
    }

    /**
     * <p>检测该设备是否可用，包括如下几个方面：</p>
     * <ul>
     *     <li>获取设备ID（回调结果、IMEI/MEID或备用标识）；</li>
     *     <li>由设备ID生成运行号；</li>
     *     <li>校验授权码。</li>
     * </ul>
     */
    private void generateId(Rtd rtd, Object o) {
        Context context = Utils.getApp();

        //获取IMEI或MEID，结果缓存
        if (CorsConfig.imeiOrMeid == null) {
            // Double-checked locking on CorsConfig.class, so concurrent calls look up the
            // IMEI/MEID once and every later call reuses the cached value.
            synchronized (CorsConfig.class) {
                if (CorsConfig.imeiOrMeid == null) {
                    String id;
                    // No lookup on API 29 or higher, without a context, or when READ_PHONE_STATE
                    // is not granted (0 is PERMISSION_GRANTED); an empty IMEI falls back to the
                    // MEID, and any Exception or Error gives "".
                    if (Build.VERSION.SDK_INT >= 29 || context == null
                            || context.checkSelfPermission("android.permission.READ_PHONE_STATE") != 0) {
                        id = "";
                    } else {
                        try {
                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                            String imei = telephonyManager.getImei();
                            id = TextUtils.isEmpty(imei) ? telephonyManager.getMeid() : imei;
                        } catch (Exception | Error e) {
                            id = "";
                        }
                    }
                    CorsConfig.imeiOrMeid = id;
                }
            }
        }
        // getMeid can return null, so the cached value is turned into "" before it is used.
        if (CorsConfig.imeiOrMeid == null) {
            CorsConfig.imeiOrMeid = "";
        }
        String imeiMeid = CorsConfig.imeiOrMeid;

        //获取备用标识，结果缓存
        if (CorsConfig.fallbackId == null) {
            synchronized (CorsConfig.class) {
                if (CorsConfig.fallbackId == null) {
                    CorsConfig.fallbackId = CorsHelper.getGuid(context);
                }
            }
        }
        // getGuid may return null; it is turned into "" in the same way.
        if (CorsConfig.fallbackId == null) {
            CorsConfig.fallbackId = "";
        }
        String fallbackId = CorsConfig.fallbackId;
        //IMEI或MEID优先，二者皆获取不到再使用备用标识
        String deviceCode = TextUtils.isEmpty(imeiMeid) ? fallbackId : imeiMeid;

        //回调获取的设备ID不可用时，使用上述标识
        if (!valid) {
            // Used only when the callback's id was rejected. On the else path deviceCode is
            // already the fallback id, because the IMEI/MEID is empty.
            if (!TextUtils.isEmpty(imeiMeid)) {
                deviceId = imeiMeid;
            } else {
                //不存在IMEI/MEID时，使用备用标识
                deviceId = TextUtils.isEmpty(deviceCode) ? "" : deviceCode;
            }
        }

        //回调设备ID，为空时回调异常
        String nId = deviceId;
        // Empty only when the callback, IMEI/MEID and fallback id all gave nothing; then only
        // status 2 is sent and neither the run number nor the licence check runs.
        if (TextUtils.isEmpty(nId)) {
            this.resultCallback.onResult(2, "设备ID异常，该设备无法授权，请更换设备!");
        } else {
            this.resultCallback.onResult(1, nId);

            //运行号：由设备ID生成软件ID
            SignatureVerifier verifier;
            synchronized (SignatureVerifier.class) {
                verifier = SignatureVerifier.instance;
            }
            byte[] randBttyArray;
            // GetSoftID calls are serialised by locking the shared verifier; the second call below
            // takes the same lock.
            synchronized (verifier) {
                randBttyArray = RtcmUtil.GetSoftID(nId.getBytes(), nId.getBytes().length);    // 生成软件ID
            }

            //将软件ID前8个字节格式化为运行号
            String nRandBtty = "";
            // Each of the first 8 bytes is read unsigned and padded to three digits, then joined
            // with dashes. Example: bytes 5, 42, 200 give "005-042-200-…", eight groups and seven
            // dashes. A shorter array leaves the string empty, which yields status 4.
            if (randBttyArray.length >= 8) {
                // StringBuilder快速拼接字符串
                StringBuilder bySB = new StringBuilder();
                for (int i = 0; i < 8; i++) {
                    int temp = randBttyArray[i] & 0xFF;
                    String sBttyTemp = String.valueOf(temp);
                    if (sBttyTemp.length() < 2) {
                        bySB.append("00");
                    } else if (sBttyTemp.length() < 3) {
                        bySB.append("0");
                    }
                    bySB.append(temp);
                    if (i < 7) {
                        bySB.append("-");
                    }
                }
                nRandBtty = bySB.toString();
            }

            if (TextUtils.isEmpty(nRandBtty)) {
                this.resultCallback.onResult(4, "运行号异常，该设备无法授权，请更换设备!");
            } else {
                //回调运行号
                this.resultCallback.onResult(3, nRandBtty);
                //获取授权码
                String str = rtd.getRtdConfig().authCode;

                //授权码为空或长度不足31时视为格式错误
                if (!TextUtils.isEmpty(str) && str.length() >= 31) {
                    // Each dash-separated part must be a decimal int; a non-numeric part makes
                    // parseInt throw NumberFormatException out of generateId, so no later status
                    // is sent and finished stays false.
                    ArrayList<String> randKeyList = new ArrayList<>();
                    if (!TextUtils.isEmpty(str)) {
                        if (str.contains("-")) {
                            randKeyList.addAll(Arrays.asList(str.split("-")));
                        } else {
                            randKeyList.add(str);
                        }
                    }
                    // Parts are copied end to end in order, four bytes reserved per part.
                    byte[] randKey = new byte[randKeyList.size() * 4];  //每个数字int类型，占4个字节(byte)
                    int iPosition = 0;
                    for (String sKey : randKeyList) {
                        byte[] bKey = ByteUtils.intToBytes(Integer.parseInt(sKey));//把整数（字符串）转换成字节数组
                        System.arraycopy(bKey, 0, randKey, iPosition, bKey.length);//拷贝数组
                        iPosition += bKey.length;
                    }

                    //==========================================动态授权码====================================//
                    //由设备ID再次生成软件ID
                    SignatureVerifier keyVerifier;
                    synchronized (SignatureVerifier.class) {
                        keyVerifier = SignatureVerifier.instance;
                    }
                    byte[] randBtty;
                    synchronized (keyVerifier) {
                        // Computed from the same id bytes as the run number, so its first 8 bytes
                        // are the values shown in that run number.
                        randBtty = RtcmUtil.GetSoftID(nId.getBytes(), nId.getBytes().length);
                    }

                    //生成授权码密钥
                    byte[] sKey = new byte[32];
                    // Each of the first 8 bytes, as an unsigned int, is written in turn; the
                    // 32-byte buffer assumes the same four bytes per int as the randKey sizing.
                    int p = 0;
                    for (int i = 0; i < 8; i++) {
                        byte[] bTemp = ByteUtils.intToBytes(randBtty[i] & 0xFF); // 整数转换成字节数组
                        System.arraycopy(bTemp, 0, sKey, p, bTemp.length);
                        p += bTemp.length;
                    }

                    byte[] mbyGetDynamicCode = nId.getBytes();

                    byte[][] sKeyAll = new byte[][]{
                            randKey,
                            sKey
                    };

                    int keyLenth = 0;
                    for (byte[] bytes : sKeyAll) {
                        keyLenth += bytes.length;
                    }

                    // The key is randKey followed by sKey; an auth code of eight parts gives 32 +
                    // 32 = 64 bytes.
                    byte[] bkey = new byte[keyLenth];
                    int iPosition_ = 0;
                    for (byte[] bytes : sKeyAll) {//2个循环，表示两个字节key合并
                        System.arraycopy(bytes, 0, bkey, iPosition_, bytes.length);
                        iPosition_ += bytes.length;
                    }

                    //==========================================最终授权码调用====================================//
                    //校验授权码：[0]为校验状态，[1]~[4]为授权信息
                    SignatureVerifier licenceVerifier;
                    synchronized (SignatureVerifier.class) {
                        licenceVerifier = SignatureVerifier.instance;
                    }
                    // The id's raw bytes are the data being checked and the combined key is the
                    // key; only bytes 0 to 4 of the result are read.
                    byte[] byLicenceCode = licenceVerifier.verify(bkey, mbyGetDynamicCode, mbyGetDynamicCode.length);
                    boolean licenceCode = (byLicenceCode[0]==0);

                    //==========================================授权码调用检测====================================//
                    //获得授权信息
                    String sLicenseNO = "";
                    // Filled only when bytes 1 and 2 are positive; bytes are signed, so values 128
                    // and above read as negative and fail this test. Example: 1, 2, 3, 4 gives
                    // "12-3-4", since the first two are concatenated as text.
                    if (byLicenceCode[1] > 0 && byLicenceCode[2] > 0) {
                        sLicenseNO = byLicenceCode[1] + "" + byLicenceCode[2] + "-" + byLicenceCode[3] + "-" + byLicenceCode[4];
                    }

                    //根据授权码校验状态回调结果
                    if (byLicenceCode[0] == 0) {
                        this.resultCallback.onResult(10, sLicenseNO);
                    } else if (byLicenceCode[0] == 1 || byLicenceCode[0] == 4 || byLicenceCode[0] == 5) {//授权过期
                        this.resultCallback.onResult(11, sLicenseNO + ",授权校验失败，时间过期");
                    } else if (byLicenceCode[0] == 3) {
                        this.resultCallback.onResult(12, "授权校验失败，序列号检测校验不成功");
                    } else {
                        this.resultCallback.onResult(13, "授权校验失败，其它原因");
                    }
                    // enabled is true only for status 0.
                    rtd.getRtdConfig().enabled = licenceCode;
                } else {
                    //授权码格式错误
                    this.resultCallback.onResult(5, "授权码格式错误!");
                }
            }
        }
        this.finished = true;   //完成当前设备ID的流程
    }
}
