/*
 * Caches map tile images in one SQLite table, keyed by type and tile hash, with the raw bytes and
 * a save time. The static helpers each open a fresh instance, do one operation and close it, so
 * callers never hold a connection. Each insert first deletes the row with the same type and hash
 * inside one transaction, so a save replaces any earlier copy of that tile. Ordinary saves first
 * trim the oldest non-offline tiles once more than MAX_TILES distinct save times exist. open
 * creates the table and its indexes on every construction because the helper's onCreate does
 * nothing.
 */
package cn.gov.zentatra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.gov.zentatra.model.MapTile;
import cn.gov.zentatra.utility.AppPaths;

import java.util.UUID;

public class CacheTilesDBHelp {
    static final String TAG = CacheTilesDBHelp.class.getSimpleName();
    
	/**
	 * Limit on distinct save times of non-offline tiles before trimOldTiles deletes; offline tiles
	 * do not count.
	 */
	public final static int MAX_TILES = 5000;
	public final static int TYPE_IMAGE = 0;
	public final static int TYPE_OFFLINE = 1;

	public final static String COL_GUID = "_guid";
	public final static String COL_TILE_TYPE = "tile_type";
	public final static String COL_TILE_HASH_CODE = "tile_hashCode";
	public final static String COL_TILE_YEAR = "tile_year";
	public final static String COL_TILE_LEVEL= "tile_level";
	public final static String COL_TILE_ROW= "tile_row";
	public final static String COL_TILE_COL= "tile_col";
	public final static String COL_TILE_TIME = "tile_time";
	public final static String COL_TILE_DATA = "tile_data";

	protected static final String DB_NAME = "cacheTilesDB";
	protected static final String TABLE_NAME = "cacheTiles";
	protected static final String INDEX_NAME = TABLE_NAME + "_index";
	protected static final int DB_VERSION = 1;

	private static final String CREATE_TABLE_SQL = "create table if not exists "
		+ TABLE_NAME + "("
		+ " _guid TEXT PRIMARY KEY,"
		+ " tile_type INTEGER,"
		+ " tile_hashCode TEXT not null,"
		+ " tile_year TEXT,"
		+ " tile_level TEXT,"
		+ " tile_row TEXT,"
		+ " tile_col TEXT,"
		+ "tile_time NUMBER,"
		+ " tile_data BLOB )";

	private SQLiteDatabase database;
	private TileDatabaseHelper dbHelper;
	/**
	 * How far past the oldest save time a trim cuts; about this many distinct times are removed
	 * per trim.
	 */
	private int trimStep = 50;
	public Context context;

	public CacheTilesDBHelp(Context context) {
		this.context = context;
		// Opens at once, so every instance holds an open database until close is called.
		open();
	}

	/**
	 * Returns null for an empty hash, a missing or empty blob, bytes that cannot be decoded, or
	 * any exception; the database is opened per call.
	 */
	public static Bitmap loadTile(Context context, String hashCode, int type) {
		if(TextUtils.isEmpty(hashCode)) {
            return null;
        }
		Bitmap bitmap = null;
		try{
			CacheTilesDBHelp dbHelper = new CacheTilesDBHelp(context);
			byte[] tileData = dbHelper.queryTile(hashCode, type);
			bitmap = tileData == null || tileData.length == 0? null
					: BitmapFactory.decodeByteArray(tileData, 0, tileData.length);
			dbHelper.close();
		} catch (Exception e) {
			Log.e(TAG, "瓦片读取" + e.getMessage());
		}
		return bitmap;
	}
	
	public static void clearTiles(Context context){
		CacheTilesDBHelp dbHelper = new CacheTilesDBHelp(context);
		// Trims first, then deletes every row, offline tiles included.
		dbHelper.trimOldTiles();
		dbHelper.deleteAllTiles();
		dbHelper.close();
	}

	public static void saveTile(Context context, MapTile tile, int type) {
		if (tile == null || TextUtils.isEmpty(tile.getHashCode()) || tile.getData() == null
				|| tile.getData().length == 0) {
			return;
		}
		CacheTilesDBHelp dbHelp = new CacheTilesDBHelp(context);
		// Trimming skips offline tiles, which are saved without trimming.
		dbHelp.trimOldTiles();
		dbHelp.insertTile(tile, type);
		dbHelp.close();
	}
	
	private void insertTile(MapTile tile, int type){
		if (tile == null || TextUtils.isEmpty(tile.getHashCode()) || tile.getData() == null
				|| tile.getData().length == 0) {
			return;
		}
		if(!database.isOpen()) {
			return;
		}
		
		ContentValues values = new ContentValues();
		// Each row gets a random key, so duplicate tiles are prevented only by the delete below,
		// not by the primary key.
		values.put(COL_GUID, UUID.randomUUID().toString());
		values.put(COL_TILE_TIME, System.currentTimeMillis());
		values.put(COL_TILE_TYPE, type);
		values.put(COL_TILE_HASH_CODE, tile.getHashCode());
		values.put(COL_TILE_YEAR, tile.year);
		values.put(COL_TILE_LEVEL, tile.level);
		values.put(COL_TILE_ROW, tile.row);
		values.put(COL_TILE_COL, tile.col);
		values.put(COL_TILE_DATA, tile.getData());
		// Delete and insert share one transaction, so an exception in either rolls both back and
		// the old copy stays.
		database.beginTransaction();
		try{
			database.delete(TABLE_NAME, "(" + COL_TILE_TYPE + "=?) AND (" + COL_TILE_HASH_CODE + "=?)", new String[]{type + "", tile.getHashCode()});
			database.insert(TABLE_NAME, null, values);
			database.setTransactionSuccessful();
		} catch (Exception e){
			Log.e(TAG, "影像地图缓存。" + e.getMessage());
		} finally {
			database.endTransaction();
		}
	}
	
	private byte[] queryTile(String hashCode, int type){
		if(!database.isOpen()) {
			return null;
		}
		byte[] tileData = null;
		try {
			// Only the first matching row's blob is read; the delete-before-insert in both insert
			// methods leaves one row per type and hash.
			Cursor cursor = database.query(TABLE_NAME, new String[]{ COL_TILE_DATA, COL_TILE_HASH_CODE }, "(" + COL_TILE_TYPE + "=?) AND (" + COL_TILE_HASH_CODE + "=?)", new String[]{type + "", hashCode}, null, null, COL_TILE_HASH_CODE + " ASC", null);
			if(cursor != null)
				cursor.moveToFirst();
			if(cursor.getCount() > 0) {
				tileData = cursor.getBlob(0);
			}
			if(cursor != null) {
				cursor.close();
			}
		}catch(Exception e){
			Log.e(TAG, "瓦片读取：" + e.getMessage());
		}
		
		return tileData;
	}

	public static void deleteCacheDatabase(Context context){
		// Uses the same DATA_DIR-prefixed name that TileDatabaseHelper opens.
		context.deleteDatabase( AppPaths.DATA_DIR+ DB_NAME);
	}
	
	public static void saveOfflineTile(Context context, MapTile tile, int type) {
		if (tile == null || TextUtils.isEmpty(tile.getHashCode()) || tile.getData() == null
				|| tile.getData().length == 0) {
			return;
		}
		CacheTilesDBHelp dbHelp = new CacheTilesDBHelp(context);
		dbHelp.insertOfflineTile(tile, type);
		dbHelp.close();
	}
	
	private void insertOfflineTile(MapTile tile, int type){
		if (tile == null || TextUtils.isEmpty(tile.getHashCode()) || tile.getData() == null
				|| tile.getData().length == 0) {
			return;
		}
		if(!database.isOpen()) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(COL_GUID, UUID.randomUUID().toString());
		values.put(COL_TILE_TIME, System.currentTimeMillis());
		values.put(COL_TILE_TYPE, type);
		values.put(COL_TILE_HASH_CODE, tile.getHashCode());
		values.put(COL_TILE_YEAR, tile.year);
		values.put(COL_TILE_LEVEL, tile.level);
		values.put(COL_TILE_ROW, tile.row);
		values.put(COL_TILE_COL, tile.col);
		values.put(COL_TILE_DATA, tile.getData());
		database.beginTransaction();
		try{
			database.delete(TABLE_NAME, "(" + COL_TILE_TYPE + "=?) AND (" + COL_TILE_HASH_CODE + "=?)", new String[]{type + "", tile.getHashCode()});
			database.insert(TABLE_NAME, null, values);
			database.setTransactionSuccessful();
		} catch (Exception e){
			Log.e(TAG, "离线地图缓存。" + e.getMessage());
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Returns false only when the database is closed; the delete removes rows of every type.
	 */
	private boolean deleteAllTiles() {
		if (!database.isOpen()){
            return false;
        }
		database.delete(TABLE_NAME, null, null);
		return true;
	}

	private void trimOldTiles() {
		if (!database.isOpen()){
            return;
        }
		// Distinct save times of non-offline tiles, oldest first; the count compares times, not
		// rows, so tiles saved in the same millisecond count once.
		Cursor query = database.query(true,
				TABLE_NAME,
				new String[] { COL_TILE_TIME },
				COL_TILE_TYPE + " != ?", new String[]{TYPE_OFFLINE + ""}, null, null, COL_TILE_TIME + " ASC", null);
		// Example: with 5001 distinct times, the cursor moves to position 50, the 51st oldest
		// time, and every non-offline row saved at or before it is deleted.
		if (query.getCount() > MAX_TILES) {
			query.moveToFirst();
			query.move(trimStep);
			long separation = query.getLong(query.isBeforeFirst() ? 0 : query
					.getColumnIndex(COL_TILE_TIME));
			String whereClause = COL_TILE_TIME + " <= " + separation
					+ " AND " + COL_TILE_TYPE + " != ?";
			database.delete(TABLE_NAME, whereClause, new String[]{TYPE_OFFLINE + ""});
		}
		if (query != null) {
			query.close();
		}
	}

	public CacheTilesDBHelp open() {
		// Each call builds a new helper and connection; close only closes the latest one.
		dbHelper = new TileDatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
		// The table and indexes are made here because TileDatabaseHelper.onCreate is empty; if not
		// exists makes repeated calls harmless.
		database.execSQL(CREATE_TABLE_SQL);
		database.execSQL("create index if not exists " + INDEX_NAME + " on "
				+ TABLE_NAME + "( " + COL_TILE_TYPE + ", " + COL_TILE_YEAR
				+ ", " + COL_TILE_LEVEL + ", " + COL_TILE_ROW + ", " + COL_TILE_COL + " )");
		database.execSQL("create index if not exists " + TABLE_NAME + "_tile_hashCode_index on "
				+ TABLE_NAME + "( " + COL_TILE_HASH_CODE + " )");
		database.execSQL("create index if not exists " + TABLE_NAME + "_tile_time_index on "
				+ TABLE_NAME + "( " + COL_TILE_TIME + " )");
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	public boolean isOpen() {
		return database.isOpen();
	}
	
	/**
	 * Opens the file named by DATA_DIR plus DB_NAME instead of a bare name in the default database
	 * folder.
	 */
	private static class TileDatabaseHelper extends SQLiteOpenHelper{
		TileDatabaseHelper(Context context) {
			super(context, AppPaths.DATA_DIR+DB_NAME, null, DB_VERSION);
		}
		
		public void onCreate(SQLiteDatabase db) {
		}

		public void onUpgrade(SQLiteDatabase db, int _oldVersion,
				int _newVersion) {
			// The transaction holds no statements, so an upgrade from version 1 changes nothing.
			if (_oldVersion == 1) {
				if (_newVersion <= 1) {
					return;
				}
				db.beginTransaction();
				try {
					db.setTransactionSuccessful();
				} catch (Throwable e) {
					Log.e(TAG, e.getMessage(), e);
				} finally {
					db.endTransaction();
				}
			}
		}

	}

}
