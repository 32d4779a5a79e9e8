/*
 * Room entity for a named cache region of a service, linked through the service_id column and
 * bounded by a box plus optional GeoJSON text.
 */
package cn.gov.zentatra.room.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.ArrayList;

@Entity
public class TbServiceCacheRegion {
    @NonNull
    @PrimaryKey
    public String id;

    @ColumnInfo(name = "service_id")
    public String serviceId;

    @ColumnInfo
    public String name;

    @ColumnInfo
    public String description;

    /**
     * The box is four separate REAL columns, minX to maxX and minY to maxY.
     */
    @ColumnInfo
    public double minX;

    @ColumnInfo
    public double minY;

    @ColumnInfo
    public double maxX;

    @ColumnInfo
    public double maxY;

    @ColumnInfo
    public String geojson;

    @Ignore
    public ArrayList<String> hisList;
}
