package cn.gov.zentatra.gpsmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Queries of the vehicle server. Blocking: call them off the main thread. */
public class CarRepository {
    /** The system property that points the mileage query at another server (the local stand-in in tests). */
    public static final String MILEAGE_URL_PROPERTY = "zentatra.carMileageUrl";
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * The distance in km the car drove between the two times ("yyyy/MM/dd HH:mm:ss"), as the server
     * states it; null when the query fails.
     */
    public static String queryMileage(Context context, String carId, String startTime, String endTime) {
        HttpUrl url = HttpUrl.get(System.getProperty(MILEAGE_URL_PROPERTY, "http://www.map.example/PortalManager/car/mileage"))
                .newBuilder().addQueryParameter("id", carId).addQueryParameter("start", startTime)
                .addQueryParameter("end", endTime).build();
        try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            JSONObject reply = new JSONObject(response.body().string());
            return reply.optInt("code", -1) == 0 ? reply.getString("data") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
