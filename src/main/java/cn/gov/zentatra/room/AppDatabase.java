package cn.gov.zentatra.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cn.gov.zentatra.room.dao.TbMapDataServiceDao;
import cn.gov.zentatra.room.dao.TbMapServiceDao;
import cn.gov.zentatra.room.dao.TbMapStyleServiceDao;
import cn.gov.zentatra.room.dao.TbServiceCacheRegionDao;
import cn.gov.zentatra.room.entity.TbMapDataService;
import cn.gov.zentatra.room.entity.TbMapService;
import cn.gov.zentatra.room.entity.TbMapStyleService;
import cn.gov.zentatra.room.entity.TbServiceCacheRegion;

/**
 * The app's database: map services, their tile sources, styles and cache regions. Tiles live in
 * one table per data service, made with raw SQL through {@link #getDB()} (TileTableHelper).
 */
@Database(entities = {TbMapService.class, TbMapDataService.class, TbMapStyleService.class, TbServiceCacheRegion.class},
        version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract TbMapServiceDao getTbMapServiceDao();

    public abstract TbMapDataServiceDao getTbMapDataServiceDao();

    public abstract TbMapStyleServiceDao getTbMapStyleServiceDao();

    public abstract TbServiceCacheRegionDao getTbServiceCacheRegionDao();

    public SupportSQLiteDatabase getDB() {
        return getOpenHelper().getWritableDatabase();
    }
}
