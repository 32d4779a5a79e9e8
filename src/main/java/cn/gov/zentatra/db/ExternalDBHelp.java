/*
 * Opens a version 1 SQLite database at DATA_DIR plus its name instead of the default database
 * folder, creating no tables itself; neither callback changes the schema.
 */
package cn.gov.zentatra.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.gov.zentatra.utility.AppPaths;

public class ExternalDBHelp extends SQLiteOpenHelper {
	static final String TAG = "DBHelp";

	protected static final String DB_NAME = "tdtsdExDB";
	protected static final int DB_VERSION = 1;

	public ExternalDBHelp(Context context) {
		super(context, AppPaths.DATA_DIR+DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int _oldVersion, int _newVersion) {
		assert _newVersion == DB_VERSION;
		// An upgrade from version 1 opens and commits an empty transaction, so existing data stays
		// as it is.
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
