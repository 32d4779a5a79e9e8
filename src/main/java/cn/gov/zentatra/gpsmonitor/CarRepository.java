package cn.gov.zentatra.gpsmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Queries of the vehicle server. Blocking: call them off the main thread. */
public class CarRepository {
    /** The system property that points the mileage query at another server (the local stand-in in tests). */
    public static final String MILEAGE_URL_PROPERTY = "zentatra.carMileageUrl";

    /**
     * The distance in km the car drove between the two times ("yyyy/MM/dd HH:mm:ss"), as the server
     * states it; null when the query fails.
     */
    public static String queryMileage(Context context, String carId, String startTime, String endTime) {
        try {
            String url = System.getProperty(MILEAGE_URL_PROPERTY, "http://www.map.example/PortalManager/car/mileage")
                    + "?id=" + URLEncoder.encode(carId, "UTF-8") + "&start=" + URLEncoder.encode(startTime, "UTF-8")
                    + "&end=" + URLEncoder.encode(endTime, "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject reply = new JSONObject(body.toString("UTF-8"));
            return reply.optInt("code", -1) == 0 ? reply.getString("data") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
