/*
 * Services are cached by class name, and databases by class name plus file name, where a null or
 * empty name means room.db.
 */
package com.king.frame.mvvmframe.data;

import android.app.Application;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.king.frame.mvvmframe.config.AppliesOptions;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.Lazy;
import retrofit2.Retrofit;

/**
 * Stand-in for MVVMFrame 2.x (not served here). Makes each Retrofit service and each Room database
 * once and hands the same instance out again.
 */
@Singleton
public class DataRepository implements IDataRepository {
    public static final String DEFAULT_DATABASE_NAME = "room.db";

    @Inject
    Lazy<Retrofit> mRetrofit;
    @Inject
    Application mApplication;
    @Inject
    AppliesOptions.RoomDatabaseOptions mRoomDatabaseOptions;

    private final Map<String, Object> services = new HashMap<>();
    private final Map<String, Object> databases = new HashMap<>();

    @Inject
    public DataRepository() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T getRetrofitService(Class<T> service) {
        Object cached = services.get(service.getName());
        if (cached == null) {
            cached = mRetrofit.get().create(service);
            services.put(service.getName(), cached);
        }
        return (T) cached;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends RoomDatabase> T getRoomDatabase(Class<T> database, String dbName) {
        String name = dbName == null || dbName.isEmpty() ? DEFAULT_DATABASE_NAME : dbName;
        String key = database.getName() + "/" + name;
        Object cached = databases.get(key);
        if (cached == null) {
            RoomDatabase.Builder<T> builder = Room.databaseBuilder(mApplication, database, name);
            if (mRoomDatabaseOptions != null) {
                mRoomDatabaseOptions.applyOptions(builder);
            }
            cached = builder.build();
            databases.put(key, cached);
        }
        return (T) cached;
    }
}
