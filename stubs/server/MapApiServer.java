/*
 * Runs one JDK HttpServer on a loopback port picked at construction, with sub-handlers for the
 * portal, user-centre, map-data and location prefixes and handle for every other path; baseUrl()
 * reads that port, so it holds only from construction until stop(). handle records each request,
 * then tries the app routes, fonts and sprites, then the WMTS query, the x/y/z query and the z/x/y
 * path in that order, and answers from the first that matches. The public volatile fields are read
 * at each request, so a test can change the version, key or APK between calls. A RuntimeException
 * in a route becomes a 500 whose body is the exception's text.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the servers the app talks to (not reachable here), one HTTP server on 127.0.0.1:
 * the app API under /service/ (version, RTD key, crash-log upload), the APK under /files/, and the
 * map hosts: tiles for WMTS (TileMatrix/TileRow/TileCol), &x=&y=&z= and /{z}/{x}/{y} URLs, fonts
 * (fonts/<stack>/<range>.pbf) and sprites (sprite[@2x].json|png). Tile, glyph and sprite bytes are
 * made from what the request names: a PNG coloured by z/x/y, or a vector tile (or glyph set) naming
 * it. Every request is recorded.
 */
public class MapApiServer {
    private static final Pattern WMTS = Pattern.compile("TileMatrix=(\\d+).*TileRow=(\\d+).*TileCol=(\\d+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern XYZ_QUERY = Pattern.compile("[?&]x=(\\d+)&y=(\\d+)&z=(\\d+)");
    private static final Pattern XYZ_PATH = Pattern.compile("/(\\d+)/(\\d+)/(\\d+)\\.(png|pbf|jpg)$");

    private final HttpServer server;
    /** Requests as "METHOD path?query". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The form bodies of the crash-log uploads. */
    public final List<String> crashLogs = new CopyOnWriteArrayList<>();

    public volatile int versionCode = 1;
    public volatile String versionName = "1.0";
    public volatile String rtdKey = "";
    public volatile boolean acceptCrashLogs = true;
    public volatile byte[] apk = new byte[0];
    /** The older version's portal routes. */
    public final PortalRoutes portal = new PortalRoutes();
    /** The user centre under /service/user/. */
    public final UserCenterRoutes userCenter = new UserCenterRoutes();
    /** The offline map-data host, under /mapdata/. */
    public final MapDataHost mapData = new MapDataHost();
    /** The map engine's location host, under /location/. */
    public final LocationHost location = new LocationHost();

    public MapApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.createContext("/PortalManager/", portal);
        server.createContext("/service/user/", userCenter);
        server.createContext("/mapdata/", mapData);
        server.createContext("/location/", location);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String full = query == null ? path : path + "?" + query;
        requests.add(exchange.getRequestMethod() + " " + full);
        byte[] body = read(exchange.getRequestBody());
        try {
            Matcher m;
            if (path.endsWith("/service/app/version")) {
                send(exchange, 200, "application/json", json("{\"appCode\":" + versionCode + ",\"appVersion\":\"" + versionName
                        + "\",\"appUrl\":\"" + baseUrl() + "files/OneMap.apk\",\"appSize\":\"" + apk.length + "B\",\"sumry\":\"新版本\",\"title\":\"更新\"}"));
            } else if (path.endsWith("/service/rtd/key")) {
                send(exchange, 200, "application/json", json("\"" + rtdKey + "\""));
            } else if (path.endsWith("/service/log/crash")) {
                crashLogs.add(new String(body, StandardCharsets.UTF_8));
                send(exchange, 200, "application/json", json(String.valueOf(acceptCrashLogs)));
            } else if (path.endsWith("/files/OneMap.apk")) {
                send(exchange, 200, "application/vnd.android.package-archive", apk);
            } else if (path.contains("/fonts/") && path.endsWith(".pbf")) {
                String stack = URLDecoder.decode(path.replaceAll(".*/fonts/([^/]+)/.*", "$1"), "UTF-8");
                send(exchange, 200, "application/x-protobuf", glyphs(stack, path.substring(path.lastIndexOf('/') + 1)));
            } else if (path.contains("/sprite") && path.endsWith(".json")) {
                int ratio = path.contains("@2x") ? 2 : 1;
                send(exchange, 200, "application/json", ("{\"marker\":{\"x\":0,\"y\":0,\"width\":" + 16 * ratio + ",\"height\":"
                        + 16 * ratio + ",\"pixelRatio\":" + ratio + "}}").getBytes(StandardCharsets.UTF_8));
            } else if (path.contains("/sprite") && path.endsWith(".png")) {
                int size = path.contains("@2x") ? 32 : 16;
                send(exchange, 200, "image/png", png(size, 0xE53935));
            } else if ((m = WMTS.matcher(full)).find()) {
                tile(exchange, full, m.group(1), m.group(3), m.group(2));
            } else if ((m = XYZ_QUERY.matcher(full)).find()) {
                tile(exchange, full, m.group(3), m.group(1), m.group(2));
            } else if ((m = XYZ_PATH.matcher(path)).find()) {
                tile(exchange, full, m.group(1), m.group(2), m.group(3));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void tile(HttpExchange exchange, String url, String z, String x, String y) throws IOException {
        if (url.toLowerCase(Locale.ROOT).contains("pbf")) {
            send(exchange, 200, "application/x-protobuf", vectorTile("tile " + z + "/" + x + "/" + y));
        } else {
            int rgb = (Integer.parseInt(z) * 0x400000 + Integer.parseInt(x) * 0x1F3D + Integer.parseInt(y) * 0x5B) & 0xFFFFFF;
            send(exchange, 200, "image/png", png(8, rgb));
        }
    }

    private static byte[] json(String data) {
        return ("{\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A Mapbox vector tile with one empty layer of the given name (version 2, extent 4096). */
    static byte[] vectorTile(String layerName) {
        ByteArrayOutputStream layer = new ByteArrayOutputStream();
        field(layer, 15, 0, varint(2));
        lengthDelimited(layer, 1, layerName.getBytes(StandardCharsets.UTF_8));
        field(layer, 5, 0, varint(4096));
        ByteArrayOutputStream tile = new ByteArrayOutputStream();
        lengthDelimited(tile, 3, layer.toByteArray());
        return tile.toByteArray();
    }

    /** A glyph set (fontstack name and range) with no glyphs. */
    static byte[] glyphs(String stack, String file) {
        ByteArrayOutputStream fontstack = new ByteArrayOutputStream();
        lengthDelimited(fontstack, 1, stack.getBytes(StandardCharsets.UTF_8));
        lengthDelimited(fontstack, 2, file.replace(".pbf", "").getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream glyphs = new ByteArrayOutputStream();
        lengthDelimited(glyphs, 1, fontstack.toByteArray());
        return glyphs.toByteArray();
    }

    private static void lengthDelimited(ByteArrayOutputStream out, int number, byte[] value) {
        field(out, number, 2, varint(value.length));
        out.write(value, 0, value.length);
    }

    private static void field(ByteArrayOutputStream out, int number, int wireType, byte[] value) {
        byte[] key = varint(number << 3 | wireType);
        out.write(key, 0, key.length);
        out.write(value, 0, value.length);
    }

    private static byte[] varint(int value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
        return out.toByteArray();
    }

    /** A square PNG of one colour. */
    static byte[] png(int size, int rgb) {
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int row = 0; row < size; row++) {
            int at = row * (size * 3 + 1) + 1;
            for (int col = 0; col < size; col++) {
                raw[at++] = (byte) (rgb >> 16);
                raw[at++] = (byte) (rgb >> 8);
                raw[at++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length + 64];
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        byte[] data = new byte[length];
        System.arraycopy(buffer, 0, data, 0, length);
        chunk(png, "IDAT", data);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
