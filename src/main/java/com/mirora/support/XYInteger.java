package com.mirora.support;

/**
 * An integer point or size (pixels, tile numbers); equal when both coordinates are.
 */
public class XYInteger {
    public int x;
    public int y;

    public XYInteger(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof XYInteger)) {
            return false;
        }
        XYInteger other = (XYInteger) object;
        return other.x == x && other.y == y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }
}
