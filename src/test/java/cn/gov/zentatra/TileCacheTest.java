/*
 * Tests of the app's offline map data, driven through the page bridge inherited from AppFixture.
 * Bridge calls run off the main thread through offMain, and because downloads are asynchronous,
 * results are polled with await. Checks read the tile table directly through Room's SQLite handle
 * and count the tile requests the server logged. count() returns 0 while the table is missing, so
 * the same condition works before a download creates the table and after a cancel drops it.
 * settledRequests() waits for the request log to stop growing before a step's effect is measured.
 */
package cn.gov.zentatra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.webkit.WebResourceResponse;

import androidx.sqlite.db.SupportSQLiteDatabase;

import cn.gov.zentatra.room.AppDatabase;
import cn.gov.zentatra.util.FileUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.net.URL;

/** Offline map data: region caches, the browse cache, fonts and sprites, and clearing them. */
public class TileCacheTest extends AppFixture {
    /**
     * The tile table used by service w-1 in these tests; queries name it directly.
     */
    private static final String TABLE = "TbTile_WMTS_imgw1_w_1";

    /**
     * Raw SQL access to the app's Room database, reached through the activity's view model and
     * model.
     */
    private SupportSQLiteDatabase db() {
        return activity.getViewModel().getModel().getRoomDatabase(AppDatabase.class).getDB();
    }

    private int count(String where, Object... args) {
        return unchecked(() -> {
            if (!tableExists()) {
                return 0;
            }
            // The where clause is concatenated and only its values are bound, so only clauses
            // written in this test belong there.
            try (Cursor c = db().query("SELECT COUNT(*) FROM " + TABLE + " WHERE " + where, args)) {
                c.moveToFirst();
                return c.getInt(0);
            }
        });
    }

    private void register() throws Exception {
        register(MapServiceTest.wmtsService(server.baseUrl(), "w-1"));
    }

    private void register(String service) throws Exception {
        // Success needs both the bridge's true result and the service reloaded into the view
        // model's list and the activity's map services, each holding exactly one.
        assertTrue(offMain(() -> bridge.createMapService(service)));
        await("the service loaded from the database", () -> activity.getViewModel().getServiceList().getValue() != null
                && activity.getViewModel().getServiceList().getValue().size() == 1 && activity.getMapServices().size() == 1);
    }

    private long wmtsRequests() {
        // Every logged request for a WMTS tile counts, repeats included.
        return server.requests.stream().filter(r -> r.contains("img_c/wmts")).count();
    }

    /** The tile requests once the server has had none for half a second. */
    private long settledRequests() throws InterruptedException {
        // Loop: seen takes the count, and after 500 ms the loop ends only if the count has not
        // moved; for counts 40, 75, 75 the second check passes and 75 is returned.
        long seen;
        do {
            seen = wmtsRequests();
            Thread.sleep(500);
        } while (seen != wmtsRequests());
        return seen;
    }

    /**
     * In these tests action 2 pauses, 3 cancels and 0 deletes the service.
     */
    private void cacheTile(String services, int action) throws Exception {
        offMain(() -> {
            bridge.cacheTile(services, action);
            return null;
        });
    }

    @Test
    public void regionIsDownloadedRenamedAndDeletedWithItsTiles() throws Exception {
        register();
        String region = new JSONObject().put("id", "r1").put("serviceId", "w-1").put("name", "北京")
                .put("minX", 100).put("minY", 30).put("maxX", 120).put("maxY", 45).toString();
        // A region without its service id is refused.
        assertFalse(offMain(() -> bridge.cacheRegion("{\"id\":\"r0\"}", 1)));
        // Action 1 starts downloading the region's tiles.
        assertTrue(offMain(() -> bridge.cacheRegion(region, 1)));

        // Levels 3 and 4 of the 4326 grid: one tile at level 3, two at level 4; ids are level-x-y.
        await("every tile of the region stored", () -> count("region_id = ?", "r1") == 3);
        assertEquals(3, count("id IN (?, ?, ?)", "3-6-1", "4-12-2", "4-13-2"));
        // The path of a logged level-4 tile request is fetched again, so the stored blob can be
        // compared byte for byte with what the server serves.
        String anyTile = server.requests.stream().filter(r -> r.contains("TileMatrix=4")).findFirst().get().substring(4);
        byte[] served = bytes(new URL(server.baseUrl() + anyTile.substring(1)).openStream());
        assertEquals(1, count("data = ?", (Object) served));

        // Same id r1, so action 2 updates the stored region's name.
        assertTrue(offMain(() -> bridge.cacheRegion(new JSONObject(region).put("name", "北京市").toString(), 2)));
        await("region renamed", () -> "北京市".equals(uncheckedRegionName()));

        // Action 0 removes the region together with every tile tagged with its id.
        assertTrue(offMain(() -> bridge.cacheRegion(region, 0)));
        await("region tiles deleted", () -> count("region_id = ?", "r1") == 0);
        assertTrue(offMain(() -> activity.getViewModel().getModel().getRegionsByServiceId("w-1").isEmpty()));
    }

    @Test
    public void browsedTilesAreKeptAndServedOffline() throws Exception {
        register();
        offMain(() -> {
            // Enables keeping tiles that the page loads while browsing.
            bridge.initBrowseCache(true);
            return null;
        });
        String tile = server.baseUrl() + "img_c/wmts?SERVICE=WMTS&REQUEST=GetTile&TILEMATRIXSET=c&FORMAT=tiles&TileMatrix=5&TileRow=7&TileCol=9";
        assertNull("online, the WebView fetches the tile itself", pageRequest(tile));
        // TileMatrix 5, TileCol 9 and TileRow 7 give id 5-9-7, so the column is the x part of the
        // id.
        await("the browsed tile stored", () -> count("id = ?", "5-9-7") == 1);

        // Offline, the same request is answered from the table as a PNG.
        setOnline(false);
        WebResourceResponse cached = pageRequest(tile);
        assertEquals("image/png", cached.getMimeType());
        assertArrayEquals(bytes(new URL(tile).openStream()), bytes(cached.getData()));
        WebResourceResponse unknown = pageRequest(tile.replace("TileCol=9", "TileCol=10"));
        // A tile never browsed gets an empty body rather than null, so offline the WebView gets an
        // answer instead of fetching it.
        assertEquals(0, bytes(unknown.getData()).length);
    }

    @Test
    public void fontsAndSpritesAreCachedAndFoundOffline() throws Exception {
        String font = server.baseUrl() + "fonts/Noto Sans/0-255.pbf";
        // Online the WebView loads the font itself, while the app saves a copy under the fonts
        // directory for that font stack.
        assertNull(pageRequest(font));
        File cachedFont = new File(FileUtils.getFontsDir("Noto Sans") + "0-255.pbf");
        await("font cached", () -> cachedFont.length() > 0);
        assertTrue(offMain(() -> bridge.createMapService(new JSONObject().put("id", "v1").put("name", "basic").put("type", "20")
                .put("styleJsonString", MapServiceTest.styleJson(server.baseUrl())).toString())));
        // Creating a service named basic saves its sprites under the sprite directory for that
        // name.
        File sprite = new File(FileUtils.getSpriteDir("basic") + "sprite@2x.png");
        File spriteJson = new File(FileUtils.getSpriteDir("basic") + "sprite.json");
        await("sprites cached", () -> sprite.length() > 0 && spriteJson.length() > 0);

        setOnline(false);
        assertArrayEquals(java.nio.file.Files.readAllBytes(cachedFont.toPath()), bytes(pageRequest(font).getData()));
        WebResourceResponse png = pageRequest(server.baseUrl() + "sprites/basic/sprite@2x.png");
        assertEquals("image/png", png.getMimeType());
        assertArrayEquals(java.nio.file.Files.readAllBytes(sprite.toPath()), bytes(png.getData()));
        assertEquals("application/json", pageRequest(server.baseUrl() + "sprites/basic/sprite.json").getMimeType());
        // A path with .. gets null rather than a file from outside the cache.
        assertNull("a path that leaves the cache is not served", pageRequest(server.baseUrl() + "fonts/../0-255.pbf"));
    }

    @Test
    public void tileCachesArePausedCancelledDeletedAndCleared() throws Exception {
        // Levels 3 to 9 of the region: about 900 tiles, so that each step meets downloads still queued.
        String service = new JSONObject(MapServiceTest.wmtsService(server.baseUrl(), "w-1")).put("endLevel", 9).toString();
        register(service);
        String region = new JSONObject().put("id", "r1").put("serviceId", "w-1").put("minX", 100).put("minY", 30).put("maxX", 120).put("maxY", 45).toString();
        // cacheTile acts on the services and tile tables named in this JSON.
        String services = "[{\"id\":\"w-1\",\"dataList\":[{\"tileTableName\":\"" + TABLE + "\"}]}]";
        assertTrue(offMain(() -> bridge.cacheRegion(region, 1)));
        await("downloads running", () -> wmtsRequests() > 0);
        // Pause drops the queued downloads and queues the region again: no tile is fetched twice over.
        cacheTile(services, 2);
        long fetched = settledRequests();
        int tiles = count("region_id = ?", "r1");
        // Over 800 rows means the paused region was queued again and ran on.
        assertTrue(tiles > 800);
        // Fewer than two requests per stored tile bound the refetching; with 900 tiles, up to 1799
        // requests pass.
        assertTrue(fetched + " requests for " + tiles + " tiles", fetched < 2L * tiles);

        // Cancel stops the queued downloads and drops the table, which no late tile brings back.
        assertTrue(offMain(() -> bridge.cacheRegion(new JSONObject(region).put("id", "r2").toString(), 1)));
        await("downloads running", () -> wmtsRequests() > fetched);
        cacheTile(services, 3);
        // Fewer new requests than a full region show that the cancel cut the queue short.
        assertTrue(settledRequests() - fetched < tiles);
        assertFalse(unchecked(this::tableExists));
        // Cancel keeps the service's data-service entry; only the table goes.
        assertEquals(1, (int) offMain(() -> activity.getViewModel().getModel().getDataServicesByServiceId("w-1").size()));

        cacheTile(services, 0);
        await("delete removes the service", () -> activity.getMapServices().isEmpty());
        assertTrue(offMain(() -> activity.getViewModel().getModel().getDataServicesByServiceId("w-1").isEmpty()));

        register(service);
        assertTrue(offMain(() -> bridge.cacheRegion(region, 1)));
        await("downloads running", () -> count("region_id = ?", "r1") > 0);
        File font = new File(FileUtils.getFontsDir("Noto Sans") + "0-255.pbf");
        // A one-byte font file gives the clear a font to remove, checked at the end.
        java.nio.file.Files.write(font.toPath(), new byte[]{1});
        offMain(() -> {
            bridge.clearCacheTile();
            return null;
        });
        // Waiting for quiet lets any late tile write happen before the table's absence is checked.
        settledRequests();
        assertFalse(unchecked(this::tableExists));
        assertTrue(offMain(() -> activity.getViewModel().getModel().getDataServicesByServiceId("w-1").isEmpty()));
        assertFalse(font.exists());
    }

    private boolean tableExists() {
        try (Cursor c = db().query("SELECT name FROM sqlite_master WHERE name = ?", new Object[]{TABLE})) {
            // moveToFirst is true only when sqlite_master has a row with that name.
            return c.moveToFirst();
        }
    }

    private String uncheckedRegionName() {
        return unchecked(() -> activity.getViewModel().getModel().getRegionsByServiceId("w-1").get(0).name);
    }

    /**
     * Checked exceptions from offMain become IllegalStateException, so reads fit in await
     * conditions and other lambdas that cannot throw.
     */
    private <T> T unchecked(java.util.concurrent.Callable<T> read) {
        try {
            return offMain(read);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
