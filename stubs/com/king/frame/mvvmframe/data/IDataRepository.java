package com.king.frame.mvvmframe.data;

import androidx.room.RoomDatabase;

/** Stand-in for MVVMFrame 2.x (not served here): where models get Retrofit services and Room databases. */
public interface IDataRepository {
    <T> T getRetrofitService(Class<T> service);

    <T extends RoomDatabase> T getRoomDatabase(Class<T> database, String dbName);
}
