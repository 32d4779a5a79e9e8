/*
 * Provides a SQLite database kept as convert.db in the parent of the app's files directory, filled
 * on first use by copying a bundled raw resource. openDatabase and reopenDatabase both go through
 * copyAndOpen, which copies the resource only when the file is missing and then opens the file.
 * reopenDatabase(true) deletes the file first, so a fresh copy is made. The opened handle is kept
 * in database, so close() relies on an earlier open call. updateVersion records a version marker
 * in the given preferences.
 */
package com.calranix.tdtbd09;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.gov.zentatra.R;
import cn.gov.zentatra.TDTApplication;
import cn.gov.zentatra.utils.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConvertDBManager {

	/**
	 * Size of the copy buffer; the loop writes only the count each read returns, so this value
	 * affects speed, not the result.
	 */
	private final int BUFFER_SIZE = 400000;
	public static final String DB_DIR = TDTApplication.getAppContext().getFilesDir().getParent();
	public static final String DB_NAME = "convert.db";
	private SQLiteDatabase database;
	private Context context;

	public ConvertDBManager(Context context) {
		this.context = context;
	}

	private SQLiteDatabase copyAndOpen(String filePath, int resourceId){
		SQLiteDatabase db = null;
		try {
			// An existing file is reused as is, even if it differs from the resource. With a null
			// context no copy is tried, and openOrCreateDatabase then creates an empty database at
			// the path.
			if(!(new File(filePath)).exists() && context != null) {
				//数据库文件不存在时，将raw资源中的数据库复制到目标路径
				InputStream is = context.getResources().openRawResource(resourceId);
				FileOutputStream fos = null;
				boolean copied = false;
				try {
					fos = new FileOutputStream(filePath);
					
					//读写缓存
					byte[] buffer = new byte[BUFFER_SIZE];  
					int ins = 0;
					// read returns -1 at end of stream, and the loop stops on any count that is
					// not positive.
					while((ins = is.read(buffer)) > 0){
						fos.write(buffer, 0, ins);
					}
					//释放资源.
					fos.close();
					fos = null;
					copied = true;
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException closeError) {
							closeError.printStackTrace();
						}
					}
					// If the copy stopped partway, the partial file is deleted so the next call
					// finds it missing and copies again instead of opening a truncated database.
					if (!copied) {
						new File(filePath).delete();
					}
					if(is != null) {
						is.close();
					}
				}
			}
			db = SQLiteDatabase.openOrCreateDatabase(filePath, null);
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}
		return db;
	}
	
	public SQLiteDatabase reopenDatabase(Boolean forceReopen) {
		// Deleting the file first makes copyAndOpen recreate it from the raw resource, which
		// discards any changes made to the previous copy.
		if (forceReopen) {
			//强制重新打开，先删除后再新建
			FileUtil.deleteFile(DB_DIR, DB_NAME);
		}
		
		final String filePath = DB_DIR + "/" + DB_NAME;
		int resourceId = R.raw.convert;
		database = copyAndOpen(filePath, resourceId);
		return database;
	}
	
	public SQLiteDatabase openDatabase() {
		return reopenDatabase(false);
	}
	
	public void close() {
		database.close();
	}
	
	public void updateVersion(SharedPreferences preference, SQLiteDatabase convertDB) {
		final String CONVERT_DATA_BASE_VERSION = "convert_data_base_version";
		// The value 1 is written only when no value, or 0, is stored; any other stored value is
		// left unchanged.
		if (preference.getInt(CONVERT_DATA_BASE_VERSION, 0) == 0) {
			preference.edit().putInt(CONVERT_DATA_BASE_VERSION, 1).commit();
		}
	}
}
