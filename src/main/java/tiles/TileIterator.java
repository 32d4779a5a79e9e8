package tiles;

import cn.gov.zentatra.util.scheme.gisservice.tileschema.TdtSchemaFactory;

import geometry.Envelope;

import java.util.List;
import java.util.Locale;

/**
 * Walks every tile of an envelope (longitude/latitude) on the given levels and hands each tile's
 * URL to a visitor. A WMTS service on the "c" matrix set uses the 4326 grid of TdtSchemaFactory;
 * every other service ({z}/{x}/{y} templates, &x=&y=&z= queries) the Web-Mercator grid.
 * The visitor gets x (TileCol) as _row and y (TileRow) as col, the order of the saved tile ids.
 */
public final class TileIterator {
    public interface TileVisitor {
        void visit(String tileUrl, int level, long _row, long col);
    }

    private TileIterator() {
    }

    public static void forEachTile(List<Integer> levels, Envelope envelope, String urlTemplate, TileVisitor visitor) {
        boolean geographic = urlTemplate.toLowerCase(Locale.ROOT).contains("tilematrixset=c");
        for (int level : levels) {
            long xMin, xMax, yMin, yMax;
            if (geographic) {
                TileExtent extent = TdtSchemaFactory.getTdt4326().getTileExtent(envelope, level);
                if (extent == null) {
                    continue;
                }
                // The schema's extent holds rows in its x fields and columns in its y fields.
                yMin = extent.getXMin();
                yMax = extent.getXMax();
                xMin = extent.getYMin();
                xMax = extent.getYMax();
            } else {
                long last = (1L << level) - 1;
                xMin = clamp(mercatorX(envelope.getMinX(), level), last);
                xMax = clamp(mercatorX(envelope.getMaxX(), level), last);
                yMin = clamp(mercatorY(envelope.getMaxY(), level), last);
                yMax = clamp(mercatorY(envelope.getMinY(), level), last);
            }
            for (long x = xMin; x <= xMax; x++) {
                for (long y = yMin; y <= yMax; y++) {
                    visitor.visit(tileUrl(urlTemplate, level, x, y), level, x, y);
                }
            }
        }
    }

    static String tileUrl(String template, int z, long x, long y) {
        return template
                .replace("{z}", String.valueOf(z)).replace("{x}", String.valueOf(x)).replace("{y}", String.valueOf(y))
                .replace("{TileMatrix}", String.valueOf(z)).replace("{TileCol}", String.valueOf(x)).replace("{TileRow}", String.valueOf(y));
    }

    private static long mercatorX(double lon, int z) {
        return (long) Math.floor((lon + 180) / 360 * (1L << z));
    }

    private static long mercatorY(double lat, int z) {
        double rad = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat)));
        return (long) Math.floor((1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * (1L << z));
    }

    private static long clamp(long value, long last) {
        return Math.max(0, Math.min(last, value));
    }
}
