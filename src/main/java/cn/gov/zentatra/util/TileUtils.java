package cn.gov.zentatra.util;

/**
 * Tiles the app answers with itself.
 */
public class TileUtils {
    private static final byte[] EMPTY = new byte[0];

    /** An empty tile: no bytes, which the map draws as nothing (vector) or a blank square (raster). */
    public static byte[] emptyTileData() {
        return EMPTY;
    }
}
