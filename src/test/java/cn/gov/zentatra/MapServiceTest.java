/*
 * Registers map services through the page's bridge and checks how the app stores and lists them.
 * Tile services become one data-service row each. A vector style JSON becomes its stored style
 * plus one data service per usable layer. The page reads the services back as JSON lists grouped
 * by service type, and reads a style by id. The two builder methods are shared with
 * MainScreenTest, which registers the same tile service.
 */
package cn.gov.zentatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.gov.zentatra.room.entity.TbMapDataService;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

/** Registering map services from the page and listing them back. */
public class MapServiceTest extends AppFixture {
    /**
     * serviceName drops the hyphens from the id, so w-1 gives imgw1. Levels 3 to 4 bound the tiles
     * the service offers.
     */
    static String wmtsService(String base, String id) throws Exception {
        return new JSONObject().put("id", id).put("name", "img").put("serviceName", "img" + id.replace("-", ""))
                .put("type", "0").put("serviceType", 0).put("startLevel", 3).put("endLevel", 4)
                .put("url", base + "img_c/wmts?SERVICE=WMTS&REQUEST=GetTile&TILEMATRIXSET=c&FORMAT=tiles&TileMatrix={z}&TileRow={y}&TileCol={x}")
                .toString();
    }

    /**
     * Four layers over two vector sources: a background, two visible layers, and one marked
     * visibility none. Ids and sources are fixed so that the data-service count can be checked.
     */
    static String styleJson(String base) {
        return "{\"version\":8,\"name\":\"basic\",\"sprite\":\"" + base + "sprites/basic/sprite\","
                + "\"sources\":{\"roads\":{\"type\":\"vector\",\"tiles\":[\"" + base + "vt/{z}/{x}/{y}.pbf\"]},"
                + "\"water\":{\"type\":\"vector\",\"tiles\":[\"" + base + "water/{z}/{x}/{y}.pbf\"]}},"
                + "\"layers\":[{\"id\":\"background\",\"source\":\"roads\",\"layout\":{\"visibility\":\"visible\"}},"
                + "{\"id\":\"road\",\"source\":\"roads\",\"layout\":{\"visibility\":\"visible\"}},"
                + "{\"id\":\"lake\",\"source\":\"water\"},"
                + "{\"id\":\"hidden\",\"source\":\"roads\",\"layout\":{\"visibility\":\"none\"}}]}";
    }

    @Test
    public void servicesAreRegisteredWithTheirSourcesAndStylesAndListedBack() throws Exception {
        String base = server.baseUrl();
        assertTrue(offMain(() -> bridge.createMapService(wmtsService(base, "w-1"))));
        String vector = new JSONObject().put("id", "v1").put("name", "basic").put("type", "20").put("serviceType", 1)
                .put("styleJsonString", styleJson(base)).toString();
        assertTrue(offMain(() -> bridge.createMapService(vector)));
        // Mistakes the bridge checks for: an id already registered, and no id.
        assertFalse(offMain(() -> bridge.createMapService(wmtsService(base, "w-1"))));
        assertFalse(offMain(() -> bridge.createMapService("{\"name\":\"no id\",\"type\":\"0\"}")));

        List<TbMapDataService> wmts = offMain(() -> activity.getViewModel().getModel().getDataServicesByServiceId("w-1"));
        assertEquals(1, wmts.size());
        // The tile table name joins the WMTS type, the service name imgw1, and the id with its
        // hyphen turned into an underscore (w_1).
        assertEquals("TbTile_WMTS_imgw1_w_1", wmts.get(0).tileTableName);
        // The visible layers with a source other than the background give a data source each; a
        // layer without a layout is visible, as the style format has it.
        assertEquals(2, (int) offMain(() -> activity.getViewModel().getModel().getDataServicesByServiceId("v1").size()));
        // The style JSON is stored unchanged, so it compares equal to the registered string.
        assertEquals(styleJson(base), offMain(() -> activity.getViewModel().getModel().getStyleById("v1").styleJson));
        // The activity's list is filled from the database asynchronously, so the test waits for
        // both services and the tile service's single data row.
        await("services listed from the database", () -> activity.getMapServices().size() == 2
                && activity.getMapServices().get(0).dataList != null && activity.getMapServices().get(0).dataList.size() == 1);
        // list0 holds the type-0 tile service and list1 the vector service, so the page can tell
        // the two kinds apart.
        JsonObject lists = JsonParser.parseString(bridge.getMapService()).getAsJsonObject();
        assertEquals("w-1", lists.getAsJsonArray("list0").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("v1", lists.getAsJsonArray("list1").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(styleJson(base), bridge.getMapStyle("v1"));
        // An unknown style id gives an empty string, not null.
        assertEquals("", bridge.getMapStyle("none"));
        // The page saves an edited style and asks for it again.
        offMain(() -> {
            // The edit must reach both the in-memory copy read through getMapStyle and the stored
            // style row, as the two checks after it show.
            bridge.updateStyleJson("v1", "{\"version\":8}");
            return null;
        });
        assertEquals("{\"version\":8}", bridge.getMapStyle("v1"));
        assertEquals("{\"version\":8}", offMain(() -> activity.getViewModel().getModel().getStyleById("v1").styleJson));
    }
}
