/*
 * A normal-type map layer identified by map name, view name and mid, with display settings: a bold
 * feature, alpha (default 1.0) and an int mask (default 7). clone copies identity, visibility,
 * filters and display settings. update first runs the base update, then takes only the display
 * settings from another TKMapLayer. getKey joins name, map type, map name, view name and mid, so
 * display settings never change the key.
 */
package com.mirora.map;

import com.mirora.support.BoldFeature;

public class TKMapLayer extends MapLayer {
    
    private String mapName;
    
    private String viewName;
    private int mid;
    
    private BoldFeature boldFeature = null;
    private float alpha = 1.0f;
    
    private int mask = 7;
    
    public TKMapLayer(String name, String mapName, String viewName, int mid) {
        super(name, LayerType.NORMAL);
        
        this.mapName = mapName;
        this.viewName = viewName;
        this.mid = mid;
    }
    
    public int getMid() {
        return mid;
    }
    
    public String getMapName() {
        return mapName;
    }
    
    public String getViewName() {
        return viewName;
    }
    
    public void setBoldFeature(BoldFeature boldFeature) {
        this.boldFeature = boldFeature;
    }
    
    public BoldFeature getBoldFeature() {
        return boldFeature;
    }
    
    public void setMid(int mid) {
        this.mid = mid;
    }
    
    public void setMapName(String mapName) {
        this.mapName = mapName;
    }
    
    public void setViewName(String viewName) {
        this.viewName = viewName;
    }
    
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
    
    public float getAlpha() {
        return alpha;
    }
    
    public void setMask(int mask) {
        this.mask = mask;
    }
    
    public int getMask() {
        return mask;
    }
    @Override
    public TKMapLayer clone() {
        TKMapLayer layer = new TKMapLayer(this.name, this.mapName, this.viewName, this.mid);
        layer.visible = this.visible;
        // addAll copies references, so both layers hold the same FeatureFilter objects, and
        // changing one filter's mask affects both.
        layer.featrueFilterList.addAll(featrueFilterList);
        // The bold feature object is shared with the clone, not copied.
        layer.setBoldFeature(this.boldFeature);
        layer.setAlpha(this.alpha);
        layer.setMask(this.mask);
        return layer;
    }
    
    @Override
    public void update(MapLayer mapLayer) {
        super.update(mapLayer);
        
        // A layer of another subclass gets only the base update; mapName, viewName and mid are
        // never taken from the other layer here.
        if (mapLayer instanceof TKMapLayer) {
            TKMapLayer layer = (TKMapLayer)mapLayer;
            
            this.boldFeature = layer.getBoldFeature();
            this.alpha = layer.getAlpha();
            this.mask = layer.getMask();
            
        }
    }
    
    @Override
    public String getKey() {
        StringBuffer key = new StringBuffer();
        // For name "base", map name "city", view "day" and mid 3 the key reads
        // "base_<mapType>_city_day_3".
        key.append(name).append("_").append(mapType).append("_").append(mapName).append("_").append(viewName).append("_").append(mid);
        return key.toString();
    }
}
