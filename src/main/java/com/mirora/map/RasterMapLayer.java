/*
 * A raster-type map layer whose tiles come from a given TKMapView.ITileProvider, which clones
 * share by reference.
 */
package com.mirora.map;

import com.mirora.TKMapView;

public class RasterMapLayer extends MapLayer {
    
    private TKMapView.ITileProvider tileProvider;
    
    public RasterMapLayer(String name, TKMapView.ITileProvider tileProvider) {
        super(name, LayerType.RASTER);
        
        this.tileProvider = tileProvider;
    }
    
    public TKMapView.ITileProvider getITileProvider() {
        return tileProvider;
    }
    
    @Override
    public RasterMapLayer clone() {
        RasterMapLayer layer = new RasterMapLayer(this.name, tileProvider);
        layer.visible = this.visible;
        return layer;
    }
    
    @Override
    public String getKey() {
        // The provider's string form is part of the key, so same-named layers with different
        // providers get different keys.
        return name+"_"+mapType+"_"+tileProvider;
    }
}
