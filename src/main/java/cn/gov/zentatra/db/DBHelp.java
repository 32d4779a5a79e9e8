/*
 * Opens the app's SQLite database by name at version 1 without creating any schema; neither
 * lifecycle callback changes the database.
 */
package cn.gov.zentatra.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelp extends SQLiteOpenHelper {
	static final String TAG = "DBHelp";

	protected static final String DB_NAME = "tdtsdDB";
	protected static final int DB_VERSION = 1;

	public DBHelp(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int _oldVersion, int _newVersion) {
		assert _newVersion == DB_VERSION;
		// With the version fixed at 1 no upgrade is requested, and the transaction below holds no
		// statements, so nothing would change.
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
