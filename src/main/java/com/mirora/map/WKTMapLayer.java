/*
 * A WKT-type map layer holding one or more newline-separated WKT geometries and their styling:
 * line color, opacity, width, fill color, fill pattern and pattern color. getGeometries parses the
 * text once into JTS geometries and caches them. getShapes triangulates those with
 * Poly2triUtil.delaunay and turns each triangle into a u built from its three corners. clone and
 * update carry the styling. getKey mixes the WKT hash with every style value.
 */
package com.mirora.map;

import com.decarta.android.b.a_2;
import com.decarta.android.map.u;
import com.mirora.Poly2triUtil;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKTReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.poly2tri.triangulation.delaunay.DelaunayTriangle;

public class WKTMapLayer extends MapLayer {
    
    private String wkt = null;
    private int color;
    private float opacity;
    private int width;
    private int fillColor;
    private int fillPattern;
    private int patternColor;
    
    public WKTMapLayer(String name, String wkt, int color, float opacity, int width, int fillColor, int fillPattern, int patternColor) {
        super(name, LayerType.WKT);
        
        this.wkt = wkt;
        this.color = color;
        this.opacity = opacity;
        this.width = width;
        this.fillColor = fillColor;
        this.fillPattern = fillPattern;
        this.patternColor = patternColor;
    }
    
    public String getWKT() {
        return this.wkt;
    }
    
    public int getColor() {
        return this.color;
    }
    
    public float getOpacity() {
        return this.opacity;
    }
    
    public int getWidth() {
        return this.width;
    }
    
    public int getFillColor() {
        return this.fillColor;
    }
    
    public int getFillPattern() {
        return this.fillPattern;
    }
    
    public int getPatternColor() {
        return this.patternColor;
    }
    
    /**
     * Stays null while wkt is null, so callers must handle a null result.
     */
    private Collection geometries = null;
    public Collection getGeometries() {
        if (geometries == null) {
            if (getWKT() != null) {
                // Each line is parsed as its own WKT text, so "POINT(1 2)\nPOINT(3 4)" gives two
                // geometries.
                String[] wktArray = getWKT().split("\n");
                
                geometries = new ArrayList();
                WKTReader wktReader = new WKTReader();
                for(String wkt : wktArray) {
                    try {
                        Geometry g = wktReader.read(wkt);
                        geometries.add(g);
                    } catch (Exception e) {
                        e.printStackTrace();
                        geometries.clear();
                        break;
                    }
                }
            }
        }
        return geometries;
    }
    
    private List shapes = null;
    /**
     * Only stored and returned in this class.
     */
    private boolean overlayShapes2Engine = false;
    public List getShapes() {
        // Triangulation runs again on every call. The field is replaced only when delaunay returns
        // a list; otherwise the previous value, null at first, is returned.
        Collection geometries = getGeometries();
        if (geometries != null) {
            List<DelaunayTriangle> list = Poly2triUtil.delaunay(geometries);
            if (list != null) {
                List shapes = new ArrayList();
                int index = 0;
                for(DelaunayTriangle triangle : list) {
                    List positions = new ArrayList();
                    // Each point's X becomes the latitude and its Y the longitude, both normalised
                    // by the Position constructor. Corners are added in the order 2, 1, 0, which
                    // reverses the triangle's vertex order.
                    positions.add(new Position(triangle.points[2].getX(), triangle.points[2].getY()));
                    positions.add(new Position(triangle.points[1].getX(), triangle.points[1].getY()));
                    positions.add(new Position(triangle.points[0].getX(), triangle.points[0].getY()));
                    
                    try {
                        // Ids run key_0, key_1 and so on. index++ is evaluated before the
                        // constructor runs, so a triangle that throws a_2 leaves a gap in the ids.
                        shapes.add(new u(positions, getKey()+"_"+index++));
                    } catch (a_2 e) {
                        e.printStackTrace();
                    }
                }
                this.shapes = shapes;
            }
        }
        return shapes;
    }
    
    public void setOverlayShapes2Engine(boolean overlayShapes2Engine) {
        this.overlayShapes2Engine = overlayShapes2Engine;
    }
    
    public boolean isOverlayShapes2Engine() {
        return overlayShapes2Engine;
    }
    
    @Override
    public WKTMapLayer clone() {
        WKTMapLayer layer = new WKTMapLayer(this.name, wkt, color, opacity, width, fillColor, fillPattern, patternColor);
        layer.visible = this.visible;
        // The filter objects are shared. The geometry and shape caches are not copied, and the
        // clone rebuilds them when asked.
        layer.featrueFilterList.addAll(featrueFilterList);
        return layer;
    }
    
    
    @Override
    public String getName() {
        return name;
    }
    
    @Override
    public void update(MapLayer mapLayer) {
        super.update(mapLayer);
        
        // wkt is not taken from the other layer, so cached geometries still match this layer's
        // text.
        if (mapLayer instanceof WKTMapLayer) {
            WKTMapLayer layer = (WKTMapLayer)mapLayer;
            
            this.color = layer.getColor();
            this.opacity = layer.getOpacity();
            this.width = layer.getWidth();
            this.fillColor = layer.getFillColor();
            this.fillPattern = layer.getFillPattern();
            this.patternColor = layer.getPatternColor();
        }
    }
    
    @Override
    public String getKey() {
        StringBuffer key = new StringBuffer();
        // wkt.hashCode() needs a non-null wkt. Apart from the first underscore, the parts are
        // appended without separators.
        key.append(name).append("_").append(mapType).append(wkt.hashCode()).append(color).append(opacity).append(width)
        .append(fillColor).append(fillPattern).append(patternColor);
        return key.toString();
    }
}
