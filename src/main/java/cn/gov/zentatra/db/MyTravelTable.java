/*
 * Stores travel tracks and their recorded points in two SQLite tables, traveltrack and
 * traveltrackpoint, which are linked by traveltrackpoint.trackid holding a track's guid. Each
 * public static method builds its own MyTravelTable, which opens the database and creates both
 * tables if absent, then calls one private row method and closes the helper before returning. The
 * private methods share the open database field and each returns early with false, 0, null or an
 * unchanged list when the database is not open. Reads copy cursor columns by position into
 * TravelTrack or TravelTrackPoint objects, and writes build ContentValues from their getters.
 */
package cn.gov.zentatra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import cn.gov.zentatra.mytravel.TravelTrack;
import cn.gov.zentatra.mytravel.TravelTrackPoint;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * MyTravel table database support
 * 
 */
public class MyTravelTable {

	/**
	 * Log tag passed to every Log.e call in the row methods' catch blocks.
	 */
	static final String TAG = "MyTravelTable";

	public static final int LIMIT = 10;

	/**
	 * Connection obtained from dbHelper in open(); each private method checks isOpen() on it
	 * before any query.
	 */
	private SQLiteDatabase database;
	/**
	 * Helper that supplies the database; close() closes it rather than the database field.
	 */
	private ExternalDBHelp dbHelper;

	/**
	 * Context handed to ExternalDBHelp in open(), so it must be set before open() runs.
	 */
	public Context context;

	/**
	 * The constructor opens the database at once, so each instance holds a connection until
	 * close() is called on it.
	 */
	public MyTravelTable(Context context) {
		this.context = context;
		open();
	}

	//统计轨迹点数量
	public static int countPoints(Context context, String trackID) {
		// The count comes from a fresh instance that is closed before the number is returned.
		MyTravelTable tt = new MyTravelTable(context);
		int num = tt.countTrackPoints(trackID);
		tt.close();
		return num;
	}
	
	
	/**
	 * Counts the point rows whose trackid equals trackID. Any exception is printed and 0 is
	 * returned, so 0 can mean no points or a failed query.
	 */
	private int countTrackPoints(String trackID) { 
		if (!database.isOpen())
			return 0;
		try {
			String selection = "(trackid=?)";
			// guid is the primary key of traveltrackpoint, so the distinct query returns one row
			// per point. For example, three points stored under track "a" give a count of 3.
			Cursor cursor = database.query(true, "traveltrackpoint",
					new String[] { "guid" }, selection,
					new String[] { trackID }, null, null, "time ASC", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			int result = cursor.getCount();
			if (cursor != null) {
				cursor.close();
			}
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;

	}

	//删除给定轨迹及其轨迹点
	public static void saveTracks(Context context, List<TravelTrack> tracks) {
		// For each track, the track row is removed first and then every point stored under its
		// guid, all through one open instance.
		MyTravelTable tt = new MyTravelTable(context);
		int len = tracks.size();
		for (int i = 0; i < len; i++) {
			TravelTrack track = tracks.get(i);
			tt.deleteTrackRow(track);
			// Points are matched by trackid only, so they are removed even when deleteTrackRow
			// returned false for an empty guid.
			tt.deletePointRowsByTrack(track.getGuid());
		}
		tt.close();
	}

	//加载轨迹点
	private void loadTrackPoints(List<TravelTrackPoint> points, String trackID) {//获取轨迹的所有轨迹点
		// Appends the track's points to the caller's list in ascending time order, and leaves the
		// list untouched when the database is closed or nothing matches.
		if (!database.isOpen())
			return;

		String selection = "(trackid=?)";

		// The projection order fixes the cursor indices read below: 0 guid, 1 lat, 2 lng, 3
		// altitude, 4 speed.
		Cursor cursor = database.query(true, "traveltrackpoint",
				new String[] { "guid",
						"lat",
						"lng",
						"altitude",
						"speed" }, selection,
				new String[] { trackID }, null, null, "time ASC", null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		int total = cursor.getCount();

		if (cursor.getCount() > 0) {

			// Exactly getCount() rows are read, with the cursor advanced after each one, so a
			// result of 5 rows adds 5 points.
			for (int i = 0; i < total; i++) {
				TravelTrackPoint ttp = new TravelTrackPoint();
				ttp.setGuid(cursor.getString(0));
				ttp.setLat(cursor.getDouble(1));
				ttp.setLng(cursor.getDouble(2));
				ttp.setAltitude(cursor.getDouble(3));
				ttp.setSpeed(cursor.getFloat(4));
				points.add(ttp);
				cursor.moveToNext();
			}
		}

		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Empties both tables. The result is true only when the deletes ran without an exception on an
	 * open database.
	 */
	public static boolean clearAll(Context context) {
		MyTravelTable tt = new MyTravelTable(context);
		boolean result = tt.clearTables();
		tt.close();
		return result;
	}

	public static boolean saveTrack(Context context, TravelTrack track) {//插入轨迹
		// A null track or one with an empty guid is rejected here, before any database is opened.
		if (track == null || TextUtils.isEmpty(track.getGuid()))
			return false;
		MyTravelTable tt = new MyTravelTable(context);
		boolean result = tt.insertTrack(track);
		tt.close();
		return result;
	}

	/**
	 * Inserts a new traveltrack row keyed by the track's guid. A thrown exception is logged and
	 * reported as false.
	 */
	private boolean insertTrack(TravelTrack track) {
		boolean result = false;

		try {
			if (track == null)
				return result;
			if (TextUtils.isEmpty(track.getGuid()))
				return result;
			if (!database.isOpen())
				return result;

			// Every column except islocal and isprivicy is written, so those two keep their table
			// defaults.
			ContentValues values = new ContentValues();
			values.put("guid", track.getGuid());
			values.put("type", track.getType());
			values.put("distance", track.getDistance());
			values.put("duration", track.getDuration());
			values.put("title", track.getTitle());
			values.put("desc", track.getDesc());
			values.put("tags", track.getTags());
			values.put("filepath", track.getFilePath());
			values.put("caloric", track.getCaloric());
			values.put("totalpoints", track.getTotalPoints());
			values.put("start_altitude", track.getStartAltitude());
			values.put("start_lat", track.getStartLat());
			values.put("start_lng", track.getStartLng());
			values.put("start_name", track.getStartName());
			values.put("start_time", track.getStartTime());
			values.put("end_altitude", track.getEndAltitude());
			values.put("end_lat", track.getEndLat());
			values.put("end_lng", track.getEndLng());
			values.put("end_name", track.getEndName());
			values.put("end_time", track.getEndTime());
			values.put("max_altitude", track.getMaxAltitude());
			values.put("max_speed", track.getMaxSpeed());
			values.put("min_altitude", track.getMinAltitude());
			values.put("min_speed", track.getMinSpeed());
			values.put("avg_speed", track.getAvgSpeed());
			values.put("track_status", track.getTrackStatus());

			// A true result means the row was stored. SQLiteDatabase.insert
			// reports a conflict, such as a duplicate guid, by returning -1 rather than throwing.
			result = database.insert("traveltrack", null, values) != -1;

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return result;
	}
	
	//保存轨迹点
			public static boolean savePoint(Context context, TravelTrackPoint point) {
				// The point must name its track through a non-empty trackid. Otherwise the method
				// returns false without opening the database.
				if (point == null || TextUtils.isEmpty(point.getTrackId()))
					return false;

				MyTravelTable tt = new MyTravelTable(context);
				boolean result = tt.insertPoint(point);
				tt.close();
				return result;
			}

			/**
			 * Adds one traveltrackpoint row. Any guid set on the point is ignored because a new
			 * one is generated.
			 */
			private boolean insertPoint(TravelTrackPoint point) {
				boolean result = false;

				try {
					if (point == null)
						return false;
					if (TextUtils.isEmpty(point.getTrackId()))
						return false;
					if (!database.isOpen())
						return false;

					ContentValues values = new ContentValues();
					// A fresh random UUID becomes the primary key, so saving the same point twice
					// stores two rows.
					values.put("guid", UUID.randomUUID() //随机ID
							.toString());
					values.put("trackid", point.getTrackId());
					values.put("name", point.getName());
					values.put("type", point.getType());
					values.put("lat", point.getLat());
					values.put("lng", point.getLng());
					values.put("altitude", point.getAltitude());
					values.put("accuracy", point.getAccuracy());
					values.put("speed", point.getSpeed());
					values.put("city_name", point.getCityName());
					values.put("attach_path", point.getAttachPath());
					// time is the column that loadTrackPoints and countTrackPoints sort by
					// ascending.
					values.put("time", point.getTime());

					result = database.insert("traveltrackpoint", null, values) != -1;

				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
				return result;
			}
			
			/**
			 * Appends the tracks whose track_status equals TravelTrack.STATUS_FINISH, newest
			 * start_time first, optionally narrowed to one type.
			 */
			private void loadFinishedTracks(List<TravelTrack> tracks, String type) {//读取已完成轨迹
				if (!database.isOpen())
					return;

				String selection = null;
				String[] selectionArgs = null;

				// With a non-empty type, both type and status must match. With a null or empty
				// type, every finished track is read whatever its type.
				if (!TextUtils.isEmpty(type)) {
					selection = "(type=? and track_status=?)";
					selectionArgs = new String[] { type, TravelTrack.STATUS_FINISH };
				} else {
					selection = "(track_status=?)";
					selectionArgs = new String[] { TravelTrack.STATUS_FINISH };
				}

				// Only the 16 listed columns are read, so fields such as type, desc and max_speed
				// stay unset on the returned tracks.
				Cursor cursor = database.query(true, "traveltrack",
						new String[] { "guid", "title",
								"tags", "distance",
								"duration", "start_altitude",
								"start_lat", "start_lng",
								"start_name", "start_time",
								"end_altitude", "end_lat",
								"end_lng", "end_name",
								"end_time", "avg_speed" }, selection, selectionArgs,
						null, null, "start_time DESC", null);
				if (cursor != null) {
					cursor.moveToFirst();
				}
				int total = cursor.getCount();

				if (cursor.getCount() > 0) {
					// Cursor indices follow the projection: 0 guid through 15 avg_speed, with 9
					// and 14 holding the start and end times as text.
					for (int i = 0; i < total; i++) {
						TravelTrack track = new TravelTrack();
						track.setGuid(cursor.getString(0));
						track.setTitle(cursor.getString(1));
						track.setTags(cursor.getString(2));
						track.setDistance(cursor.getDouble(3));
						track.setDuration(cursor.getLong(4));
						track.setStartAltitude(cursor.getDouble(5));
						track.setStartLat(cursor.getDouble(6));
						track.setStartLng(cursor.getDouble(7));
						track.setStartName(cursor.getString(8));
						track.setStartTime(cursor.getString(9));
						track.setEndAltitude(cursor.getDouble(10));
						track.setEndLat(cursor.getDouble(11));
						track.setEndLng(cursor.getDouble(12));
						track.setEndName(cursor.getString(13));
						track.setEndTime(cursor.getString(14));
						track.setAvgSpeed(cursor.getFloat(15));
						tracks.add(track);
						cursor.moveToNext();
					}
				}

				if (cursor != null) {
					cursor.close();
				}
			}
			
			
//更新轨迹
	public static boolean updateTrack(Context context, TravelTrack track) {
		// The guid identifies the row to overwrite. A null track or an empty guid returns false
		// before the database is opened.
		if (track == null || TextUtils.isEmpty(track.getGuid()))
			return false;
		MyTravelTable tt = new MyTravelTable(context);
		boolean result = tt.updateTrackRow(track);
		tt.close();
		return result;
	}

	/**
	 * The point is matched by its own guid, not by trackid. A null point or an empty guid yields
	 * false.
	 */
	public static boolean deletePoint(Context context, TravelTrackPoint point) {
		boolean result = false;
		MyTravelTable tt = new MyTravelTable(context);
		result = tt.deletePointRow(point);
		tt.close();
		return result;
	}

	/**
	 * Removes every point whose trackid equals trackID, and leaves the traveltrack row in place.
	 */
	public static boolean deletePointsByTrack(Context context, String trackID) {
		boolean result = false;
		MyTravelTable tt = new MyTravelTable(context);
		result = tt.deletePointRowsByTrack(trackID);
		tt.close();
		return result;
	}

	/**
	 * Overwrites every stored column except guid of the row whose guid matches the track's guid.
	 */
	private boolean updateTrackRow(TravelTrack track) {//更新轨迹
		boolean result = false;

		try {
			if (track == null)
				return result;
			if (TextUtils.isEmpty(track.getGuid()))
				return result;
			if (!database.isOpen())
				return result;

			ContentValues values = new ContentValues();
			values.put("type", track.getType());
			values.put("distance", track.getDistance());
			values.put("duration", track.getDuration());
			values.put("title", track.getTitle());
			values.put("desc", track.getDesc());
			values.put("tags", track.getTags());
			values.put("filepath", track.getFilePath());
			values.put("caloric", track.getCaloric());
			values.put("totalpoints", track.getTotalPoints());
			values.put("start_altitude", track.getStartAltitude());
			values.put("start_lat", track.getStartLat());
			values.put("start_lng", track.getStartLng());
			values.put("start_name", track.getStartName());
			values.put("start_time", track.getStartTime());
			values.put("end_altitude", track.getEndAltitude());
			values.put("end_lat", track.getEndLat());
			values.put("end_lng", track.getEndLng());
			values.put("end_name", track.getEndName());
			values.put("end_time", track.getEndTime());
			values.put("max_altitude", track.getMaxAltitude());
			values.put("max_speed", track.getMaxSpeed());
			values.put("min_altitude", track.getMinAltitude());
			values.put("min_speed", track.getMinSpeed());
			values.put("avg_speed", track.getAvgSpeed());
			values.put("track_status", track.getTrackStatus());

			String selection = "(guid=?)";
			// The number of affected rows is not checked, so result becomes true even when no row
			// has that guid.
			database.update("traveltrack", values, selection, new String[] { track.getGuid() });

			result = true;

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes at most one point row, because guid is the primary key. The result is true once the
	 * delete call returns, even if nothing matched.
	 */
	private boolean deletePointRow(TravelTrackPoint point) {
		boolean result = false;

		try {
			if (point == null)
				return result;
			// The point must carry a non-empty guid, by which the row is matched.
			if (TextUtils.isEmpty(point.getGuid()))
				return result;
			if (!database.isOpen())
				return result;

			String selection = "(guid=?)";
			database.delete("traveltrackpoint", selection, new String[] { point.getGuid() });

			result = true;

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return result;
	}

	/**
	 * There is no emptiness check on trackID, unlike the other delete methods. The result is true
	 * whenever the delete runs without an exception.
	 */
	private boolean deletePointRowsByTrack(String trackID) {
		boolean result = false;

		try {
			if (!database.isOpen())
				return result;

			String selection = "(trackid=?)";
			database.delete("traveltrackpoint", selection, new String[] { trackID });

			result = true;

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the track row as a fully filled TravelTrack, or null when the database is closed or
	 * no row matches.
	 */
	private TravelTrack loadTrack(String guid) {//读取轨迹
		if (!database.isOpen())
			return null;

		
		String selection = null;
		String[] selectionArgs = null;
		// With a null or empty guid the selection stays null, so the query covers the whole table.
		if (!TextUtils.isEmpty(guid)) {
			selection = "(guid=?)";
			selectionArgs = new String[] { guid };
		}

		TravelTrack track = null;

		Cursor cursor = database.query(true, "traveltrack",
				new String[] { "guid", "type", "title",
						"desc", "tags", "filepath",
						"caloric", "totalpoints",
						"distance", "duration",
						"start_altitude", "start_lat",
						"start_lng", "start_name",
						"start_time", "end_altitude",
						"end_lat", "end_lng",
						"end_name", "end_time",
						"max_altitude", "max_speed",
						"min_altitude", "min_speed",
						"avg_speed", "track_status" }, selection,
				selectionArgs, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		// Only the first cursor row is turned into a track. For an unfiltered query that row is
		// whichever one SQLite returns first, since no order is given.
		if (cursor.getCount() > 0) {
			track = new TravelTrack();
			track.setGuid(cursor.getString(0));
			track.setType(cursor.getString(1));
			track.setTitle(cursor.getString(2));
			track.setDesc(cursor.getString(3));
			track.setTags(cursor.getString(4));
			track.setFilePath(cursor.getString(5));
			track.setCaloric(cursor.getFloat(6));
			track.setTotalPoints(cursor.getInt(7));
			track.setDistance(cursor.getDouble(8));
			track.setDuration(cursor.getLong(9));
			track.setStartAltitude(cursor.getDouble(10));
			track.setStartLat(cursor.getDouble(11));
			track.setStartLng(cursor.getDouble(12));
			track.setStartName(cursor.getString(13));
			track.setStartTime(cursor.getString(14));
			track.setEndAltitude(cursor.getDouble(15));
			track.setEndLat(cursor.getDouble(16));
			track.setEndLng(cursor.getDouble(17));
			track.setEndName(cursor.getString(18));
			track.setEndTime(cursor.getString(19));
			track.setMaxAltitude(cursor.getDouble(20));
			track.setMaxSpeed(cursor.getFloat(21));
			track.setMinAltitude(cursor.getFloat(22));
			track.setMinSpeed(cursor.getFloat(23));
			track.setAvgSpeed(cursor.getFloat(24));
			track.setTrackStatus(cursor.getString(25));
		}

		if (cursor != null) {
			cursor.close();
		}
		return track;
	}

	public static List<TravelTrackPoint> getTrackPoints(Context context, String guid) {
		// A new empty list is returned even when the database is closed or the track has no
		// points.
		List<TravelTrackPoint> trackPoints = new LinkedList<TravelTrackPoint>();
		MyTravelTable tt = new MyTravelTable(context);
		tt.loadTrackPoints(trackPoints, guid);
		tt.close();
		return trackPoints;
	}

	public static boolean deleteTrack(Context context, TravelTrack track) {//删除轨迹及其轨迹点
		boolean allDel = false;
		// The track row is deleted first, then its points. A null track throws in track.getGuid()
		// before any delete runs.
		MyTravelTable table = new MyTravelTable(context);
		table.deleteTrackRow(track);
		// The return value reflects only the point deletion; the result of the track-row deletion
		// is discarded.
		allDel = table.deletePointRowsByTrack(track.getGuid());
		table.close();
		return allDel;
	}

	/**
	 * Removes the traveltrack row with the track's guid, returning false for a null track, an
	 * empty guid, a closed database or an exception.
	 */
	private boolean deleteTrackRow(TravelTrack track) {
		boolean result = false;

		try {
			if (track == null)
				return result;
			if (TextUtils.isEmpty(track.getGuid()))
				return result;
			if (!database.isOpen())
				return result;

			String selection = "(guid=?)";
			database.delete("traveltrack", selection, new String[] { track.getGuid() });

			result = true;

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return result;
	}

	public static int countTracksByType(Context context, String trackType) {
		MyTravelTable tt = new MyTravelTable(context);
		int num = tt.queryTrackCount(trackType);
		tt.close();
		return num;
	}

	/**
	 * Counts the traveltrack rows whose type equals trackType. Ordering by guid does not affect
	 * the count.
	 */
	private int queryTrackCount(String trackType) {
		int result = 0;

		try {
			if (!database.isOpen())
				return result;

			String selection = "(type=?)";

			// Because guid is the primary key, the distinct guid query yields one row per track,
			// so two tracks of that type give 2.
			Cursor cursor = database.query(true, "traveltrack",
					new String[] { "guid" }, selection, new String[] { trackType }, null, null,
					"guid", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			result = cursor.getCount();
			if (cursor != null) {
				cursor.close();
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return result;
	}

	/**
	 * The track rows are deleted before the point rows. An exception thrown between the two
	 * deletes leaves points in place and returns false.
	 */
	private boolean clearTables() {
		boolean result = false;

		try {
			if (!database.isOpen())
				return result;

			database.delete("traveltrack", null, null);
			database.delete("traveltrackpoint", null, null);

			result = true;

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes tracks of one type. Only traveltrack rows are touched here, and their points stay in
	 * traveltrackpoint.
	 */
	public static boolean deleteTracksByType(Context context, String trackType) {
		boolean allDel = false;
		MyTravelTable table = new MyTravelTable(context);
		allDel = table.deleteTrackRowsByType(trackType);
		table.close();
		return allDel;
	}

	private boolean deleteTrackRowsByType(String trackType) {
		boolean result = false;

		try {
			if (!database.isOpen())
				return result;

			String selection = "(type=?)";
			// A null trackType would bind null as the argument, so the type match decides which
			// rows go.
			database.delete("traveltrack", selection, new String[] { trackType });

			result = true;

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return result;
	}

	/**
	 * A null or empty guid makes loadTrack read the first row of the whole table instead of a
	 * specific track.
	 */
	public static TravelTrack getTrack(Context context, String guid) {
		MyTravelTable tt = new MyTravelTable(context);
		TravelTrack result = tt.loadTrack(guid);
		tt.close();
		return result;
	}

	public static List<TravelTrack> getFinishedTracks(Context context, String trackType) { //读取轨迹
		// Tracks come back newest start first, in a LinkedList the caller owns.
		List<TravelTrack> finished = new LinkedList<TravelTrack>();
		MyTravelTable tt = new MyTravelTable(context);
		tt.loadFinishedTracks(finished, trackType);
		tt.close();
		return finished;
	}

	/**
	 * Opens the connection and makes sure both tables exist. The constructor calls it, so every
	 * instance runs the two CREATE statements.
	 */
	public MyTravelTable open() {
		dbHelper = new ExternalDBHelp(context);
		database = dbHelper.getWritableDatabase();
		// guid is the primary key of traveltrack, which is why inserting a track with an existing
		// guid fails.
		String sql_tt = "create table if not exists traveltrack( "
				+ "guid TEXT PRIMARY KEY, type TEXT, "
				+ "distance REAL DEFAULT 0, duration"
				+ " INTEGER DEFAULT 0, title TEXT, desc"
				+ " TEXT, tags TEXT, filepath TEXT, "
				+ "islocal BOOL DEFAULT true, isprivicy"
				+ " BOOL DEFAULT false, caloric REAL DEFAULT 0, "
				+ "totalpoints INTEGER, start_altitude"
				+ " REAL, start_lat REAL, start_lng"
				+ " REAL, start_name TEXT, start_time"
				+ " TEXT, end_altitude REAL, end_lat"
				+ " REAL, end_lng REAL, end_name TEXT, "
				+ "end_time TEXT, max_altitude REAL, "
				+ "max_speed REAL DEFAULT 0, min_altitude"
				+ " REAL, min_speed REAL DEFAULT 0, "
				+ "avg_speed REAL DEFAULT 0, track_status"
				+ " TEXT " + ")";
		database.execSQL(sql_tt);

		// trackid is NOT NULL, so every stored point must carry the guid of its track.
		String sql_ttp = "create table if not exists traveltrackpoint( "
				+ "guid TEXT PRIMARY KEY, trackid"
				+ " TEXT NOT NULL, name TEXT, type"
				+ " TEXT, lat REAL, lng REAL, "
				+ "altitude REAL, accuracy REAL, "
				+ "speed REAL, city_name TEXT, "
				+ "attach_path TEXT, time NUMBER, "
				+ "islocal BOOL DEFAULT true, ishistory"
				+ " BOOL DEFAULT false " + ")";
		database.execSQL(sql_ttp);

		return this;
	}

	public void close() {
		// Closes through the helper, after which this instance's database is no longer used by the
		// static wrappers.
		dbHelper.close();
	}

	public boolean isOpen() {
		// Reports the state of the connection obtained in open(), which each private method checks
		// before touching a table.
		return database.isOpen();
	}

}
