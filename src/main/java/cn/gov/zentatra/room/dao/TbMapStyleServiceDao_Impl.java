/*
 * Stores and reads TbMapStyleService rows through Room, with all five columns held as text and
 * null fields written as SQL NULL. Each write method wraps its statement in a database transaction
 * that commits only when the statement finishes without throwing. Each read turns cursor rows into
 * entity objects field by field. Writes of a whole entity go through the insertion, deletion and
 * update adapters built in the constructor. The id-based delete, the styleJson update and the
 * clear-all instead reuse shared precompiled statements that are acquired, bound, run and released
 * on every call.
 */
package cn.gov.zentatra.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.gov.zentatra.room.entity.TbMapStyleService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TbMapStyleServiceDao_Impl implements TbMapStyleServiceDao {
  // Every method runs against this database, which also begins and ends the transactions and
  // checks that no call comes from inside a suspending transaction.
  private final RoomDatabase db;

  // Writes a full row with INSERT OR REPLACE, so on a constraint conflict the existing row is
  // replaced instead of the insert failing.
  private final EntityInsertionAdapter<TbMapStyleService> insertionAdapter;

  // Matches rows by the entity's id alone, so the other fields of the passed object play no part
  // in a delete.
  private final EntityDeletionOrUpdateAdapter<TbMapStyleService> deletionAdapter;

  // Rewrites all five columns of the row whose id matches; with UPDATE OR ABORT a constraint
  // conflict fails the statement.
  private final EntityDeletionOrUpdateAdapter<TbMapStyleService> updateAdapter;

  // Shared statements are compiled once and handed out by acquire, and each caller must release
  // them in finally so the next call can reuse the cached statement.
  private final SharedSQLiteStatement deleteByIdStatement;

  private final SharedSQLiteStatement updateStyleJsonStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public TbMapStyleServiceDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<TbMapStyleService>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TbMapStyleService` (`id`,`name`,`styleJson`,`sprite`,`description`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbMapStyleService value) {
        // Parameters 1 to 5 follow the column order in createQuery, and a null field is bound as
        // SQL NULL explicitly rather than as a string.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.styleJson == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.styleJson);
        }
        if (value.sprite == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sprite);
        }
        if (value.description == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.description);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<TbMapStyleService>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TbMapStyleService` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbMapStyleService value) {
        // With a null id the WHERE clause compares against NULL, which is never true in SQL, so
        // nothing is deleted.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<TbMapStyleService>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `TbMapStyleService` SET `id` = ?,`name` = ?,`styleJson` = ?,`sprite` = ?,`description` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbMapStyleService value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.styleJson == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.styleJson);
        }
        if (value.sprite == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sprite);
        }
        if (value.description == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.description);
        }
        // The id is bound twice: slot 6 picks the row by its current id and slot 1 writes the same
        // id back, so the key never changes through this adapter, and an object whose id is not
        // stored updates zero rows.
        if (value.id == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.id);
        }
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM TbMapStyleService WHERE id == ?";
        return query;
      }
    };
    this.updateStyleJsonStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders take styleJson first and id second, the reverse of the method's
        // parameter order, and updateStyleJson binds them to match.
        final String query = "UPDATE  TbMapStyleService SET styleJson= ? WHERE id == ?";
        return query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM TbMapStyleService";
        return query;
      }
    };
  }

  @Override
  public void insert(TbMapStyleService item) {
    // If the insert throws, setTransactionSuccessful is never reached, so endTransaction rolls
    // back and the table is left unchanged.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapter.insert(item);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertAll(ArrayList<TbMapStyleService> items) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // All items are written in one transaction, so one failing item rolls back the whole batch,
      // and an empty list writes nothing.
      insertionAdapter.insert(items);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(TbMapStyleService item) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is ignored here, so updating a row that
      // does not exist passes silently.
      updateAdapter.handle(item);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(TbMapStyleService item) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      deletionAdapter.handle(item);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteSome(TbMapStyleService... items) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The varargs and list forms both delete each item by its id in turn, inside a single
      // transaction.
      deletionAdapter.handleMultiple(items);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteList(ArrayList<TbMapStyleService> items) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      deletionAdapter.handleMultiple(items);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteById(String serviceId) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and id == NULL matches no row, so the call deletes nothing.
    if (serviceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serviceId);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // The release comes after endTransaction and also runs on failure, which returns the
      // statement for reuse.
      deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public void updateStyleJson(String serviceId, String styleJson) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateStyleJsonStatement.acquire();
    int _argIndex = 1;
    // Slot 1 takes styleJson and slot 2 takes serviceId; for example, updateStyleJson("a", "{}")
    // runs SET styleJson = '{}' WHERE id == 'a'.
    if (styleJson == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, styleJson);
    }
    _argIndex = 2;
    if (serviceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serviceId);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updateStyleJsonStatement.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    db.beginTransaction();
    try {
      // executeUpdateDelete gives the number of rows removed, so an empty table returns 0.
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      // Returning inside try still runs finally, so the transaction ends and the statement is
      // released before the count reaches the caller.
      return _result;
    } finally {
      db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public TbMapStyleService getById(String serviceId) {
    final String _sql = "SELECT * FROM TbMapStyleService WHERE id ==?";
    // Takes a pooled query object sized for one argument, which must be released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (serviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceId);
    }
    db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory and null means no cancellation signal, and
    // the read runs outside an explicit transaction.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read, and a missing column
      // throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStyleJson = CursorUtil.getColumnIndexOrThrow(_cursor, "styleJson");
      final int _cursorIndexOfSprite = CursorUtil.getColumnIndexOrThrow(_cursor, "sprite");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final TbMapStyleService _result;
      // Only the first matching row is mapped: with no match the method returns null, and any
      // extra rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new TbMapStyleService();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfStyleJson)) {
          _result.styleJson = null;
        } else {
          _result.styleJson = _cursor.getString(_cursorIndexOfStyleJson);
        }
        if (_cursor.isNull(_cursorIndexOfSprite)) {
          _result.sprite = null;
        } else {
          _result.sprite = _cursor.getString(_cursorIndexOfSprite);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.description = null;
        } else {
          _result.description = _cursor.getString(_cursorIndexOfDescription);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TbMapStyleService> getAll() {
    final String _sql = "SELECT * FROM TbMapStyleService";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStyleJson = CursorUtil.getColumnIndexOrThrow(_cursor, "styleJson");
      final int _cursorIndexOfSprite = CursorUtil.getColumnIndexOrThrow(_cursor, "sprite");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      // The list is presized from the row count, so an empty table yields an empty list, never
      // null.
      final List<TbMapStyleService> _result = new ArrayList<TbMapStyleService>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TbMapStyleService _item;
        _item = new TbMapStyleService();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfStyleJson)) {
          _item.styleJson = null;
        } else {
          _item.styleJson = _cursor.getString(_cursorIndexOfStyleJson);
        }
        if (_cursor.isNull(_cursorIndexOfSprite)) {
          _item.sprite = null;
        } else {
          _item.sprite = _cursor.getString(_cursorIndexOfSprite);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The list is empty because every mapped field is a String, which needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
