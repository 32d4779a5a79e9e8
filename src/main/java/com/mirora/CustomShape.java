/*
 * Abstract base for shapes drawn by subclasses, with a default fill color, opacity and validity,
 * plus static conversions between Latlon and mercator pixel coordinates. renderGL draws nothing
 * here.
 */
package com.mirora;

import com.decarta.android.b.a_2;
import com.decarta.android.e.c;
import com.decarta.android.map.s;

import javax.microedition.khronos.opengles.GL10;

public abstract class CustomShape extends s {

	public int fillColor = 0xff0000ff;
	public float opacity = 0.05f;
	public static final int ZOOM_LEVEL = 13;
	
	public CustomShape(String id) throws a_2 {
		super(id);
	}
	
	public static Latlon mercPixToPos(XYDouble mercPix, float mapMinZoomLevel) {
		// Latitude is computed from y and longitude from x, both scaled by a range that is derived
		// from the given zoom level.
		double mercLatRadRange = c.a(com.decarta.a_2.c,mapMinZoomLevel);
		double latitude,longitude;
		latitude = c.d(mercPix.y, mercLatRadRange);
		longitude = c.c(mercPix.x, mercLatRadRange);
		return new Latlon(latitude,longitude);
		
	}
	
	public static XYDouble posToMercPix(Latlon latlon , float mapMinZoomLevel) throws a_2{
		XYDouble mercPix;
		mercPix = c.a(latlon.toPosition(),mapMinZoomLevel);
		return mercPix;
		
	}
	
	public boolean isValid() {
		return true;
	}
	
	public void renderGL(GL10 gl, XYDouble screenOriginInMercPixel,float mapZoomLevel){
		
	}
}
