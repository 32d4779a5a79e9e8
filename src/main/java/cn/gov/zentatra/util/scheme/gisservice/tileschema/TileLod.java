/*
 * Holds one zoom level of a tile grid: its level number, its map units per pixel (resolution) and
 * its scale, all nullable and null until set. TileSchema finds levels by number and reads the
 * resolution to convert between row and column numbers and coordinates.
 */
package cn.gov.zentatra.util.scheme.gisservice.tileschema;

import java.io.Serializable;

/**
 * Lod
 */
public class TileLod implements Serializable {

    private Integer level = null;

    protected Double resolution = null;
    private Double scale = null;

    /**
     * 缩放级别
     *
     * @return level
     */
    public Integer getLevel() {
        return level;
    }

    /**
     * 分辨率
     *
     * @return resolution
     */
    public Double getResolution() {
        return resolution;
    }

    /**
     * 地图比例尺
     *
     * @return scale
     */
    public Double getScale() {
        return scale;
    }

    /**
     * 缩放级别
     *
     * @param level
     */
    public void setLevel(Integer level) {
        this.level = level;
    }

    /**
     * 分辨率
     *
     * @param resolution
     */
    public void setResolution(Double resolution) {
        this.resolution = resolution;
    }

    /**
     * 地图比例尺
     *
     * @param scale
     */
    public void setScale(Double scale) {
        this.scale = scale;
    }

    public String toString() {
        // Shows only the level number, and falls back to Object's default text when no level is
        // set.
        return (level != null) ? level.toString() : super.toString();
    }
}
