/*
 * Keeps two lists of favorite entries, one per type code, both in a SQLite table and in static
 * in-memory lists ordered newest first. Each public static operation picks the list for its type,
 * opens a short-lived FavoriteTable instance (whose constructor opens the database and creates the
 * table if absent), runs a private row method, and closes it. Type 0 selects the first list and
 * every other value selects the second, except in getList, which returns nothing for values other
 * than 0 and 1. Readers treat a non-empty list as the full copy of the stored rows and query the
 * table only when it is empty, so writers change both the list, under that list's lock, and the
 * rows.
 */
package cn.gov.zentatra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.gov.zentatra.model.FavoriteItem;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FavoriteTable {

    /**
     * Type codes, stored in tk_type and used to choose between the two in-memory lists.
     */
    public final static int typeFirst = 0;
    public final static int typeSecond = 1;
    public final static int maxSize = 10;

    public final static String COLUMN_ID = "_id";
    public final static String COLUMN_HASH_CODE = "tk_hashCode";
    public final static String COLUMN_ALIAS = "tk_alias";
    public final static String COLUMN_TYPE = "tk_type";
    public final static String COLUMN_DATETIME = "tk_datetime";
    public final static String COLUMN_CONTENT = "tk_content";
    //文件执行的SQL语句
    static final String TAG = "FavoriteTable";
    protected final static String TABLE_NAME = "favoriteword";
    /**
     * tk_alias is NOT NULL, which is why the insert paths refuse items with an empty alias; _id is
     * the integer primary key, so a newly inserted row normally gets an id above every existing
     * one, and readRows and queryItem sort by it descending to put the latest entries first.
     */
    private static final String CREATE_TABLE_SQL =
            "create table if not exists " + TABLE_NAME + "( " +
                    COLUMN_ID + " INTEGER PRIMARY KEY, " +
                    COLUMN_HASH_CODE + " TEXT, " +
                    COLUMN_ALIAS + " TEXT not null, " +
                    COLUMN_TYPE + " INTEGER, " +
                    COLUMN_DATETIME + " TEXT," +
                    COLUMN_CONTENT + " TEXT )";
    /**
     * Static, so shared by every instance and thread; each list serves as its own lock, and its
     * order mirrors readRows, with index 0 holding the newest entry.
     */
    private static final LinkedList<FavoriteItem> cacheFirst = new LinkedList<FavoriteItem>();
    private static final LinkedList<FavoriteItem> cacheSecond = new LinkedList<FavoriteItem>();

    //数据库文件的声明
    private SQLiteDatabase database;
    public Context context;
    /**
     * Set by open(), which the constructor calls, so the database and helper are ready once
     * construction returns; close() releases them.
     */
    private DBHelp dbHelp;

    /**
     * Opens the database at once, so every instance has to be closed after use, as each static
     * method here does.
     */
    public FavoriteTable(Context context){
        this.context=context;
        open();
    }

    /**
     * Returns the in-memory list size without touching the database, so it is 0 until loadCache or
     * another reading call has filled that list.
     */
    public static int getCachedCount(
            final Context context, final int type, final String city) {
        final List<FavoriteItem> cache;
        switch (type) {
            case typeFirst:
                cache = cacheFirst;
                break;
            case typeSecond:
            default:
                cache = cacheSecond;
                break;
        }
        return cache.size();
    }

    //----------data read begin----------

    private FavoriteItem queryItem(final int type,String hash){
        // Returns null only for a blank hash or a closed database. When no row matches, it returns
        // the blank FavoriteItem made below. Rows come newest first and each pass overwrites item, so
        // with several matches the oldest one is returned.
        if(hash==null||TextUtils.isEmpty(hash.trim()))
            return null;
        if (!database.isOpen()) {
            return null;
        }

        Cursor cursor;
        int count;

        FavoriteItem item = new FavoriteItem();
        try{
            // Matches both type and hash as bound arguments; distinct=true collapses rows that are
            // identical in all four selected columns.
            cursor = database.query(true,TABLE_NAME,new String[]{COLUMN_ALIAS, COLUMN_DATETIME,
                            COLUMN_CONTENT,COLUMN_HASH_CODE}, "(" + COLUMN_TYPE + "=?) AND (" + COLUMN_HASH_CODE + "=?)",
                    new String[]{type + "", hash}, null, null, COLUMN_ID + " DESC",null);

        if(cursor !=null){
            cursor.moveToFirst();
        }
        count = cursor.getCount();
        if (cursor.getCount() > 0) {

            for (int j = 0; j < count; j++) {
                item = new FavoriteItem();
                item.alias = cursor.getString(0);
                item.datetime = cursor.getString(1);
                item.content = cursor.getString(2);
                item.hash = cursor.getString(3);
                cursor.moveToNext();
            }

        }
        cursor.close();
        }catch (Exception ex){
            // A failed query is only logged, and whatever item was built so far is returned.
            ex.printStackTrace();
        }
        return item;
    }
    /**
     * Wraps each string in a FavoriteItem through its String constructor, keeping input order; a
     * null list yields an empty list rather than null.
     */
    public static List<FavoriteItem> fromStrings(final List<String> items,
                                                 final int type) {
        final List<FavoriteItem> ret = new LinkedList<FavoriteItem>();
        if (items == null) {
            return ret;
        }

        final int count = items.size();
        for (int i = 0; i < count; i++) {
            ret.add(new FavoriteItem(items.get(i)));
        }
        return ret;
    }
    //----------data read end----------

    //----------data cache begin----------

    public static void clearAll(final Context context) {
        // Empties both in-memory lists and deletes every row of both types, each through clearType
        // with its own open and close.
        clearType(context, typeFirst);
        clearType(context, typeSecond);
    }

    /**
     * A non-empty list is left as is, so later calls do not query again until the list is emptied.
     */
    public static void loadCache(final Context context, final int type) {
        final List<FavoriteItem> cache;
        switch (type) {
            case typeFirst:
                cache = cacheFirst;
                break;
            case typeSecond:
            default:
                cache = cacheSecond;
                break;
        }

        // The emptiness check runs before the lock is taken; the clear inside the lock means the
        // list is rebuilt from the table rather than appended to if another thread filled it in
        // between.
        if (cache.size() > 0) return;

        synchronized (cache) {
            cache.clear();
            final FavoriteTable table = new FavoriteTable(context);

            table.readRows(cache, type);

            table.close();
        }
    }
    //数据库表的创建，表名为favoriteword
    public FavoriteTable open() {
        // A new helper is created on each call, and the CREATE TABLE IF NOT EXISTS statement runs
        // every time, doing nothing once the table exists; returning this allows chaining.
        dbHelp = new DBHelp(context);
        database = dbHelp.getWritableDatabase();
        //通过以上的方法对数据库内容进行使用
        database.execSQL(CREATE_TABLE_SQL);

        return this;
    }
    //END OF OPEN()

    public void close() {

        // Closing the helper closes the database it handed out, so the instance cannot be used
        // afterwards and isOpen then reports false.
        dbHelp.close();

    }


    public boolean isOpen() {

        return database.isOpen();

    }


    // 添加收藏，同时更新内存缓存和数据库
    public static void addItem(final Context context,final FavoriteItem item, final int type) {
        // Items with a null or blank alias are dropped, in line with the NOT NULL alias column.
        if (item == null || item.alias == null
                || TextUtils.isEmpty(item.alias.trim())) {
            return;
        }

        final List<FavoriteItem> cache;
        switch (type) {
            case typeFirst:
                cache = cacheFirst;
                break;
            case typeSecond:
            default:
                cache = cacheSecond;
                break;
        }

        synchronized (cache) {
            final FavoriteTable table = new FavoriteTable(context);

            // An empty list is filled from the table first, because readers treat a non-empty list
            // as complete; inserting into an empty list without this step would hide every stored
            // favorite of this type.
            if (cache.size() <= 0) {
                table.readRows(cache, type);
            }

            // Removes every cached entry with the same hash (TextUtils.equals also matches two
            // nulls), so the item appears once, at the front.
            for (Iterator<FavoriteItem> it = cache.iterator(); it.hasNext(); ) {
                if (TextUtils.equals(it.next().hash, item.hash)) {
                    it.remove();
                }
            }

            cache.add(0, item);

            // The row write mirrors the list change: insertRow replaces any stored row that has
            // the same type and hash.
            table.insertRow(item, type);

            table.close();
        }
    }
    //插入一行数据
    private void insertRow(FavoriteItem item, final int type) {
        // Skips items whose alias is null or empty, since tk_alias is NOT NULL.
        if (item == null || TextUtils.isEmpty(item.alias)) {
            return;
        }

        if (!database.isOpen()) {
            return
                    ;
        }


        final ContentValues values = new ContentValues();
        values.put(COLUMN_HASH_CODE, item.hash);
        values.put(COLUMN_ALIAS, item.alias);
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_DATETIME, item.datetime);
        final String content = item.content;

        // When there is no content, the column is left out and stored as NULL.
        if (content != null) {
            values.put(COLUMN_CONTENT, content);

        }
        // 删除重复数据
            String whereClause = "(" + COLUMN_TYPE + "=?) AND (" + COLUMN_HASH_CODE + "=?)";
            String[] whereArgs = {type + "", item.hash};
            // Deleting the old row before inserting keeps one row per type and hash and gives the
            // replacement a newer _id, so it is read back first.
            database.delete(TABLE_NAME, whereClause, whereArgs);

        database.insert(TABLE_NAME, null, values);
    }
    /**
     * Drops the first cached entry with this hash, then deletes every stored row with this type
     * and hash; the row delete runs outside the list's lock and happens even when the list held no
     * match.
     */
    public static void removeItem(final Context context, final String hashCode,
                                  final int type) {
        final List<FavoriteItem> cache;
        switch (type) {
            case typeFirst:
                cache = cacheFirst;
                break;
            case typeSecond:
            default:
                cache = cacheSecond;
                break;
        }

        synchronized (cache) {
            final int count = cache.size();
            for (int i = 0; i < count; i++) {
                if (cache.get(i).hash.equals(hashCode)) {
                    cache.remove(i);
                    break;
                }
            }
        }

        final FavoriteTable table = new FavoriteTable(context);

        table.deleteRowByHash(hashCode, type);

        table.close();
    }
    /**
     * Deletes all rows of the type that carry this hash; returns silently for an empty hash or a
     * closed database.
     */
    private void deleteRowByHash(String hashCode, final int type) {
        if (TextUtils.isEmpty(hashCode)) {
            return;
        }

        if (!database.isOpen()) {
            return;
        }

        String whereClause;
        String[] whereArgs;

        whereClause = "(" + COLUMN_TYPE + "=?) AND (" + COLUMN_HASH_CODE + "=?)";
        whereArgs = new String[]{type + "", hashCode};

        database.delete(TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * Rewrites tk_alias on every row of the type with this hash; an empty alias is ignored, and
     * when no row matches nothing changes.
     */
    private void updateAlias(final String hashCode, final String alias, final int type) {
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        if (!database.isOpen()) {
            return;
        }

        String whereClause;
        String[] whereArgs;

        whereClause = "(" + COLUMN_TYPE + "=?) AND (" + COLUMN_HASH_CODE + "=?)";
        whereArgs = new String[]{type + "", hashCode};

        final ContentValues values = new ContentValues();
        values.put(COLUMN_ALIAS, alias);

        database.update(TABLE_NAME, values, whereClause, whereArgs);
    }
    //----------data cache end----------

    //----------data delete begin----------

    private boolean deleteByType(int type) {
        // Returns false only when the database is closed; true does not mean any row was removed.
        if (!database.isOpen()) {
            return false;
        }

        String whereClause;
        String[] whereArgs;


        whereClause = "(" + COLUMN_TYPE + "=?)";
        whereArgs = new String[]{type + ""};


        database.delete(TABLE_NAME, whereClause, whereArgs);

        return true;
    }

    /**
     * Empties the list before deleting the rows; an empty list makes later readers query the
     * table, which then has no rows of this type either.
     */
    public static void clearType(Context context, final int type) {
        final List<FavoriteItem> cache;
        switch (type) {
            case typeFirst:
                cache = cacheFirst;
                break;
            case typeSecond:
            default:
                cache = cacheSecond;
                break;
        }

        synchronized (cache) {
            cache.clear();
        }

        FavoriteTable table = new FavoriteTable(context);
        table.deleteByType(type);
        table.close();
    }

    /**
     * Works like removeItem but takes the whole item and ignores one with a blank alias; the match
     * is still by hash, in the list and in the table.
     */
    public static void deleteItem(final Context context,
                                  final FavoriteItem item, final int type) {
        if (item == null || item.alias == null
                || TextUtils.isEmpty(item.alias.trim())) {
            return;
        }

        final List<FavoriteItem> cache;
        switch (type) {
            case typeFirst:
                cache = cacheFirst;
                break;
            case typeSecond:
            default:
                cache = cacheSecond;
                break;
        }

        synchronized (cache) {
            final int count = cache.size();
            for (int i = 0; i < count; i++) {
                if (cache.get(i).hash.equals(item.hash)) {
                    cache.remove(i);
                    break;
                }
            }
        }

        final FavoriteTable table = new FavoriteTable(context);
        table.deleteItemRow(item, type);
        table.close();
    }

    /**
     * The alias check only decides whether to proceed; rows are selected by type and hash alone.
     */
    private void deleteItemRow(FavoriteItem item, final int type) {
        if (item == null || TextUtils.isEmpty(item.alias)) {
            return;
        }

        if (!database.isOpen()) {
            return;
        }

        String whereClause;
        String[] whereArgs;

        whereClause = "(" + COLUMN_TYPE + "=?) AND (" + COLUMN_HASH_CODE + "=?)";
        whereArgs = new String[]{type + "", item.hash};
        database.delete(TABLE_NAME, whereClause, whereArgs);
    }
    //----------data delete end----------

    //----------data read begin----------
    private void readRows(List<FavoriteItem> cache, int type) {
        // Appends to the given list rather than replacing it, newest row first, so callers pass an
        // empty list; distinct=true merges rows whose alias, datetime, content and hash are all
        // equal.
        if (!database.isOpen()) {
            return;
        }
        Cursor cursor;
        int count;

        String whereClause = "(" + COLUMN_TYPE + "=?)";
        String[] whereArgs = new String[]{type + ""};
            cursor = database.query(true, TABLE_NAME, new String[]{COLUMN_ALIAS, COLUMN_DATETIME,
                            COLUMN_CONTENT,COLUMN_HASH_CODE}, whereClause,
                    whereArgs, null, null, COLUMN_ID + " DESC",null);
            if(cursor !=null){
                cursor.moveToFirst();
            }
            count = cursor.getCount();
            if (cursor.getCount() > 0) {

                for (int i = 0; i < count; i++) {
                    FavoriteItem item = new FavoriteItem();
                    item.alias = cursor.getString(0);
                    item.datetime = cursor.getString(1);
                    item.content = cursor.getString(2);
                    item.hash = cursor.getString(3);

                    cache.add(item);

                    cursor.moveToNext();
                }
            }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns true when at least one row of the type has this hash; a blank hash, a closed
     * database or a failing query all give false.
     */
    private boolean existsRow(final int type, String hashCode) {
        if(hashCode==null||TextUtils.isEmpty(hashCode.trim()))
            return false;
        if (!database.isOpen()) {
            return false;
        }

        Cursor cursor;
        int count = 0;

        try{
        cursor = database.query(true, TABLE_NAME, new String[]{COLUMN_HASH_CODE},
                "(" + COLUMN_TYPE + "=?) AND (" + COLUMN_HASH_CODE + "=?)",
                new String[]{type + "", hashCode}, null, null, COLUMN_ID + " DESC",null);
        if(cursor !=null){
            cursor.moveToFirst();
        }
            count = cursor.getCount();
            cursor.close();
                if (count > 0){
                return true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * With a non-empty list the answer comes from memory only. Otherwise the list is filled from
     * the table as a side effect and the answer comes from an existsRow query, so the next call is
     * served from memory.
     */
    public static boolean containsItem(final Context context, final int type, final String hashCode) {
        final List<FavoriteItem> cache;
        switch (type) {
            case typeFirst:
                cache = cacheFirst;
                break;
            case typeSecond:
            default:
                cache = cacheSecond;
                break;
        }

        synchronized (cache) {
            if (cache.size() > 0) {//当前内存中有数据
                final int count = cache.size();
                for (int i = 0; i < count; i++) {
                    if (cache.get(i).hash.equals(hashCode)) {
                        return true;
                    }
                }
                return false;
            }

            FavoriteTable table = new FavoriteTable(context);

            table.readRows(cache, type);

            final boolean ret = table.existsRow(type, hashCode);//在数据库中查取

            table.close();

            return ret;
        }
    }


    /**
     * Counts rows of the type whose tk_datetime column equals cityCode; an exception during the
     * query leaves the result at 0.
     */
    private int countRows(int type, String cityCode) {

        if (!database.isOpen()) {
            return 0;
        }

        Cursor cursor;
        int count = 0;
        try {
            String whereClause = "(" + COLUMN_TYPE + "=?) AND (" + COLUMN_DATETIME + "=?)";
            String[] whereArgs = {type + "", cityCode};
            if (cityCode == null
                    || TextUtils.isEmpty(cityCode.trim())) {
                whereClause = "(" + COLUMN_TYPE + "=" + type + ")";
                whereArgs = new String[]{type + ""};
            }
            cursor = database.query(true, TABLE_NAME,
                    new String[]{COLUMN_ALIAS, COLUMN_DATETIME,
                            COLUMN_CONTENT, COLUMN_HASH_CODE}, whereClause, whereArgs,
                    null, null, COLUMN_ID + " DESC",
                    null);

            if (cursor != null) {
                cursor.moveToFirst();
            }

            count = cursor.getCount();

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    /**
     * From a non-empty list it returns the cached object itself, so changing that object changes
     * the list, or null on a miss. From an empty list it first fills the list, then asks
     * queryItem, which returns a blank FavoriteItem rather than null when no row matches.
     */
    public static FavoriteItem getItem(final Context context,
                                       final int type, final String hashCode) {
        final List<FavoriteItem> cache;
        switch (type) {
            case typeFirst:
                cache = cacheFirst;
                break;
            case typeSecond:
            default:
                cache = cacheSecond;
                break;
        }

        synchronized (cache) {
            if (cache.size() > 0) {
                final int count = cache.size();
                for (int i = 0; i < count; i++) {
                    FavoriteItem item = cache.get(i);
                    if (cache.get(i).hash.equals(hashCode)) {
                        return item;
                    }
                }
                return null;
            }

            FavoriteTable table = new FavoriteTable(context);

            table.readRows(cache, type);

            FavoriteItem ret = table.queryItem(type, hashCode);

            table.close();

            return ret;
        }
    }

    /**
     * Always returns a new list, so callers may modify it without touching the cache; type values
     * other than 0 and 1 give an empty list.
     */
    public static List<FavoriteItem> getList(final Context context,
                                             final int type) {
        List<FavoriteItem> ret = new LinkedList<FavoriteItem>();
        final List<FavoriteItem> cache;
        switch (type) {
            case typeFirst:
                cache = cacheFirst;
                break;
            case typeSecond:
                cache = cacheSecond;
                break;
            default:
                return ret;
        }

        synchronized (cache) {
            // The table is opened before the cache check and is closed on both paths.
            final FavoriteTable table = new FavoriteTable(context);

            if (cache.size() > 0) {
                ret.addAll(cache);
                table.close();
                return ret;
            }

            // Rows read here go only into the returned list, so the cache stays empty and the next
            // call queries again.
            table.readRows(ret, type);

            table.close();
        }

        return ret;
    }


    /**
     * Renames the first cached entry with the item's hash in place, then updates the stored rows
     * outside the lock; an item with a blank alias is ignored.
     */
    public static void updateItemAlias(final Context context, final FavoriteItem item, final int type) {
        if (item == null || item.alias == null
                || TextUtils.isEmpty(item.alias.trim())) {
            return;
        }

        final List<FavoriteItem> cache;
        switch (type) {
            case typeFirst:
                cache = cacheFirst;
                break;
            case typeSecond:
            default:
                cache = cacheSecond;
                break;
        }

        synchronized (cache) {
            final int count = cache.size();
            for (int i = 0; i < count; i++) {
                if (cache.get(i).hash.equals(item.hash)) {
                    cache.get(i).alias = item.alias;
                    break;
                }
            }
        }

        final FavoriteTable table = new FavoriteTable(context);
        table.updateAlias(item.hash, item.alias, type);
        table.close();
    }

    /**
     * Empties only the memory lists; rows stay in the table and are read again by the next
     * loadCache, getList, getItem or containsItem call.
     */
    public static void clearCaches() {
        synchronized (cacheFirst) {
            cacheFirst.clear();
        }
        synchronized (cacheSecond) {
            cacheSecond.clear();
        }
    }
}
