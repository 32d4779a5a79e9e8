/*
 * Clusters weighted points for each zoom level and renders them as 256-pixel heat-map tiles.
 * Points enter through add and are treated as BASE_ZOOM coordinates, since each zoom multiplies
 * them by 2^(zoom-13). buildGrid runs under mLock, from init or lazily from collectPoints. It
 * merges nearby points into clusters, caches them per zoom grouped by XYInteger key and raises the
 * intensity thresholds. getTile gathers clusters for a tile and its eight neighbours and turns
 * each one into a point weighted by member count. It renders them with HeatMapRenderer, outlines
 * weak points with small circles and returns a vertically flipped bitmap.
 */
package com.mirora.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.decarta.android.e.c;
import com.decarta.android.map.a_2;
import com.mirora.XYDouble;
import com.mirora.map.heatmap.HeatMapRenderer;
import com.mirora.map.heatmap.WeightedLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TKHeatMap {
    public static final int BASE_ZOOM = 13;
    private static Paint sCirclePaint = null;
    /**
     * Padding measured in pixels of the current zoom; it is both the clustering radius at every
     * zoom and the margin getTile adds around a tile.
     */
    private static int sPadding = 32;
    // Squared clustering radius per zoom level, in BASE_ZOOM coordinates
    static double[] sRadiusSquared = new double[20];
    // Scale factor of each zoom level relative to BASE_ZOOM
    static double[] sScales = new double[20];
    /**
     * Every added point; buildGrid reads it, so points added after a zoom's grid is built are not
     * in that grid.
     */
    private ArrayList mPoints = new ArrayList();
    private Object mLock = new Object();
    /**
     * Set to a tenth of mRealMaxIntensity each time that rises, and passed to the renderer as its
     * maximum.
     */
    public int mMaxIntensity = -1;
    private String mName;
    /**
     * Per-zoom cache of clusters grouped by key, with 20 slots, each null until that zoom is
     * built.
     */
    private HashMap[] mGrids = null;
    /**
     * Largest cluster intensity (the sum of member intensities) seen in any grid built so far;
     * never reset, so it keeps the highest value across zooms.
     */
    public int mRealMaxIntensity = -1;
    /**
     * A hundredth of mRealMaxIntensity; rendered points whose weight is at or below it get a
     * circle outline.
     */
    public int mDrawCircleIntensity = -1;

    /**
     * Pairs a cluster with the key of its first point, so buildGrid can compare keys before
     * distances and then group clusters by key.
     */
    private class ClusterEntry {
        HeatCluster cluster;
        XYInteger key;

        ClusterEntry(HeatCluster cluster, XYInteger key) {
            this.cluster = cluster;
            this.key = key;
        }
    }

    /**
     * The center stays at the first point's position; members are the points merged into the
     * cluster, and intensity is the sum of their intensities.
     */
    static class HeatCluster {
        XYDouble center;
        int intensity = 1;
        ArrayList members;

        HeatCluster(XYDouble center, ArrayList members) {
            this.center = center;
            this.members = members;
        }
    }

    static {
        // Zoom 13 gives scale 1 and radius² 1024; zoom 15 gives scale 4 and radius² 64, i.e. 8
        // base units, which is 32 pixels at zoom 15, so the radius stays 32 pixels at every zoom.
        for (int i = 0; i < 20; i++) {
            sScales[i] = Math.pow(2.0d, (double) (i - 13));
            sRadiusSquared[i] = (((double) sPadding) * ((double) sPadding)) / (sScales[i] * sScales[i]);
        }
        // One shared stroke paint for the small circles getTile draws around weak points.
        sCirclePaint = new Paint();
        sCirclePaint.setAntiAlias(true);
        sCirclePaint.setStyle(Paint.Style.STROKE);
        sCirclePaint.setStrokeWidth(2.0f);
        sCirclePaint.setColor(294160520);
    }

    public TKHeatMap(String name) {
        this.mName = name;
    }

    /**
     * Returns the members list of each cluster whose key belongs to the given tiles, one list per
     * cluster, taken straight from the cached grid.
     */
    private ArrayList collectPoints(int zoom, ArrayList<a_2> tiles) {
        ArrayList collected = new ArrayList();
        ArrayList allPxTiles = new ArrayList();
        for (int i = 0; i < tiles.size(); i++) {
            List<XYInteger> pxTiles = c.b(((a_2) tiles.get(i)).a, zoom);
            // A tile's key list is appended only when its first key has not been collected yet, so
            // overlapping tiles don't add their keys twice.
            if (!allPxTiles.contains(pxTiles.get(0))) {
                allPxTiles.addAll(pxTiles);
            }
        }
        synchronized (this.mLock) {
            // Building inside the lock keeps add from changing mPoints while the grid is made.
            buildGrid(zoom);
            HashMap<XYInteger, ArrayList<HeatCluster>> currentGrid = this.mGrids[zoom];
            for (int i2 = 0; i2 < allPxTiles.size(); i2++) {
                if (currentGrid.containsKey((XYInteger) allPxTiles.get(i2))) {
                    ArrayList<HeatCluster> clusters = (ArrayList) currentGrid.get((XYInteger) allPxTiles.get(i2));
                    for (int j = 0; j < clusters.size(); j++) {
                        collected.add(((HeatCluster) clusters.get(j)).members);
                    }
                }
            }
        }
        return collected;
    }

    // Groups the points into clusters for the given zoom level and caches them by pixel tile
    private void buildGrid(int zoom) {
        // Each zoom is built only once; later calls reuse the cached grid even if points were
        // added since.
        if (this.mGrids == null || this.mGrids[zoom] == null) {
            if (this.mGrids == null) {
                this.mGrids = new HashMap[20];
                for (int i = 0; i < 20; i++) {
                    this.mGrids[i] = null;
                }
            }
            // zoom must be 0–19, because the static tables and mGrids have 20 slots.
            double scale = sScales[zoom];
            double radiusSquared = sRadiusSquared[zoom];
            HashMap<XYInteger, ArrayList<HeatCluster>> grid = new HashMap();
            ArrayList clustersWithPos = new ArrayList();
            for (int i2 = 0; i2 < this.mPoints.size(); i2++) {
                TKWeightedLatLng point = (TKWeightedLatLng) this.mPoints.get(i2);
                // Points without a position are skipped.
                if (point.getPosition() != null) {
                    // The key comes from the position scaled to this zoom, while the distance test
                    // below uses unscaled base coordinates against this zoom's radius².
                    XYInteger pxTile = c.a(new XYDouble(point.getPosition().x * scale, point.getPosition().y * scale));
                    boolean found = false;
                    int j = 0;
                    // Linear scan over the clusters built so far: a point joins the first cluster
                    // that has the same key and a center within the radius, so cost grows with
                    // points times clusters.
                    while (j < clustersWithPos.size()) {
                        if (pxTile.equals(((ClusterEntry) clustersWithPos.get(j)).key)) {
                            XYDouble position = ((ClusterEntry) clustersWithPos.get(j)).cluster.center;
                            double dx = point.getPosition().x - position.x;
                            double dy = point.getPosition().y - position.y;
                            if ((dx * dx) + (dy * dy) < radiusSquared) {
                                ((ClusterEntry) clustersWithPos.get(j)).cluster.intensity += point.intensity;
                                ((ClusterEntry) clustersWithPos.get(j)).cluster.members.add(point);
                                found = true;
                                if (this.mRealMaxIntensity < ((ClusterEntry) clustersWithPos.get(j)).cluster.intensity) {
                                    this.mRealMaxIntensity = ((ClusterEntry) clustersWithPos.get(j)).cluster.intensity;
                                    // Integer division: a real max of 250 gives a max of 25 and a
                                    // circle threshold of 2; below 10 the max drops to 0.
                                    this.mMaxIntensity = this.mRealMaxIntensity / 10;
                                    this.mDrawCircleIntensity = this.mRealMaxIntensity / 100;
                                }
                            }
                        }
                        if (found) {
                            break;
                        }
                        j++;
                    }
                    // With no match the point starts a new cluster centered on itself, even when a
                    // nearby cluster sits under a different key.
                    if (!found) {
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(point);
                        HeatCluster cluster = new HeatCluster(new XYDouble(point.getPosition().x, point.getPosition().y), arrayList);
                        cluster.intensity = point.intensity;
                        clustersWithPos.add(new ClusterEntry(cluster, pxTile));
                        if (this.mRealMaxIntensity < point.intensity) {
                            this.mRealMaxIntensity = point.intensity;
                            this.mMaxIntensity = this.mRealMaxIntensity / 10;
                            this.mDrawCircleIntensity = this.mRealMaxIntensity / 100;
                        }
                    }
                }
            }
            // Groups the clusters by key so collectPoints can fetch a key's clusters with one
            // lookup.
            for (int i3 = 0; i3 < clustersWithPos.size(); i3++) {
                if (!grid.containsKey(((ClusterEntry) clustersWithPos.get(i3)).key)) {
                    grid.put(((ClusterEntry) clustersWithPos.get(i3)).key, new ArrayList());
                }
                ((ArrayList) grid.get(((ClusterEntry) clustersWithPos.get(i3)).key)).add(((ClusterEntry) clustersWithPos.get(i3)).cluster);
            }
            this.mGrids[zoom] = grid;
        }
    }

    /**
     * Appends under mLock and returns what ArrayList.add reports; a grid that is already built
     * will not include the point.
     */
    public boolean add(TKWeightedLatLng item) {
        synchronized (this.mLock) {
            if (this.mPoints.add(item)) {
                return true;
            }
            return false;
        }
    }

    public double getDrawCircleIntensities() {
        return (double) this.mDrawCircleIntensity;
    }

    public double getMaxIntensities() {
        return (double) this.mMaxIntensity;
    }

    public String getName() {
        return this.mName;
    }

    public double getRealMaxIntensities() {
        return (double) this.mRealMaxIntensity;
    }

    // Renders one tile; the eight neighbouring tiles are included so that points near the edges are drawn
    public Bitmap getTile(int zoom, a_2 posTile) {
        ArrayList<a_2> tiles = new ArrayList();
        tiles.add(posTile);
        a_2 tile = new a_2(posTile.a());
        // Each neighbour is made from posTile.a() and given a new a whose first two values differ
        // from posTile's by -1, 0 or +1, with the third kept.
        tile.a = new com.decarta.android.e.a_2(posTile.a.a - 1, posTile.a.b - 1, posTile.a.c);
        tiles.add(tile);
        // origin is the near corner of the upper-left neighbour, scaled by com.decarta.a_2.c;
        // ptTRCorner is the far corner of the centre tile.
        XYDouble origin = new XYDouble((double) ((posTile.a.a - 1) * com.decarta.a_2.c), (double) ((posTile.a.b - 1) * com.decarta.a_2.c));
        tile = new a_2(posTile.a());
        tile.a = new com.decarta.android.e.a_2(posTile.a.a, posTile.a.b - 1, posTile.a.c);
        tiles.add(tile);
        tile = new a_2(posTile.a());
        tile.a = new com.decarta.android.e.a_2(posTile.a.a + 1, posTile.a.b - 1, posTile.a.c);
        tiles.add(tile);
        tile = new a_2(posTile.a());
        tile.a = new com.decarta.android.e.a_2(posTile.a.a - 1, posTile.a.b, posTile.a.c);
        tiles.add(tile);
        tile = new a_2(posTile.a());
        tile.a = new com.decarta.android.e.a_2(posTile.a.a + 1, posTile.a.b, posTile.a.c);
        tiles.add(tile);
        tile = new a_2(posTile.a());
        tile.a = new com.decarta.android.e.a_2(posTile.a.a - 1, posTile.a.b + 1, posTile.a.c);
        tiles.add(tile);
        tile = new a_2(posTile.a());
        tile.a = new com.decarta.android.e.a_2(posTile.a.a, posTile.a.b + 1, posTile.a.c);
        tiles.add(tile);
        tile = new a_2(posTile.a());
        tile.a = new com.decarta.android.e.a_2(posTile.a.a + 1, posTile.a.b + 1, posTile.a.c);
        tiles.add(tile);
        XYDouble ptTRCorner = new XYDouble((double) ((posTile.a.a + 1) * com.decarta.a_2.c), (double) ((posTile.a.b + 1) * com.decarta.a_2.c));
        // minPx reduces to a*c - 32 and maxPx to (a+1)*c + 32, which is the centre tile widened by
        // sPadding on each side, so clusters just outside it still spread into it.
        double minPxX = (origin.x + ((double) com.decarta.a_2.c)) - ((double) sPadding);
        double minPxY = (origin.y + ((double) com.decarta.a_2.c)) - ((double) sPadding);
        double maxPxX = ((double) sPadding) + ptTRCorner.x;
        double maxPxY = ((double) sPadding) + ptTRCorner.y;
        // Converts window offsets to the 256-pixel bitmap scale.
        double scale = 256.0d / ((double) com.decarta.a_2.c);
        ArrayList targetPoints = new ArrayList();
        ArrayList targetPointsList = collectPoints(zoom, tiles);
        for (int i = 0; i < targetPointsList.size(); i++) {
            if (((ArrayList) targetPointsList.get(i)).size() > 0) {
                // Each cluster is placed at its first member, which is also its center.
                double px = ((TKWeightedLatLng) ((ArrayList) targetPointsList.get(i)).get(0)).getPosition().x * sScales[zoom];
                double py = ((TKWeightedLatLng) ((ArrayList) targetPointsList.get(i)).get(0)).getPosition().y * sScales[zoom];
                XYDouble pxPt = new XYDouble(px, py);
                // Clusters outside the padded window are dropped; for the rest, the offset from
                // the window's min corner is written onto the first member.
                if (pxPt.x >= minPxX && pxPt.x <= maxPxX && pxPt.y >= minPxY && pxPt.y <= maxPxY) {
                    ((TKWeightedLatLng) ((ArrayList) targetPointsList.get(i)).get(0)).offset.x = pxPt.x - minPxX;
                    ((TKWeightedLatLng) ((ArrayList) targetPointsList.get(i)).get(0)).offset.y = pxPt.y - minPxY;
                    targetPoints.add((ArrayList) targetPointsList.get(i));
                }
            }
        }
        // With nothing in range, an empty transparent 256×256 bitmap is returned without running
        // the renderer.
        if (targetPoints.size() == 0) {
            return Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        }
        List<WeightedLatLng> copiedData = new ArrayList();
        for (int i2 = 0; i2 < targetPoints.size(); i2++) {
            // The weight is member count times 2^(zoom-7), not summed intensities: 3 members at
            // zoom 9 give 3*4 = 12.
            copiedData.add(new WeightedLatLng((int) (((TKWeightedLatLng) ((ArrayList) targetPoints.get(i2)).get(0)).offset.x * scale), (int) (((TKWeightedLatLng) ((ArrayList) targetPoints.get(i2)).get(0)).offset.y * scale), ((double) ((ArrayList) targetPoints.get(i2)).size()) * Math.pow(2.0d, (double) (zoom - 7))));
        }
        // Renders a 288-pixel square with radius 16, scaled against mMaxIntensity.
        HeatMapRenderer heatMap = new HeatMapRenderer.Builder().data(copiedData).radius(16).width(288).height(288).build();
        heatMap.setMaxIntensity(this.mMaxIntensity);
        Bitmap bitmap = heatMap.render();
        Canvas canvas = new Canvas(bitmap);
        for (WeightedLatLng point : copiedData) {
            // Points whose weight is at or below mDrawCircleIntensity get a 2-pixel outline,
            // shifted up and left by 16.
            if (point.intensity <= this.mDrawCircleIntensity) {
                canvas.drawCircle((float) (point.x - 16), (float) (point.y - 16), 2.0f, sCirclePaint);
            }
        }
        Matrix matrix = new Matrix();
        // Copies the top-left 256×256 region flipped vertically, then recycles the 288-pixel
        // render, which must not be used afterwards.
        matrix.preScale(1.0f, -1.0f);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, 256, 256, matrix, false);
        bitmap.recycle();
        return bmp;
    }

    /**
     * Prebuilds the grid for zoom com.decarta.a_2.f under the lock, so the first getTile at that
     * zoom finds it cached.
     */
    public void init() {
        synchronized (this.mLock) {
            buildGrid(com.decarta.a_2.f);
        }
    }

    /**
     * Overrides the derived threshold; a later grid build that finds a larger max overwrites it
     * again.
     */
    public void setDrawCircleIntensities(int mDrawCircleIntensity) {
        this.mDrawCircleIntensity = mDrawCircleIntensity;
    }

    /**
     * Overrides the renderer maximum; it is overwritten whenever a later grid build raises
     * mRealMaxIntensity.
     */
    public void setMaxIntensities(int mMaxIntensity) {
        this.mMaxIntensity = mMaxIntensity;
    }
}
