package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the older version's portal server (not reachable here), under /PortalManager/ of
 * {@link MapApiServer}: the launch log (log/launch?value=JSON), the feedback post (feedback/add, a
 * JSON body whose "value" is the feedback as a JSON string), the page that lists a user's feedback
 * (mobile/page/Feedback.html?userid=) and the vehicle server's mileage query
 * (car/mileage?id=&start=&end=), worked out from the track points held for each car.
 */
public class PortalRoutes implements HttpHandler {
    /** The launch reports, each the decoded "value" with the raw "domain" added under "domain_param". */
    public final List<JSONObject> launchLogs = new CopyOnWriteArrayList<>();
    /** The feedback taken, each the decoded "value" with the post's "UserID". */
    public final List<JSONObject> feedbacks = new CopyOnWriteArrayList<>();
    /** Mileage queries as "id start end". */
    public final List<String> mileageQueries = new CopyOnWriteArrayList<>();
    /** Each car's track points: {epoch ms, latitude, longitude}. */
    public final Map<String, List<double[]>> carTracks = new ConcurrentHashMap<>();
    /** When set, the feedback post is refused with this message. */
    public volatile String feedbackRefusal;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                query.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        try {
            if (path.endsWith("/log/launch")) {
                JSONObject log = new JSONObject(query.get("value"));
                launchLogs.add(log.put("domain_param", query.get("domain")));
                send(exchange, "application/json", "{\"code\":0}");
            } else if (path.endsWith("/feedback/add")) {
                JSONObject post = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONObject feedback = new JSONObject(post.getString("value")).put("UserID", post.getString("UserID"));
                if (feedbackRefusal != null) {
                    send(exchange, "application/json", new JSONObject().put("code", 1).put("message", feedbackRefusal).toString());
                } else {
                    feedbacks.add(feedback);
                    send(exchange, "application/json", "{\"code\":0,\"message\":\"ok\"}");
                }
            } else if (path.endsWith("/mobile/page/Feedback.html")) {
                StringBuilder page = new StringBuilder("<html><body><h3>我的反馈</h3><ul>");
                for (JSONObject feedback : feedbacks) {
                    if (feedback.getString("USERID").equals(query.get("userid"))) {
                        page.append("<li>").append(feedback.getString("TITLE")).append("</li>");
                    }
                }
                send(exchange, "text/html; charset=utf-8", page.append("</ul></body></html>").toString());
            } else if (path.endsWith("/car/mileage")) {
                mileageQueries.add(query.get("id") + " " + query.get("start") + " " + query.get("end"));
                List<double[]> track = carTracks.get(query.get("id"));
                String reply = track == null ? new JSONObject().put("code", 1).put("message", "no such car").toString()
                        : new JSONObject().put("code", 0).put("data", mileage(track, query.get("start"), query.get("end"))).toString();
                send(exchange, "application/json", reply);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (JSONException | ParseException | NullPointerException e) {
            exchange.sendResponseHeaders(400, -1);
        }
        exchange.close();
    }

    /** The km driven between the times, over the points in that range, to two decimals. */
    private static String mileage(List<double[]> track, String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ROOT);
        long from = format.parse(start).getTime();
        long to = format.parse(end).getTime();
        double km = 0;
        double[] last = null;
        for (double[] point : track) {
            if (point[0] >= from && point[0] <= to) {
                if (last != null) {
                    km += haversineKm(last[1], last[2], point[1], point[2]);
                }
                last = point;
            }
        }
        return String.format(Locale.ROOT, "%.2f", km);
    }

    private static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0088 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
