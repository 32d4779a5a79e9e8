package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the offline map-data host (not reachable here), under /mapdata/ of MapApiServer.
 * "citylist": a JSON list of two maps (mid 0 and 1), each with top-level cities and provinces
 * holding cities, every city with its data size and version; "<mid>/<id>/<version>.dat": that
 * city's data, made from the request (a line naming it, then bytes that follow from it), from the
 * offset of a "Range: bytes=N-" header on. Each request runs on its own thread and is recorded
 * with its range.
 */
public class MapDataHost implements HttpHandler {
    /** Map, id and name of the top-level cities; provinces add ":id name,id name" of their cities. */
    private static final String[] ENTRIES = {
            "0:0:全国", "0:11:北京市", "0:13:河北省:1301 石家庄市,1302 唐山市", "0:37:山东省:3701 济南市,3702 青岛市",
            "1:0:全国", "1:12:天津市", "1:44:广东省:4401 广州市,4403 深圳市"};
    private static final Pattern DATA = Pattern.compile("/mapdata/(\\d+)/(\\d+)/(\\d+)\\.dat");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    /** The version of every city's data; raise it to publish new data. */
    public volatile int version = 1;
    /** At 0 or more, data stops at this byte of a file until it changes (a stalled link). */
    public volatile long holdAt = -1;
    /** Requests as "GET path" with " bytes=N-" when a range was asked. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "mapdata");
        thread.setDaemon(true);
        return thread;
    });

    /** A city's data size: 300 KiB and more by its id, a little more for each version. */
    private static int size(int id, int version) {
        return (id % 7 + 1) * 300 * 1024 + version * 10;
    }

    @Override
    public void handle(HttpExchange exchange) {
        threads.execute(() -> {
            try (HttpExchange ex = exchange) {
                serve(ex);
            } catch (IOException | InterruptedException e) {
                // the app hung up (a paused download)
            }
        });
    }

    private void serve(HttpExchange exchange) throws IOException, InterruptedException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        requests.add(exchange.getRequestMethod() + " " + path + (range == null ? "" : " " + range));
        Matcher m = DATA.matcher(path);
        if (path.equals("/mapdata/citylist")) {
            byte[] json = cityList().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, json.length);
            exchange.getResponseBody().write(json);
        } else if (m.matches() && cityList().matches(".*\"mid\":" + m.group(1) + ",\"id\":" + m.group(2) + ",\"name\":\"[^\"]*\",\"size\".*")) {
            int id = Integer.parseInt(m.group(2));
            byte[] data = data(path, size(id, Integer.parseInt(m.group(3))));
            Matcher r = RANGE.matcher(range == null ? "" : range);
            int from = r.matches() ? Math.min(Integer.parseInt(r.group(1)), data.length) : 0;
            if (from > 0) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            }
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, data.length - from);
            OutputStream out = exchange.getResponseBody();
            for (int at = from; at < data.length; ) {
                long hold = holdAt;
                if (hold >= 0 && at >= hold) {
                    Thread.sleep(5);
                    continue;
                }
                int n = (int) Math.min(Math.min(8192, data.length - at), hold >= 0 ? hold - at : Long.MAX_VALUE);
                out.write(data, at, n);
                out.flush();
                at += n;
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
    }

    private String cityList() {
        StringBuilder json = new StringBuilder("[");
        for (String entry : ENTRIES) {
            String[] parts = entry.split(":");
            json.append(json.length() > 1 ? "," : "");
            if (parts.length == 3) {
                json.append(city(parts[0], parts[1], parts[2]));
                continue;
            }
            json.append("{\"mid\":").append(parts[0]).append(",\"id\":").append(parts[1]).append(",\"name\":\"")
                    .append(parts[2]).append("\",\"cities\":[");
            String[] cities = parts[3].split(",");
            for (int i = 0; i < cities.length; i++) {
                String[] city = cities[i].split(" ");
                json.append(i > 0 ? "," : "").append(city(parts[0], city[0], city[1]));
            }
            json.append("]}");
        }
        return json.append("]").toString();
    }

    private String city(String mid, String id, String name) {
        return "{\"mid\":" + mid + ",\"id\":" + id + ",\"name\":\"" + name + "\",\"size\":"
                + size(Integer.parseInt(id), version) + ",\"version\":" + version + "}";
    }

    /** The data of the city the path names: the path on a line, then bytes made from it. */
    private static byte[] data(String path, int size) {
        byte[] data = new byte[size];
        byte[] head = (path + "\n").getBytes(StandardCharsets.UTF_8);
        int seed = path.hashCode();
        for (int i = 0; i < size; i++) {
            data[i] = i < head.length ? head[i] : (byte) (seed + i * 31 + (i >> 8));
        }
        return data;
    }
}
