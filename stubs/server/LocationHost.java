package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the map engine's location host (MapOption.locationHost, not reachable here), under
 * /location/ of MapApiServer. It takes form posts and records each one's fields; a cell lookup
 * ("lac" and "cid") is answered "latitude,longitude,accuracy", worked out from the cell:
 * 18 + (lac mod 3600) / 100 degrees north, 73 + (cid mod 6200) / 100 east, 100 to 900 m; any other
 * post "ok".
 */
public class LocationHost implements HttpHandler {
    /** The fields of every post, in order. */
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : new String(MapApiServer.read(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        received.add(fields);
        String answer = "ok";
        if (fields.containsKey("lac") && fields.containsKey("cid")) {
            int lac = Integer.parseInt(fields.get("lac"));
            int cid = Integer.parseInt(fields.get("cid"));
            answer = String.format(Locale.ROOT, "%.2f,%.2f,%d", 18 + lac % 3600 / 100.0, 73 + cid % 6200 / 100.0, 100 + (lac + cid) % 9 * 100);
        }
        MapApiServer.send(exchange, 200, "text/plain", answer.getBytes(StandardCharsets.UTF_8));
    }
}
