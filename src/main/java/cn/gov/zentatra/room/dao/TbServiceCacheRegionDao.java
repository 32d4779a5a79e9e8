/*
 * Declares the Room queries for TbServiceCacheRegion rows that read or delete them by service_id
 * or id and rename one row, on top of the writes inherited from BaseDao.
 */
package cn.gov.zentatra.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

import cn.gov.zentatra.room.entity.TbServiceCacheRegion;

import java.util.List;

@Dao
public interface TbServiceCacheRegionDao extends BaseDao<TbServiceCacheRegion> {

    @Query("SELECT * FROM TbServiceCacheRegion WHERE service_id ==:serviceId")
    List<TbServiceCacheRegion> getByServiceId(String serviceId);

    @Query("DELETE FROM TbServiceCacheRegion")
    int deleteAll();

    @Query("DELETE FROM TbServiceCacheRegion WHERE id == :id")
    void deleteById(String id);

    @Query("DELETE FROM TbServiceCacheRegion WHERE service_id == :serviceId")
    void deleteByServiceId(String serviceId);

    /**
     * Arguments bind by name, so name can come before id in the signature and still fill the right
     * placeholders.
     */
    @Query("UPDATE  TbServiceCacheRegion SET name= :name WHERE id == :id")
    void updateName(String name, String id);

}
