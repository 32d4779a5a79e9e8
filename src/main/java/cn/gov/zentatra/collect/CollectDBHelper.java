/*
 * Keeps locally collected records in one SQLite file: collection entries, the photos attached to
 * each collection by its id, and picker profiles. The schema is created in onCreate, and on any
 * version change every table is dropped and rebuilt, so stored data is lost. Each method opens the
 * database through the helper, and the query methods return open cursors that the caller must
 * close. Photos refer to a collection only through the cid value, with no constraint in the
 * schema, so deleting a collection row does not delete its photos; deletePhotos has to be called
 * for that.
 */
package cn.gov.zentatra.collect;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.gov.zentatra.utility.AppPaths;

public class CollectDBHelper extends SQLiteOpenHelper
{
	//数据库版本号
	private static final int DB_VERSION = 1;

	//数据库名称
	private static final String DB_NAME = "CollectionInfos";

	/**
	 * Column names used by the insert, update and query methods; they must match the CREATE TABLE
	 * text in onCreate, which spells the names out again.
	 */
	private static final String TABLE_COLLECTIONS = "collections";
	private static final String COLUMN_ID = "id";
	
	//采集信息名称
	private static final String COLUMN_NAME = "name";
	
	//采集提供者
	private static final String COLUMN_PICKER = "picker";
	
	//采集时间
	private static final String COLUMN_PICKTIME = "picktime";
	
	//采集信息描述
	private static final String COLUMN_DESCRIPTION = "description";
	
	//采集地址
	private static final String COLUMN_ADDRESS = "address";
	
	private static final String COLUMN_OPTYPE = "optype";
	
	private static final String COLUMN_X = "x";
	private static final String COLUMN_Y = "y";
	
	/**
	 * The schema defaults oid to -1, but insertCollection always writes an explicit value.
	 */
	private static final String COLUMN_OID = "oid";
	
	private static final String TABLE_PHOTOS = "photos";
	private static final String PHOTO_ID = "id";
	/**
	 * cid holds the id of the owning collections row and is the key that deletePhotos matches on.
	 */
	private static final String COLUMN_CID = "cid";
	private static final String COLUMN_URL = "url";
	
	private static final String TABLE_PICKER = "picker";
	private static final String PICKER_ID = "id";
	private static final String PICKER_NAME = "name";
	private static final String PICKER_GENDER = "gender";
	private static final String PICKER_DESCRIPTION = "description";
	

	public CollectDBHelper(Context context)
	{
		// The database file is stored under AppPaths.databaseDir rather than in the default app
		// database folder, so that directory must exist before the first call to
		// getReadable/WritableDatabase.
		super(context, AppPaths.databaseDir + DB_NAME, null, DB_VERSION);
	}
	

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		//创建表 collections
		db.execSQL("CREATE TABLE collections (id INTEGER PRIMARY "
				+ " KEY  AUTOINCREMENT  NOT NULL "
				+ ",name TEXT"
				+ ",picker TEXT"
				+ ",picktime TEXT"
				+ ",description TEXT"
				+ ",address TEXT"
				+ ",optype INTEGER"
				+ ",x FLOAT"
				+ ",y FLOAT"
				+ ",oid INTEGER DEFAULT (-1) )");
	
		//创建表 photos
		db.execSQL("CREATE TABLE photos (id INTEGER PRIMARY "
				+ "KEY  AUTOINCREMENT  NOT NULL , cid INTEGER NOT NULL , url TEXT)");
		
		// The name and gender defaults are unquoted literals in the SQL, and they apply only when
		// an insert leaves those columns out, which insertPicker never does.
		db.execSQL("CREATE TABLE picker (id INTEGER PRIMARY "
				+ "KEY  AUTOINCREMENT  NOT NULL , name TEXT DEFAULT 匿名"
				+ ", gender TEXT DEFAULT 男, description TEXT)");
	}
	/**
	 * There is no migration: any version difference drops all three tables and recreates them
	 * empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_COLLECTIONS); 
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_PHOTOS); 
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_PICKER); 
		onCreate(db);
	}
	
	// Returns the newest picker id with this name and gender, or -1 if none exists
	public long queryPickerId(String name, String gender, String description) {
		// description is ignored when matching. Rows are sorted by id descending, so the first row
		// is the newest match, and its id is read as an int before being widened to long.
		SQLiteDatabase db = this.getReadableDatabase();
		String whereClause = PICKER_NAME + "=? and " + PICKER_GENDER + "=?";
		String[] args = new String[] { name, gender };
		Cursor cursor = db.query(TABLE_PICKER, null, whereClause, args, null, null, PICKER_ID + " desc");
		try {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndex(PICKER_ID));
			}
			return -1L;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
	
	// Inserts the picker only if no picker with this name and gender exists yet
	public long insertPicker(String name, String gender, String description) {
		// For example, inserting ("Li","F","a") and then ("Li","F","b") returns the same id both
		// times and keeps description "a". A new row's id comes from SQLiteDatabase.insert, which
		// returns -1 on failure.
		long pickerId = queryPickerId(name, gender, description);
		if (pickerId == -1L) {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(PICKER_NAME, name);
			values.put(PICKER_GENDER, gender);
			values.put(PICKER_DESCRIPTION, description);
			pickerId = db.insert(TABLE_PICKER, null, values);
		}
		return pickerId;
	}
	
	/**
	 * last_insert_rowid() is the rowid of the most recent insert on this connection into any
	 * table. Selecting it FROM picker yields one row per picker row, so an empty table gives -1
	 * even after an insert into another table.
	 */
	public int lastPickerId() {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("select last_insert_rowid() from "
				+ TABLE_PICKER, null);
		try {
			if (cursor.moveToFirst())
				return cursor.getInt(0);
			return -1;
		} finally {
			cursor.close();
		}
	}
	
	
	/**
	 * Same mechanism as lastPickerId: it returns -1 while collections is empty, and otherwise the
	 * connection's last inserted rowid, whichever table that insert went to.
	 */
	public int lastCollectionId() {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("select last_insert_rowid() from "
				+ TABLE_COLLECTIONS, null);
		try {
			if (cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
			return -1;
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * Returns the new row id, or -1 if the insert fails.
	 */
	public long insertCollection(String name, String picker, String picktime, 
			String description, String address, int optype, float x, float y, int oid) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME, name);
		values.put(COLUMN_PICKER, picker);
		values.put(COLUMN_PICKTIME, picktime);
		values.put(COLUMN_DESCRIPTION, description);
		values.put(COLUMN_ADDRESS, address);
		values.put(COLUMN_OPTYPE, optype);
		values.put(COLUMN_X, x);
		values.put(COLUMN_Y, y);
		values.put(COLUMN_OID, oid);
		
		return db.insert(TABLE_COLLECTIONS, null, values);
	}
	
	/**
	 * Every column is overwritten on the row with this id. If no row matches, nothing changes and
	 * no error is raised.
	 */
	public void updateCollection(int collectId, String name, String picker, String picktime, 
			String description, String address, int optype, float x, float y, int oid) {
		SQLiteDatabase db = this.getWritableDatabase();
		String whereClause = COLUMN_ID + "=?";
		String[] args = new String[] { Integer.toString(collectId) };
		
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME, name);
		values.put(COLUMN_PICKER, picker);
		values.put(COLUMN_PICKTIME, picktime);
		values.put(COLUMN_DESCRIPTION, description);
		values.put(COLUMN_ADDRESS, address);
		values.put(COLUMN_OPTYPE, optype);
		values.put(COLUMN_X, x);
		values.put(COLUMN_Y, y);
		values.put(COLUMN_OID, oid);
		
		db.update(TABLE_COLLECTIONS, values, whereClause, args);
	}
	public void updatePicker(int pickerId, String name, String gender, String description) {
		SQLiteDatabase db = this.getWritableDatabase();
		String whereClause = PICKER_ID + "=?";
		String[] args = new String[] { Integer.toString(pickerId) };
		
		ContentValues values = new ContentValues();
		values.put(PICKER_NAME, name);
		values.put(PICKER_GENDER, gender);
		values.put(PICKER_DESCRIPTION, description);

		db.update(TABLE_PICKER, values, whereClause, args);
	}
	/**
	 * Rewrites both cid and url of the photo row with this id, so it can also move a photo to
	 * another collection.
	 */
	public void updatePhoto(int id, int cId, String url) {
		SQLiteDatabase db = this.getWritableDatabase();
		String whereClause = PHOTO_ID + "=?";
		String[] args = new String[] { Integer.toString(id) };
		
		ContentValues values = new ContentValues();
		values.put(COLUMN_CID, cId);
		values.put(COLUMN_URL, url);
		
		db.update(TABLE_PHOTOS, values, whereClause, args);
	}
	
	public long insertPhoto(int collectId, String url) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_CID, collectId);
		values.put(COLUMN_URL, url);
		
		return db.insert(TABLE_PHOTOS, null, values);
	}
	
	/**
	 * Removes every photo belonging to one collection. It does not touch the collections row.
	 */
	public void deletePhotos(int collectId) {
		SQLiteDatabase db = this.getWritableDatabase();
		String whereClause = COLUMN_CID + "=?";
		String[] args = new String[] { Integer.toString(collectId) };
		
		db.delete(TABLE_PHOTOS, whereClause, args);
	}
	
	/**
	 * All three list queries return rows newest first, by id descending.
	 */
	public Cursor queryCollections() {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query(TABLE_COLLECTIONS, null, null, null, null, null, " id desc");
	}
	
	public Cursor queryPhotos() {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query(TABLE_PHOTOS, null, null, null, null, null, " id desc");
	}
	
	/**
	 * Works on any of the three tables, because each one names its key column "id".
	 */
	public void deleteRow(int id, String tableName) {
		SQLiteDatabase db = this.getWritableDatabase();
		String whereClause = COLUMN_ID + "=?";
		String[] args = new String[] { Integer.toString(id) };
		db.delete(tableName, whereClause, args);
	}
	
	public Cursor queryPickers() {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query(TABLE_PICKER, null, null, null, null, null, " id desc");
	}
	
	/**
	 * Returns the name on the picker row with the highest id, or an empty string when the table
	 * has no rows.
	 */
	public String getLatestPickerName() {
		Cursor cursor = queryPickers();
		try {
			if (cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndex(PICKER_NAME));
			}
			return "";
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * The tables are not recreated here, so later queries fail until onCreate runs again. The
	 * return value is always true.
	 */
	public boolean dropTables()
		{
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(" DROP TABLE IF EXISTS " + TABLE_COLLECTIONS); 
			db.execSQL(" DROP TABLE IF EXISTS " + TABLE_PHOTOS); 
			db.execSQL(" DROP TABLE IF EXISTS " + TABLE_PICKER);
			return true;
		}
	
	
	
}
