/*
 * Describes an inclusive rectangle of tile columns and rows at one zoom level and counts the tiles
 * it covers.
 */
package tiles;

public class TileExtent {

    private Long xMin;
    private Long yMin;
    private Long xMax;
    private Long yMax;
    private Integer minLevel=null;
    private Integer maxLevel=null;
    private Integer level ;

    /**
     * Arguments come in the order xMin, xMax, yMin, yMax, not in the field order.
     */
    public TileExtent(Long xMin, Long xMax, Long yMin, Long yMax,Integer level) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
        this.level = level;
    }

    public Long getYMax() {
        return yMax;
    }

    public Long getXMax() {
        return xMax;
    }

    public Integer getLevel() {
        return level;
    }

    public Long getYMin() {
        return yMin;
    }

    public Long getXMin() {
        return xMin;
    }

    /**
     * Both bounds are included, so x 2..4 and y 1..2 give 3 × 2 = 6 tiles. A null bound throws a
     * NullPointerException on unboxing.
     */
    public long tileCount(){
        return (this.xMax - this.xMin + 1) * (this.yMax - this.yMin + 1);
    }

    public void setLevel(Integer level) {
        this.level = level;
    }
}
