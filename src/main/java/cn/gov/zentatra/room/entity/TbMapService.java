/*
 * Room entity for a map service, keyed by a non-null string id. url, styleJsonString,
 * tbMapStyleService, regionList and dataList are @Ignore, so they exist only in memory and stay
 * null or empty unless code assembles them from other tables. Only the fields without @Ignore
 * become columns; some take explicit snake_case names and the rest keep their field names.
 */
package cn.gov.zentatra.room.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.ArrayList;

@Entity
public class TbMapService {
    @NonNull
    @PrimaryKey
    public String id;

    @ColumnInfo
    public String name;

    @ColumnInfo
    public String type;

    @ColumnInfo
    public int serviceType;

    @Ignore
    public String url;

    @Ignore
    public String styleJsonString;

    @ColumnInfo(name = "service_name")
    public String serviceName;

    @ColumnInfo
    public String description;

    @ColumnInfo(name = "start_level")
    public int startLevel;

    @ColumnInfo(name = " end_level")
    public int endLevel;

    @ColumnInfo(name = "create_time")
    public long createTime;

    @ColumnInfo(name = "update_time")
    public long updateTime;

    /**
     * Stored by Room as an integer column, like the int and long fields.
     */
    @ColumnInfo
    public boolean browseCache;

    @Ignore
    public TbMapStyleService tbMapStyleService;

    @Ignore
    public ArrayList<TbServiceCacheRegion> regionList;

    @Ignore
    public ArrayList<TbMapDataService> dataList;
}
