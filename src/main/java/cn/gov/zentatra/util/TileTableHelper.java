/*
 * Stores map tiles as rows in SQLite tables whose name the caller passes in, so one database can
 * hold several tile sets side by side. saveTile and findTileById each call createTable first, so
 * both work on a table that does not exist yet. clearTable and deleteByRegionId discard any
 * exception, while createTable and dropTable let theirs propagate. Reads copy columns into TbTile
 * fields through the read helpers, which return 0, an empty string or empty tile data when a
 * column is absent.
 */
package cn.gov.zentatra.util;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.sqlite.db.SupportSQLiteDatabase;

import cn.gov.zentatra.room.entity.TbTile;

public class TileTableHelper {

    /**
     * 清理指定表.
     *
     * @param db        数据库.
     * @param tableName 表名.
     */
    public static void clearTable(SupportSQLiteDatabase db, String tableName) {
        try {
            // Removes every row but keeps the table; any failure, such as a table that does not
            // exist, is swallowed and the caller sees no error.
            db.execSQL("DELETE FROM " + tableName + ";");
        } catch (Exception ignore) {
        }
    }

    /**
     * 创建指定表.
     *
     * @param db        数据库.
     * @param tableName 表名.
     */
    public static void createTable(SupportSQLiteDatabase db, String tableName) {
        // IF NOT EXISTS turns repeat calls into no-ops, which saveTile and findTileById rely on
        // before each access; id is the primary key, so each tile id has at most one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName +
                "(\n" +
                "    id                 VARCHAR (500)  PRIMARY KEY,\n" +
                "    region_id          VARCHAR (500),\n" +
                "    service_id         VARCHAR (500),\n" +
                "    _row                BIGINT,\n" +
                "    col                BIGINT,\n" +
                "    level              INTEGER,\n" +
                "    data               BLOB,\n" +
                "    status             INTEGER ,\n" +
                "    create_time        BIGINT,\n" +
                "    update_time        BIGINT\n" +
                ");\n"
        );
    }

    /**
     * 按区域删除瓦片.
     *
     * @param db        数据库.
     * @param tableName 表名.
     * @param regionId  区域id.
     */
    public static void deleteByRegionId(SupportSQLiteDatabase db, String tableName, String regionId) {
        try {
            // The region id is bound as a parameter; a failed delete is silently ignored, and the
            // number of deleted rows is not returned.
            db.delete(tableName, "region_id = ?", new String[]{regionId});
        } catch (Exception ignore) {
        }
    }

    /**
     * 删除表.
     *
     * @param db        数据库.
     * @param tableName 表名.
     */
    public static void dropTable(SupportSQLiteDatabase db, String tableName) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    /**
     * A missing column yields TileUtils.emptyTileData() rather than throwing.
     */
    private static byte[] readBlob(Cursor cursor, String colName) {
        int colIndex = cursor.getColumnIndex(colName);
        if (colIndex >= 0) {
            return cursor.getBlob(colIndex);
        } else {
            return TileUtils.emptyTileData();
        }
    }

    /**
     * Returns 0 when the cursor has no such column, so a missing column looks the same as a stored
     * 0.
     */
    private static int readInt(Cursor cursor, String colName) {
        int colIndex = cursor.getColumnIndex(colName);
        if (colIndex >= 0) {
            return cursor.getInt(colIndex);
        } else {
            return 0;
        }
    }

    private static long readLong(Cursor cursor, String colName) {
        int colIndex = cursor.getColumnIndex(colName);
        if (colIndex >= 0) {
            return cursor.getLong(colIndex);
        } else {
            return 0;
        }
    }

    /**
     * A missing column and a null or empty value both become an empty string, so this never
     * returns null.
     */
    private static String readString(Cursor cursor, String colName) {
        int colIndex = cursor.getColumnIndex(colName);
        if (colIndex >= 0) {
            if (!TextUtils.isEmpty(cursor.getString(colIndex))) {
                return cursor.getString(colIndex);
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 保存瓦片数据.
     *
     * @param db        数据库.
     * @param tableName 表名.
     * @param tile      瓦片数据.
     */
    public static void saveTile(SupportSQLiteDatabase db, String tableName, TbTile tile) {
        createTable(db, tableName);
        // Because id is the primary key, OR REPLACE overwrites an existing row with the same id
        // instead of failing; the array order must match the column list.
        db.execSQL("INSERT OR REPLACE INTO "
                + tableName
                + " (id,region_id, service_id,_row,col,level,data,status,create_time,update_time)  VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{
                        tile.id, tile.region_id, tile.service_id,
                        tile._row, tile.col, tile.level,
                        tile.data,
                        tile.status, tile.create_time, tile.update_time
                }
        );
    }

    /**
     * 查找瓦片.
     *
     * @param db        数据库.
     * @param tableName 表名.
     * @param id        瓦片id.
     * @return 瓦片数据.
     */
    public static TbTile findTileById(SupportSQLiteDatabase db, String tableName, String id) {
        createTable(db, tableName);
        Cursor cursor = db.query("SELECT * FROM " + tableName
                        + " WHERE id = ?",
                new String[]{id});
        // The tile is created before any reading and is always returned, so callers never get
        // null, even when no row matches the id.
        TbTile tile = new TbTile();
        if (null != cursor) {
            try {
                // The result of moveToFirst is not checked; the first exception while reading
                // stops the filling and is discarded, so the tile keeps only the fields set before
                // it.
                cursor.moveToFirst();
                tile.id = readString(cursor, "id");
                tile.region_id = readString(cursor, "region_id");
                tile.service_id = readString(cursor, "service_id");
                tile._row = readLong(cursor, "_row");
                tile.col = readLong(cursor, "col");
                tile.level = readInt(cursor, "level");
                tile.data = readBlob(cursor, "data");
                tile.status = readInt(cursor, "status");
                tile.create_time = readLong(cursor, "create_time");
                tile.update_time = readLong(cursor, "update_time");
            } catch (Exception ignored) {
            } finally {
                // Closing in finally releases the cursor on both the normal and the exception
                // path.
                cursor.close();
            }
        }
        return tile;
    }
}
