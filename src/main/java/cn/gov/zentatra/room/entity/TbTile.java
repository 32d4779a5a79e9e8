/*
 * Plain holder for one tile's bytes by row, column and level; not a Room entity.
 */
package cn.gov.zentatra.room.entity;

public class TbTile {

    public String id;
    public long _row;
    public long col;
    public int level;
    public String region_id;
    public String service_id;
    public byte[] data;
    public int status = 1;
    public long create_time;
    public long update_time;
}
