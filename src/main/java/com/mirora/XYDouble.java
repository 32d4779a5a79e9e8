/*
 * Mutable pair of double coordinates with value equality, a matching hash and a readable string
 * form.
 */
package com.mirora;

public class XYDouble {

    public double x;
    public double y;

    public XYDouble(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof XYDouble)) {
            return false;
        }
        XYDouble other = (XYDouble)object;
        return other.x == this.x && other.y == this.y;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Folds each coordinate's 64-bit pattern into 32 bits by XOR of its halves, mixed with
        // multiplier 97, y first.
        hash = 97 * hash + (int) (Double.doubleToLongBits(this.y) ^ (Double.doubleToLongBits(this.y) >>> 32));
        hash = 97 * hash + (int) (Double.doubleToLongBits(this.x) ^ (Double.doubleToLongBits(this.x) >>> 32));
        return hash;
    }

    @Override
    public String toString() {
        return "x:" + x + "|y:" + y;
    }

}
