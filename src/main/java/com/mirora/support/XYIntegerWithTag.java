/*
 * Adds an integer tag to XYInteger coordinates, defaulting to 0. The nonzero constants are
 * distinct single bits, so they can be OR-ed together into one tag.
 */
package com.mirora.support;

public class XYIntegerWithTag extends XYInteger {
    public static final int POINT_NORMAL = 0;
    public static final int POINT_TYPE_MULTIPOINT_FIRST = 32;
    public static final int POINT_TYPE_PIECE_FIRST = 64;
    public static final int POINT_TYPE_TILE_CUTTED = 8;
    public static final int POINT_TYPE_TILE_EDGE = 16;
    public static final int POINT_TYPE_TILE_VETEX = 4;
    public int tag;

    public XYIntegerWithTag(int x, int y) {
        super(x, y);
        this.tag = 0;
    }

    public XYIntegerWithTag(int x, int y, int tag) {
        super(x, y);
        this.tag = tag;
    }
}
