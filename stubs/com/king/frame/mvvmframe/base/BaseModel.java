package com.king.frame.mvvmframe.base;

import androidx.room.RoomDatabase;

import com.king.frame.mvvmframe.data.IDataRepository;

/** Stand-in for MVVMFrame 2.x (not served here): a model reaches the network and the database through the repository. */
public class BaseModel {
    private IDataRepository mDataRepository;

    public BaseModel(IDataRepository dataRepository) {
        this.mDataRepository = dataRepository;
    }

    public void onDestroy() {
        mDataRepository = null;
    }

    public <T> T getRetrofitService(Class<T> service) {
        return mDataRepository.getRetrofitService(service);
    }

    public <T extends RoomDatabase> T getRoomDatabase(Class<T> database) {
        return getRoomDatabase(database, null);
    }

    public <T extends RoomDatabase> T getRoomDatabase(Class<T> database, String dbName) {
        return mDataRepository.getRoomDatabase(database, dbName);
    }
}
