package com.mirora.map;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of the map: its name, its kind, whether it shows and the feature filters applied to it.
 * Subclasses say what else makes a layer (getKey) and copy themselves (clone).
 */
public abstract class MapLayer implements Cloneable {

    public enum LayerType {
        NORMAL, RASTER, WKT
    }

    public String name;
    public LayerType mapType;
    public boolean visible = true;
    public List<FeatureFilter> featrueFilterList = new ArrayList<FeatureFilter>();

    public MapLayer(String name, LayerType mapType) {
        this.name = name;
        this.mapType = mapType;
    }

    @Override
    public abstract MapLayer clone();

    /** Takes the other layer's visibility and filters; name and kind stay. */
    public void update(MapLayer mapLayer) {
        this.visible = mapLayer.visible;
        this.featrueFilterList.clear();
        this.featrueFilterList.addAll(mapLayer.featrueFilterList);
    }

    public abstract String getKey();
}
