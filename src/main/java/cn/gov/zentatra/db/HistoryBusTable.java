/*
 * Keeps a recent-history list per type code, both in a SQLite table and in static in-memory lists
 * ordered newest first, which addItem caps at maxSize entries. Public static methods pick the list
 * for the type, open a short-lived instance (whose constructor opens the database and creates the
 * table if missing), run a private row method and close it. search answers only from memory, so
 * loadCache must have filled the list before stored history can be found. In memory, addItem
 * identifies an entry by word and code together, while the table's insert and delete match by code
 * alone.
 */
package cn.gov.zentatra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.gov.zentatra.model.HistoryItem;

import java.util.LinkedList;
import java.util.List;

public class HistoryBusTable {
    /**
     * The most prefix matches that search returns for non-blank input.
     */
    public static final int searchLimit = 10;
    public final static int typeFirst = 0;
    public final static int typeSecond = 1;
    /**
     * Cap applied to the list by addItem and to the table by trimRows.
     */
    public final static int maxSize = 50;

    public final static String COLUMN_ID = "_id";
    public final static String COLUMN_HASH_CODE = "tk_hashCode";
    public final static String COLUMN_CODE = "tk_code";
    public final static String COLUMN_WORD = "tk_word";
    public final static String COLUMN_TYPE = "tk_type";
    public final static String COLUMN_DATETIME = "tk_datetime";
    public final static String COLUMN_CONTENT = "tk_content";
    //文件执行的SQL语句
    static final String TAG = "HistoryBusTable";
    protected final static String TABLE_NAME = "historyBus";
    /**
     * tk_word is NOT NULL, so every row needs a word; _id is the integer primary key, and newer
     * rows normally get larger ids, which readRows and trimRows rely on for ordering.
     */
    private static final String CREATE_TABLE_SQL =
            "create table if not exists " + TABLE_NAME + "( " +
                    COLUMN_ID + " INTEGER PRIMARY KEY, " +
                    COLUMN_HASH_CODE + " INTEGER, " +
                    COLUMN_CODE + " TEXT, " +
                    COLUMN_WORD + " TEXT not null, " +
                    COLUMN_TYPE + " INTEGER, " +
                    COLUMN_DATETIME + " TEXT," +
                    COLUMN_CONTENT + " TEXT )";
    /**
     * Static, so shared by all instances and threads; each list is its own lock, with index 0
     * holding the newest entry.
     */
    private static final LinkedList<HistoryItem> cacheFirst = new LinkedList<HistoryItem>();
    private static final LinkedList<HistoryItem> cacheSecond = new LinkedList<HistoryItem>();

    //数据库文件的声明
    private SQLiteDatabase database;
    public Context context;
    private DBHelp dbHelp;

    public HistoryBusTable(Context context){
        this.context=context;
        open();
    }

    /**
     * A null input or an unknown type returns an empty list. For blank input and a filled list,
     * every entry is returned, followed by a footer item from HistoryItem.createFooter. Otherwise
     * entries whose word starts with the trimmed input are collected in list order, up to
     * searchLimit; for example, with input "ab" the words "abc" and "xab" give only "abc". Blank
     * input with an empty list returns an empty list with no footer.
     */
    public static List<HistoryItem> search(Context c, String input, int type) {
        final List<HistoryItem> ret = new LinkedList<HistoryItem>();
        if (input == null) {
            return ret;
        }

        final String in = input.trim();

        final List<HistoryItem> cache;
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
            if (TextUtils.isEmpty(in) && cache.size() > 0) {
                ret.addAll(cache);
                ret.add(HistoryItem.createFooter(c));
                return ret;
            }

            int count = 0;
            int size = cache.size();
            for (int i = 0; i < size && count < searchLimit; i++) {
                HistoryItem item = cache.get(i);

                if (item.word.startsWith(in)) {
                    ret.add(item);
                    count++;
                }
            }
        }

        return ret;
    }
    /**
     * Builds one HistoryItem per string with the given type, keeping order; null input gives an
     * empty list.
     */
    public static List<HistoryItem> fromStrings(final List<String> items, int type) {
        final List<HistoryItem> ret = new LinkedList<HistoryItem>();
        if (items == null) {
            return ret;
        }

        final int count = items.size();
        for (int i = 0; i < count; i++) {
            ret.add(new HistoryItem(type, items.get(i)));
        }
        return ret;
    }

    /**
     * Skips the query while the list is non-empty; otherwise rebuilds the list under the lock from
     * all rows of the type, newest first.
     */
    public static void loadCache(final Context context, final int type) {
        final List<HistoryItem> cache;
        switch (type) {
            case typeFirst:
                cache = cacheFirst;
                break;
            case typeSecond:
            default:
                cache = cacheSecond;
                break;
        }

        if (cache.size() > 0) return;

        synchronized (cache) {
            cache.clear();
            final HistoryBusTable table = new HistoryBusTable(context);

            table.readRows(cache, type);

            table.close();
        }
    }
    //数据库表的创建，表名为historyBus
    public HistoryBusTable open() {
        // Recreates the helper and runs the IF NOT EXISTS create on every open; the instance is
        // unusable after close().
        dbHelp = new DBHelp(context);
        database = dbHelp.getWritableDatabase();
        //通过以上的方法对数据库内容进行使用
        database.execSQL(CREATE_TABLE_SQL);

        return this;
    }
    //END OF OPEN()

    public void close() {

        dbHelp.close();

    }


    public boolean isOpen() {

        return database.isOpen();

    }


    /**
     * 保存一条历史记录，保存的历史记录不能大于50条
     */

    public static void addItem(final Context context,final HistoryItem item, final int type) {
        // A null or blank word is dropped, in line with the NOT NULL tk_word column.
        if (item == null || item.word == null
                || TextUtils.isEmpty(item.word.trim())) {
            return;
        }

        final List<HistoryItem> cache;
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
            //逆序查找缓存中已存在的相同记录
            item.kind = 1;
            final HistoryBusTable table = new HistoryBusTable(context);

            HistoryItem find = null;
            // The loop runs from the end to the front without stopping, so find ends as the match
            // with the lowest index, the newest one; only that single entry is replaced.
            for (int i = cache.size() - 1; i >= 0; i--) {
                HistoryItem it = cache.get(i);
                if (it.word.equals(item.word)&&it.code.equals(item.code)) {//保证关键字和编码的唯一性
                    find = it;
                }
            }
            if (find != null) {
                // Content from the replaced entry is carried over when the new item has none.
                if (TextUtils.isEmpty(item.content)) {
                    item.content = find.content;
                }
                cache.remove(find);
                // The delete matches by code, so it removes every row of the type with that code.
                table.deleteItemRow(find, type);
            }
            cache.add(0, item);

            // Entries past index maxSize - 1 are the oldest and are cut from the end; for example,
            // 51 entries lose the one at index 50.
            if (cache.size() > maxSize) {//控制保存的历史搜索栏数最大为50条

                for (int i = cache.size() - 1; i >= maxSize; i--) {
                    cache.remove(i);
                }
            }
            // insertRow deletes rows that share the code before inserting, then trimRows applies
            // the same cap to the table.
            table.insertRow(item, type);

            table.trimRows(type);

            table.close();
        }
    }
    //插入一行数据
    private void insertRow(HistoryItem item, final int type) {
        // Returns without writing when the word is missing or the database is closed.
        if (item == null || TextUtils.isEmpty(item.word)) {
            return;
        }

        if (!database.isOpen()) {
            return
                    ;
        }

        // tk_hashCode receives item.hashCode(); rows of this type with the same code are deleted
        // first, so the new row, with the newest _id, is the only one for that code.
        final int hash = item.hashCode();//HistoryItem的hashcode
        final ContentValues values = new ContentValues();
        values.put(COLUMN_HASH_CODE, hash);
        values.put(COLUMN_CODE, item.code);
        values.put(COLUMN_WORD, item.word);
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_DATETIME, item.datetime);
        final String content = item.content;

        if (content != null) {
            values.put(COLUMN_CONTENT, content);

        }
        // 删除重复数据
        String whereClause;
        String[] whereArgs;

            whereClause = "(" + COLUMN_TYPE + "=?) AND (" + COLUMN_CODE + "=?)";
            whereArgs = new String[]{type + "", String.valueOf(item.code)};

        database.delete(TABLE_NAME, whereClause, whereArgs);

        database.insert(TABLE_NAME, null, values);
    }

    /**
     * The type is an int, so it goes straight into the SQL without a bound argument; returns false
     * only for a closed database.
     */
    private boolean deleteByType(int type) {
        if (!database.isOpen()) {
            return false;
        }

        String whereClause;
        String[] whereArgs;
            whereClause = "(" + COLUMN_TYPE + "=" + type + ")";
            whereArgs = null;

        database.delete(TABLE_NAME, whereClause, whereArgs);

        return true;
    }
    /**
     *维持数据库的历史车站个数始终为50左右  */

    private void trimRows(int type) {
        // Keeps the newest maxSize rows of the type. Ids are read oldest first; when there are
        // more than maxSize, the cursor moves to index count - maxSize - 1, and every row with an
        // id up to that one is deleted. With 53 rows it lands on index 2, so the three oldest rows
        // go and 50 remain.
        if (!database.isOpen()) {
            return;
        }
        Cursor cursor;
        String whereClause;
        String[] whereArgs;
        whereClause = "(" + COLUMN_TYPE + "=" + type + ")";
        whereArgs = null;

        cursor = database.query(true, TABLE_NAME, new String[]{COLUMN_ID},
                whereClause, whereArgs, null, null, COLUMN_ID + " ASC", null);
        int count = cursor.getCount();

        if (count > maxSize) {
            cursor.moveToFirst();
            cursor.move(count - maxSize - 1);

            int lastId = cursor.getInt(0);//需要删除的最大id

            whereClause = "(" + COLUMN_TYPE + "=" + type + ") AND (" + COLUMN_ID + " <= " + lastId + ")";
            whereArgs = null;

            database.delete(TABLE_NAME, whereClause, whereArgs);
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Empties the list, then deletes all rows of the type.
     */
    public static void clearType(Context context, final int type) {
        final List<HistoryItem> cache;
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

        HistoryBusTable table = new HistoryBusTable(context);
        table.deleteByType(type);
        table.close();
    }


    /**
     * Matches tk_code against item.code, which lines up with entries loaded by readRows, where
     * code is read from tk_code.
     */
    private void deleteItemRow(HistoryItem item, final int type) {
        // An item without a word deletes nothing, even though the match itself uses only type and
        // code.
        if (item == null || TextUtils.isEmpty(item.word)) {
            // ignore
            return;
        }

        if (!database.isOpen()) {
            return;
        }

        String whereClause;
        String[] whereArgs;

        whereClause = "(" + COLUMN_TYPE + "=?) AND (" + COLUMN_CODE + "=?)";
        whereArgs = new String[]{type + "", String.valueOf(item.code)};
        database.delete(TABLE_NAME, whereClause, whereArgs);
    }
    //----------data delete end----------

    //----------data read begin----------
    private void readRows(List<HistoryItem> cache, int type) {
        // Appends all rows of the type, newest first, to the given list; tk_hashCode is not read
        // back, and kind is set to 1, as addItem does for new items.
        if (!database.isOpen()) {
            return;
        }
        Cursor cursor;
        int count;

        String whereClause;
        String[] whereArgs;
            whereClause = "(" + COLUMN_TYPE + "=" + type + ")";
            whereArgs = null;

        cursor = database.query(true, TABLE_NAME, new String[]{COLUMN_WORD, COLUMN_DATETIME,
                        COLUMN_CONTENT, COLUMN_CODE}, whereClause,
                whereArgs, null, null, COLUMN_ID + " DESC",null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        count = cursor.getCount();
        if (cursor.getCount() > 0) {

            for (int i = 0; i < count; i++) {
                HistoryItem item = new HistoryItem();
                item.kind = 1;
                item.word = cursor.getString(0);
                item.datetime = cursor.getString(1);
                item.content = cursor.getString(2);
                // code takes the tk_code value.
                item.code = cursor.getString(3);

                cache.add(item);

                cursor.moveToNext();
            }
        }

        if (cursor != null) {
            cursor.close();
        }
    }



    /**
     * Empties both memory lists only; search finds nothing from stored history until loadCache
     * fills them again.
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
