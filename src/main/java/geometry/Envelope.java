/*
 * Keeps fixed bounds and derives the center from them. Only the coordinate-system id can change
 * after construction.
 */
package geometry;

/**
 * A rectangle in map coordinates, given as (minX, minY, maxX, maxY), with the id of its
 * coordinate system.
 */
public class Envelope {
    private final double minX;
    private final double minY;
    private final double maxX;
    private final double maxY;
    /**
     * Null until setSrid is called; the constructor leaves it unset.
     */
    private Integer srid;

    public Envelope(double minX, double minY, double maxX, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public double getMinX() {
        return minX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    /**
     * The midpoint of the bounds: minX 2 and maxX 6 give 4. Bounds are stored as given, so the
     * order of min and max is up to the caller.
     */
    public double getCenterX() {
        return (minX + maxX) / 2;
    }

    public double getCenterY() {
        return (minY + maxY) / 2;
    }

    public Integer getSrid() {
        return srid;
    }

    public void setSrid(Integer srid) {
        this.srid = srid;
    }
}
