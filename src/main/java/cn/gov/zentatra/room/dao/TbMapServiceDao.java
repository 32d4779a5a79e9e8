package cn.gov.zentatra.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import cn.gov.zentatra.room.entity.TbMapService;

import java.util.List;

/**
 * The registered map services. getAll is observed, so every change to the table is seen.
 */
@Dao
public interface TbMapServiceDao extends BaseDao<TbMapService> {
    @Query("SELECT * FROM TbMapService")
    LiveData<List<TbMapService>> getAll();

    @Query("UPDATE TbMapService SET browseCache = :browseCache WHERE id == :id")
    void updateBrowseCache(String id, boolean browseCache);

    @Query("DELETE FROM TbMapService")
    int deleteAll();

    @Query("DELETE FROM TbMapService WHERE id == :id")
    void deleteById(String id);
}
