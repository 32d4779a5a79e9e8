/*
 * Room entity for a style with a sprite and style JSON stored as text columns. Its tbMapService
 * link is @Ignore and is never persisted.
 */
package cn.gov.zentatra.room.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity
public class TbMapStyleService {
    @NonNull
    @PrimaryKey
    public String id;

    @ColumnInfo
    public String name;

    @ColumnInfo
    public String sprite;

    @ColumnInfo
    public String styleJson;

    @ColumnInfo
    public String description;

    @Ignore
    public TbMapService tbMapService;
}
