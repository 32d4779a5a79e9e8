package cn.gov.zentatra.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

import cn.gov.zentatra.room.entity.TbMapDataService;

import java.util.List;

/**
 * The tile sources of the map services, found by the id of the service they belong to.
 */
@Dao
public interface TbMapDataServiceDao extends BaseDao<TbMapDataService> {
    @Query("SELECT * FROM TbMapDataService WHERE mapServiceId == :serviceId")
    List<TbMapDataService> getByServiceId(String serviceId);

    @Query("SELECT * FROM TbMapDataService")
    List<TbMapDataService> getAll();

    @Query("DELETE FROM TbMapDataService")
    int deleteAll();

    @Query("DELETE FROM TbMapDataService WHERE mapServiceId == :serviceId")
    void deleteByServiceId(String serviceId);
}
