/*
 * Hands routes and single points to three external map apps by building each app's URI scheme and
 * launching an ACTION_VIEW intent limited to that app's package. The route methods take start and
 * end coordinates and names, plus an optional JSON array of stops given as objects with name, lat
 * and lng. Each route method turns those stops into its app's own waypoint format. The marker
 * methods show one named point. Any failure, whether startActivity throws because the app is
 * absent or the stop JSON cannot be parsed, is caught and shown as a short toast asking the user
 * to check that the app is installed.
 */
package cn.gov.zentatra.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.gov.zentatra.MainActivity;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapNavigator {

    /**
     * Names are URI-encoded, but coordinates are appended as raw doubles, so the origin reads e.g.
     * latlng:39.9,116.4.
     */
    public static void startBaiduRoute(MainActivity activity, double startLat, double startLng, String startName, double endLat, double endLng, String endName,String viaPointsJson) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("baidumap://map/direction?");
            sb.append("origin=name:").append(Uri.encode(startName)).append("|latlng:").append(startLat).append(",").append(startLng);
            sb.append("&destination=name:").append(Uri.encode(endName)).append("|latlng:").append(endLat).append(",").append(endLng);
            sb.append("&mode=driving&coord_type=gcj02"); // 传入坐标为GCJ-02坐标系
            sb.append("&src=andr.YOUR_COMPANY.YOUR_APP");
            // 处理途径点（viaPoints）
            if (viaPointsJson != null && !viaPointsJson.isEmpty()) {
                // A string that is not a JSON array throws JSONException here, so the method ends
                // in the install toast rather than launching without stops.
                JSONArray viaPointArray = new JSONArray(viaPointsJson);

                if (viaPointArray.length() > 0) {
                    // 构建包含 viaPoints 的参数对象
                    JSONObject routeJson = new JSONObject();
                    JSONArray viaPointsArray = new JSONArray();

                    // Only the first three stops are copied and later ones are dropped silently.
                    // optDouble yields NaN for a missing lat or lng, and JSONObject.put rejects
                    // NaN by throwing, so such a stop also ends in the toast.
                    for (int i = 0; i < Math.min(viaPointArray.length(), 3); i++) { // 最多3个点
                        JSONObject viaPoint = viaPointArray.getJSONObject(i);
                        JSONObject vp = new JSONObject();
                        vp.put("name", viaPoint.optString("name"));
                        vp.put("lat", viaPoint.optDouble("lat"));
                        vp.put("lng", viaPoint.optDouble("lng"));
                        viaPointsArray.put(vp);
                    }
                    // The stops travel as one JSON object, e.g.
                    // {"viaPoints":[{"name":"A","lat":30.1,"lng":120.2}]}, encoded into a single
                    // query value.
                    routeJson.put("viaPoints", viaPointsArray);
                    // 将 route 对象转为字符串并编码
                    String encodedRoute = Uri.encode(routeJson.toString());
                    sb.append("&viaPoints=").append(encodedRoute);
                }
            }
            Uri uri = Uri.parse(sb.toString());
            // setPackage confines the intent to that one app; if it is not installed,
            // startActivity throws ActivityNotFoundException, which the catch below turns into the
            // toast.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.baidu.BaiduMap");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("请检查百度地图是否安装");
        }
    }

    public static void startAmapRoute(MainActivity activity, double startLat, double startLng, String startName, double endLat, double endLng, String endName,String viaPointsJson) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("amapuri://route/plan/?");
            sb.append("slat=").append(startLat)
                    .append("&slon=").append(startLng)
                    .append("&sname=").append(Uri.encode(startName))
                    .append("&dlat=").append(endLat)
                    .append("&dlon=").append(endLng)
                    .append("&dname=").append(Uri.encode(endName))
                    .append("&dev=0&t=0");
            // 处理途径点（viaPoints）
            if (viaPointsJson != null && !viaPointsJson.isEmpty()) {
                JSONArray viaPointArray = new JSONArray(viaPointsJson);
                int viaPointCount = viaPointArray.length();

                if (viaPointCount > 0) {
                    List<String> names = new ArrayList<>();
                    List<String> lons = new ArrayList<>();
                    List<String> lats = new ArrayList<>();

                    // Unlike the Baidu builder, every stop is forwarded with no cap, and a missing
                    // coordinate is written as "NaN" by String.valueOf instead of throwing.
                    for (int i = 0; i < viaPointCount; i++) {
                        JSONObject viaPoint = viaPointArray.getJSONObject(i);
                        names.add(viaPoint.optString("name"));
                        lons.add(String.valueOf(viaPoint.optDouble("lng")));
                        lats.add(String.valueOf(viaPoint.optDouble("lat")));
                    }

                    // 添加到 URI 参数
                    sb.append("&vian=").append(viaPointCount);
                    sb.append("&vianames=").append(Uri.encode(TextUtils.join("|", names)));
                    sb.append("&vialons=").append(Uri.encode(TextUtils.join("|", lons)));
                    sb.append("&vialats=").append(Uri.encode(TextUtils.join("|", lats)));
                }
            }
            Uri uri = Uri.parse(sb.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("请检查高德地图是否安装");
        }
    }

    public static void startTencentRoute(MainActivity activity, double startLat, double startLng, String startName, double endLat, double endLng, String endName,String viaPointsJson) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("qqmap://map/routeplan?")
                    .append("type=drive")
                    .append("&from=").append(Uri.encode(startName))
                    .append("&fromcoord=").append(startLat).append(",").append(startLng)
                    .append("&to=").append(Uri.encode(endName))
                    .append("&tocoord=").append(endLat).append(",").append(endLng)
                    .append("&referer=YOUR_APP_NAME");

            // 处理途径点（viaPoints）
            if (viaPointsJson != null && !viaPointsJson.isEmpty()) {
                JSONArray viaPointArray = new JSONArray(viaPointsJson);
                int viaPointCount = viaPointArray.length();

                if (viaPointCount > 0) {
                    StringBuilder viaPointsSb = new StringBuilder();
                    // Stops are capped at fifteen; later ones are dropped silently.
                    int maxPoints = Math.min(viaPointCount, 15);

                    for (int i = 0; i < maxPoints; i++) {
                        JSONObject viaPoint = viaPointArray.getJSONObject(i);
                        String name = viaPoint.optString("name");
                        double lat = viaPoint.optDouble("lat");
                        double lng = viaPoint.optDouble("lng");

                        // Each stop becomes name:<encoded name>;coord:lat,lng followed by '|', so
                        // two stops read name:A;coord:30.1,120.2|name:B;coord:30.3,120.4| with a
                        // trailing separator.
                        viaPointsSb.append("name:").append(Uri.encode(name))
                                .append(";coord:").append(lat).append(",").append(lng)
                                .append("|");
                    }
                    // The passes value is appended as built: only the names inside it were
                    // encoded, so ';', ':' and '|' reach the URI unencoded.
                    sb.append("&passes=").append(viaPointsSb.toString());
                }
            }
            Uri uri = Uri.parse(sb.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.tencent.map");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("请检查腾讯地图是否安装");
        }
    }
    /**
     * The same encoded name is used for both the marker title and its content.
     */
    public static void showBaiduMarker(Context context, double lat, double lng, String name) {
        try {
            // 构建 Uri
            String uriString = "baidumap://map/marker?"
                    + "location=" + lat + "," + lng
                    + "&title=" + Uri.encode(name)
                    + "&content=" + Uri.encode(name)
                    + "&coord_type=gcj02" // 坐标系：GCJ-02
                    + "&traffic=on"       // 显示实时路况
                    + "&src=andr.YOUR_COMPANY.YOUR_APP";

            Uri uri = Uri.parse(uriString);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.baidu.BaiduMap"); // 直接指定包名
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("请检查百度地图是否安装");
        }
    }
    /**
     * No coordinate-type parameter is sent here, so lat and lng are passed to the app exactly as
     * given.
     */
    public static void showAmapPoi(Context context, double lat, double lng,
                                        String poiName) {
        try {
            String encodedName = Uri.encode(poiName);
            String uriString = "amapuri://poi/detail?" +
                    "poiname=" + encodedName +
                    "&lat=" + lat +
                    "&lon=" + lng +
                    "&dev=0";
            Uri uri = Uri.parse(uriString);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.autonavi.minimap"); // 高德地图包名
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("请检查高德地图是否安装");
        }
    }
    public static void showTencentMarker(Context context, double lat, double lng, String name) {
        try {
            // 构建 marker 参数
            String markerParams = "coord:" + lat + "," + lng
                    + ";title:" + Uri.encode(name)         // Marker 标题
                    + ";addr:" + Uri.encode(name);         // Marker 地址

            String uriString = "qqmap://map/marker?"
                    + "marker=" + markerParams            // 使用 "marker" 参数单独传递标记信息
                    + "&referer=YOUR_APP_NAME";

            Uri uri = Uri.parse(uriString);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.tencent.map");       // 明确指定腾讯地图包名
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("请检查腾讯地图是否安装");
        }
    }
}
