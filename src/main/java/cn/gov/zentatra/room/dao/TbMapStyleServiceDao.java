/*
 * Looks up, rewrites and removes map styles by their service's id, on top of the shared writes of
 * BaseDao.
 */
package cn.gov.zentatra.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

import cn.gov.zentatra.room.entity.TbMapStyleService;

import java.util.List;

/**
 * Styles of the map services; a style is keyed by its service's id.
 */
@Dao
public interface TbMapStyleServiceDao extends BaseDao<TbMapStyleService> {
    @Query("DELETE FROM TbMapStyleService WHERE id == :serviceId")
    void deleteById(String serviceId);

    /**
     * Changes only styleJson of the matching row; when no row matches, nothing is changed.
     */
    @Query("UPDATE  TbMapStyleService SET styleJson= :styleJson WHERE id == :serviceId")
    void updateStyleJson(String serviceId, String styleJson);

    /**
     * Returns the number of rows removed.
     */
    @Query("DELETE FROM TbMapStyleService")
    int deleteAll();

    /**
     * Gives null when no style is stored for the service.
     */
    @Query("SELECT * FROM TbMapStyleService WHERE id ==:serviceId")
    TbMapStyleService getById(String serviceId);

    @Query("SELECT * FROM TbMapStyleService")
    List<TbMapStyleService> getAll();
}
