package cn.gov.zentatra.model;

/**
 * One map tile's image data with its place in the tile pyramid (data year, level, row, column).
 */
public class MapTile {
    public int year;
    public int level;
    public int row;
    public int col;
    private final byte[] data;

    public MapTile(int year, int level, int row, int col, byte[] data) {
        this.year = year;
        this.level = level;
        this.row = row;
        this.col = col;
        this.data = data;
    }

    /** The tile's key in the cache: year, level, row and column. */
    public String getHashCode() {
        return year + "_" + level + "_" + row + "_" + col;
    }

    public byte[] getData() {
        return data;
    }
}
