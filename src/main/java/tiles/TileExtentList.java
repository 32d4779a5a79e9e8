/*
 * A copy-on-write list of tile extents that is searched by zoom level. Callers test whether a tile
 * lies in an extent of its level, pick or drop extents per level, find requested levels that have
 * no extent, and sum tile counts. Loops run over a snapshot and skip null entries.
 */
package tiles;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TileExtentList extends CopyOnWriteArrayList<TileExtent> {

    /**
     * True only for an extent whose level equals zoom and whose bounds contain x and y
     * inclusively. For example, level 5 with x 2..4 and y 1..2 contains (5, 4, 2) but not (5, 5,
     * 2).
     */
    public boolean extentContainMarker(Integer zoom, Integer x, Integer y) {
        if (zoom == null || x == null || y == null) return false;
        for (TileExtent item : this) {
            if (item == null) continue;
            if (item.getLevel() == null) continue;
            if (item.getLevel() != zoom) continue;
            if (item.getXMin() == null) continue;
            if (x < item.getXMin()) continue;
            if (item.getXMax() == null) continue;
            if (item.getXMax() < x) continue;
            if (item.getYMin() == null) continue;
            if (y < item.getYMin()) continue;
            if (item.getYMax() == null) continue;
            if (item.getYMax() < y) continue;
            return true;
        }
        return false;
    }

    /**
     * Returns the first extent at that level, or null if there is none.
     */
    public TileExtent findByLevel(int level) {
        for (TileExtent item : this) {
            if (item == null) continue;
            if (item.getLevel() == null) continue;
            if (item.getLevel() == level) {
                return item;
            }
        }
        return null;
    }

    public TileExtentList findByLevels(List<Integer> levels) {
        var list = new TileExtentList();
        for (var level : levels) {
            TileExtent item = findByLevel(level);
            if (item != null) list.add(item);
        }
        return list;
    }

    public List<Integer> findHasNotLevels(List<Integer> levels) {
        var list = new ArrayList<Integer>();
        // When this list is empty it returns the given levels object itself, even if that is null.
        // Otherwise it collects the levels that have no extent, in request order.
        if (this.size() == 0) return levels;
        if (levels == null || levels.size() == 0) return list;
        for (int level : levels) {
            TileExtent e = findByLevel(level);
            if (e == null) list.add(level);
        }
        return list;
    }

    public long getTileCount() {
        long count = 0;
        for (TileExtent item : this) {
            if (item == null) continue;
            count += item.tileCount();
        }
        return count;
    }

    public void removeByLevel(Integer zoom) {
        if (zoom == null) return;
        // The loop runs over a copy-on-write snapshot, so remove can be called inside it. Only the
        // first matching extent is removed.
        for (TileExtent item : this) {
            if (item == null) continue;
            if (item.getLevel() == null) continue;
            if (item.getLevel() == zoom) {
                remove(item);
                break;
            }
        }
    }

}
