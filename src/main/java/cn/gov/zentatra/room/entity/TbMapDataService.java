/*
 * Room entity for one data source of a map service, keyed by a non-null string id. mapServiceId
 * and styleServiceId hold ids of other rows. tbMapService is @Ignore, so Room never stores or
 * loads it and callers must fill it.
 */
package cn.gov.zentatra.room.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity
public class TbMapDataService {
    @NonNull
    @PrimaryKey
    public String id;

    @ColumnInfo
    public String type;

    @ColumnInfo
    public String baseUrl;

    @ColumnInfo
    public String url;

    @ColumnInfo
    public String sourcesType;

    @ColumnInfo
    public String description;

    @ColumnInfo
    public String mapServiceId;

    @ColumnInfo
    public String styleServiceId;

    /**
     * Explicit snake_case name; the unnamed columns take the field name as written.
     */
    @ColumnInfo(name = "tile_table_name")
    public String tileTableName;

    @ColumnInfo(name = "create_time")
    public long createTime;

    @ColumnInfo(name = "update_time")
    public long updateTime;

    @Ignore
    public TbMapService tbMapService;
}
