package cn.gov.zentatra.room.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import java.util.ArrayList;

/**
 * Writes shared by every table's DAO. An insert replaces the row with the same primary key.
 */
public interface BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(T item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ArrayList<T> items);

    @Update
    void update(T item);

    @Delete
    void delete(T item);

    @Delete
    void deleteSome(T... items);

    @Delete
    void deleteList(ArrayList<T> items);
}
