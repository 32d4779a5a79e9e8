/*
 * Exercises the table helpers the screens use: FavoriteTable, MyTravelTable, HistoryBusTable and
 * ConvertDBManager, on Robolectric's SQLite. The helpers keep static in-memory lists, so @Before
 * clears them and the travel tables. Each test writes through the helper, checks the cached view,
 * then clears the caches and checks that the same data comes back from the database.
 */
package cn.gov.zentatra.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.gov.zentatra.AppFixture;
import cn.gov.zentatra.model.FavoriteItem;
import cn.gov.zentatra.model.HistoryItem;
import cn.gov.zentatra.mytravel.TravelTrack;
import cn.gov.zentatra.mytravel.TravelTrackPoint;

import com.calranix.tdtbd09.ConvertDBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The older version's tables as its screens use them: favourites, travel tracks, bus history, and
 * the conversion database. The in-memory lists are static, so each test starts as a fresh app does.
 */
@RunWith(RobolectricTestRunner.class)
public class TablesTest {
    private Context context;

    @Before
    public void freshApp() {
        AppFixture.mountStorage();
        context = RuntimeEnvironment.getApplication();
        FavoriteTable.clearCaches();
        HistoryBusTable.clearCaches();
        MyTravelTable.clearAll(context);
    }

    private static FavoriteItem favorite(String key, String name, String content) {
        // Every favourite gets the same timestamp; with equal times, the expected list puts the
        // one added later first.
        FavoriteItem item = new FavoriteItem(name);
        item.hash = key;
        item.content = content;
        item.datetime = "2024-05-01 10:00";
        return item;
    }

    private static List<String> names(List<FavoriteItem> items) {
        return items.stream().map(item -> item.alias + "=" + item.content).collect(Collectors.toList());
    }

    @Test
    public void favoritesAreKeptByTypeAndKey() {
        FavoriteTable.addItem(context, favorite("poi_1", "天安门", "116.39,39.90"), 0);
        FavoriteTable.addItem(context, favorite("poi_2", "故宫", "116.40,39.92"), 0);
        // The same key under type 1 is a separate entry from the type 0 one.
        FavoriteTable.addItem(context, favorite("poi_1", "1路 天安门", "route"), 1);
        // A favourite without a name is not stored.
        FavoriteTable.addItem(context, favorite("poi_3", " ", "x"), 0);

        assertTrue(FavoriteTable.containsItem(context, 0, "poi_1"));
        assertFalse(FavoriteTable.containsItem(context, 0, "poi_3"));
        assertFalse(FavoriteTable.containsItem(context, 1, "poi_2"));
        assertEquals(List.of("故宫=116.40,39.92", "天安门=116.39,39.90"), names(FavoriteTable.getList(context, 0)));

        // Removal applies to the given type only; the type 1 favourite with the same key remains.
        FavoriteTable.removeItem(context, "poi_1", 0);
        assertFalse(FavoriteTable.containsItem(context, 0, "poi_1"));
        assertTrue(FavoriteTable.containsItem(context, 1, "poi_1"));

        // After a restart the lists come from the database.
        FavoriteTable.clearCaches();
        // Right after clearCaches nothing is cached, until getList reloads from the database.
        assertEquals(0, FavoriteTable.getCachedCount(context, 0, null));
        assertEquals(List.of("故宫=116.40,39.92"), names(FavoriteTable.getList(context, 0)));
        assertEquals(List.of("1路 天安门=route"), names(FavoriteTable.getList(context, 1)));
        assertFalse(FavoriteTable.containsItem(context, 0, "poi_1"));
    }

    private static TravelTrackPoint point(String trackId, double lat, double lng, long time) {
        TravelTrackPoint point = new TravelTrackPoint();
        point.setTrackId(trackId);
        point.setLatitude(lat);
        point.setLongitude(lng);
        point.setTime(time);
        return point;
    }

    @Test
    public void trackIsWrittenAndReadWithItsPoints() {
        TravelTrack track = new TravelTrack();
        track.setTrackId("t1");
        track.setTitle("晨跑");
        track.setDistance(1520.5);
        track.setDuration(600000);
        track.setCalories(88.5f);
        track.setPointCount(3);
        track.setStartName("天安门");
        track.setStartTime("2024-05-01 07:00:00");
        track.setMinAltitude(43.5f);
        track.setMaxSpeed(4.25);
        track.setTrackStatus(TravelTrack.STATUS_FINISH);
        assertTrue(MyTravelTable.saveTrack(context, track));
        TravelTrack recording = new TravelTrack();
        recording.setTrackId("t2");
        recording.setTrackStatus(TravelTrack.STATUS_RECORDING);
        assertTrue(MyTravelTable.saveTrack(context, recording));

        // Points are saved out of time order (3000, 1000, 2000) and read back in time order:
        // 39.90, then 116.395, then 39.92.
        assertTrue(MyTravelTable.savePoint(context, point("t1", 39.92, 116.40, 3000)));
        assertTrue(MyTravelTable.savePoint(context, point("t1", 39.90, 116.39, 1000)));
        assertTrue(MyTravelTable.savePoint(context, point("t1", 39.91, 116.395, 2000)));
        // A point of no track is refused.
        assertFalse(MyTravelTable.savePoint(context, point(null, 1, 1, 4000)));

        TravelTrack read = MyTravelTable.getTrack(context, "t1");
        assertEquals("晨跑", read.getTitle());
        assertEquals(1520.5, read.getDistance(), 0);
        assertEquals(600000, read.getDuration());
        assertEquals(88.5f, read.getCalories(), 0);
        assertEquals(3, read.getPointCount());
        assertEquals("天安门", read.getStartName());
        assertEquals(43.5f, read.getMinAltitude(), 0);
        assertEquals(4.25, read.getMaxSpeed(), 0);
        List<TravelTrackPoint> points = MyTravelTable.getTrackPoints(context, "t1");
        assertEquals(3, points.size());
        assertEquals(39.90, points.get(0).getLatitude(), 0);
        assertEquals(116.395, points.get(1).getLongitude(), 0);
        assertEquals(39.92, points.get(2).getLatitude(), 0);
        assertTrue(MyTravelTable.deletePoint(context, points.get(0)));
        assertEquals(2, MyTravelTable.getTrackPoints(context, "t1").size());

        // Only finished tracks are listed, so the recording track t2 is left out.
        List<TravelTrack> finished = MyTravelTable.getFinishedTracks(context, null);
        assertEquals(1, finished.size());
        assertEquals("t1", finished.get(0).getTrackId());

        read.setTitle("晨跑二");
        assertTrue(MyTravelTable.updateTrack(context, read));
        assertEquals("晨跑二", MyTravelTable.getTrack(context, "t1").getTitle());
        // Deleting the track also removes its points.
        MyTravelTable.deleteTrack(context, read);
        assertNull(MyTravelTable.getTrack(context, "t1"));
        assertTrue(MyTravelTable.getTrackPoints(context, "t1").isEmpty());
    }

    private static HistoryItem searched(String word, String code) {
        HistoryItem item = new HistoryItem();
        item.word = word;
        item.code = code;
        return item;
    }

    private static List<String> words(List<HistoryItem> items) {
        return items.stream().map(item -> item.kind + ":" + item.word).collect(Collectors.toList());
    }

    @Test
    public void busHistoryKeepsTypedListsNewestFirst() {
        HistoryBusTable.addItem(context, searched("1路", "110"), 0);
        HistoryBusTable.addItem(context, searched("2路", "120"), 0);
        HistoryBusTable.addItem(context, searched("西单", "s1"), 1);
        // Searching the same line again makes it the newest entry without a second copy, and the
        // empty word is not stored.
        HistoryBusTable.addItem(context, searched("1路", "110"), 0);
        HistoryBusTable.addItem(context, searched("", "x"), 0);

        // Each list ends with a kind-0 clear-history row after the kind-1 entries. A blank query
        // lists everything, and "2" narrows it to 2路 with no trailing row.
        assertEquals(List.of("1:1路", "1:2路", "0:清除历史记录"), words(HistoryBusTable.search(context, "", 0)));
        assertEquals(List.of("1:西单", "0:清除历史记录"), words(HistoryBusTable.search(context, " ", 1)));
        assertEquals(List.of("1:2路"), words(HistoryBusTable.search(context, "2", 0)));

        HistoryBusTable.clearCaches();
        HistoryBusTable.loadCache(context, 0);
        HistoryBusTable.loadCache(context, 1);
        assertEquals(List.of("1:1路", "1:2路", "0:清除历史记录"), words(HistoryBusTable.search(context, "", 0)));
        assertEquals(List.of("1:西单", "0:清除历史记录"), words(HistoryBusTable.search(context, "", 1)));
        // Searched again after the reload, a line stays one entry with its own code.
        HistoryBusTable.addItem(context, searched("1路", "110"), 0);
        List<HistoryItem> again = HistoryBusTable.search(context, "", 0);
        assertEquals(List.of("1:1路", "1:2路", "0:清除历史记录"), words(again));
        assertEquals("110", again.get(0).code);
    }

    @Test
    public void busHistoryKeepsTheFiftyNewest() {
        // After 52 adds the list shows 50 entries plus the clear-history row: 站52 at index 0 and
        // 站3 at index 49, with 站1 and 站2 dropped. After the reload it is the same, so the database
        // keeps only 50 too.
        for (int i = 1; i <= 52; i++) {
            HistoryBusTable.addItem(context, searched("站" + i, "c" + i), 1);
        }
        List<HistoryItem> shown = HistoryBusTable.search(context, "", 1);
        assertEquals(51, shown.size());
        assertEquals("站52", shown.get(0).word);
        assertEquals("站3", shown.get(49).word);

        HistoryBusTable.clearCaches();
        HistoryBusTable.loadCache(context, 1);
        shown = HistoryBusTable.search(context, "", 1);
        assertEquals(51, shown.size());
        assertEquals("站3", shown.get(49).word);
    }

    @Test
    public void conversionDatabaseIsCopiedOnceAndRestoredOnForce() {
        // The local_note table marks the local copy: a plain reopen must keep it, while
        // reopenDatabase(true) copies the shipped file again, without the table.
        ConvertDBManager manager = new ConvertDBManager(context);
        SQLiteDatabase db = manager.openDatabase();
        db.execSQL("CREATE TABLE local_note (text TEXT)");
        manager.close();

        // Opening again keeps the local copy; a forced reopen copies the shipped database afresh.
        db = manager.openDatabase();
        assertTrue(db.isOpen());
        assertEquals(1, count(db));
        manager.close();
        db = manager.reopenDatabase(true);
        assertEquals(0, count(db));
        manager.close();
    }

    private static int count(SQLiteDatabase db) {
        // Counts tables named local_note in sqlite_master, giving 1 if the marker exists and 0 if
        // it does not.
        try (android.database.Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE name = ?", new String[]{"local_note"})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
