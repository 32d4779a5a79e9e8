/*
 * Builds Icon objects from resources, bitmaps or drawables. The icon size is set to the bitmap's
 * pixel size, and the anchor offset comes from one of six OFFSET_LOCATION constants. Each overload
 * ends in a bitmap-based getIcon, which reads the bitmap's width and height and maps the location
 * constant to pixel coordinates inside the bitmap.
 */
package com.mirora;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.mirora.support.XYInteger;

public class IconManager {

	public static final int OFFSET_LOCATION_LEFT_TOP = 0;
	public static final int OFFSET_LOCATION_RIGHT_TOP = 1;
	public static final int OFFSET_LOCATION_RIGHT_BOTTOM = 2;

	public static final int OFFSET_LOCATION_LEFT_BOTTOM = 3;
	public static final int OFFSET_LOCATION_CENTER = 4;
	public static final int OFFSET_LOCATION_CENTER_BOTTOM = 5;
	
	public static Icon getIcon(Resources res, int resId,int offsetLocation){		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inScaled set to false, the bitmap keeps the resource's own pixel dimensions instead
		// of being scaled for screen density, so the size and offsets are in unscaled pixels.
		options.inScaled = false;
		
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
		return getIcon(res,bitmap,offsetLocation);
	}
	
	public static Icon getIcon(Drawable drawable,int width,int height,int offsetLocation){
		// drawableToBitmap returns null for a null drawable or a failed draw, and the following
		// getIcon call then throws on getWidth, so a usable drawable is a precondition.
		Bitmap bitmap = IconManager.drawableToBitmap(drawable, width, height);
		return getIcon(bitmap,offsetLocation);
	}
	
	public static Icon getIcon(Resources res,Bitmap bitmap,int offsetLocation){
		int width=0;
		int height = 0;
		XYInteger offset = null;
		
		width = bitmap.getWidth();
		height = bitmap.getHeight();

		// Example for a 40x60 bitmap: LEFT_TOP gives (0,0), RIGHT_BOTTOM (40,60), CENTER (20,30)
		// and CENTER_BOTTOM (20,60). Odd sizes round down, so a width of 41 still gives x = 20.
		// Any other value leaves the offset null.
		switch(offsetLocation){
		case OFFSET_LOCATION_LEFT_TOP :
			offset = new XYInteger(0,0);
			break;
		case OFFSET_LOCATION_RIGHT_TOP :
			offset = new XYInteger(width,0);
			break;
		case OFFSET_LOCATION_RIGHT_BOTTOM :
			offset = new XYInteger(width,height);
			break;
		case OFFSET_LOCATION_LEFT_BOTTOM :
			offset = new XYInteger(0,height);
			break;
		case OFFSET_LOCATION_CENTER :
			offset = new XYInteger(width/2,height/2);
			break;
		case OFFSET_LOCATION_CENTER_BOTTOM :
			offset = new XYInteger(width/2,height);
			break;
		}
		
		return new Icon(bitmap,new XYInteger(width,height),offset);
	}
	
	public static Icon getIcon(Bitmap bitmap,int offsetLocation){
		int width=0;
		int height = 0;
		XYInteger offset = null;
		
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		
		// This switch maps locations the same way as the Resources overload, so both switches must
		// be changed together.
		switch(offsetLocation){
		case OFFSET_LOCATION_LEFT_TOP :
			offset = new XYInteger(0,0);
			break;
		case OFFSET_LOCATION_RIGHT_TOP :
			offset = new XYInteger(width,0);
			break;
		case OFFSET_LOCATION_RIGHT_BOTTOM :
			offset = new XYInteger(width,height);
			break;
		case OFFSET_LOCATION_LEFT_BOTTOM :
			offset = new XYInteger(0,height);
			break;
		case OFFSET_LOCATION_CENTER :
			offset = new XYInteger(width/2,height/2);
			break;
		case OFFSET_LOCATION_CENTER_BOTTOM :
			offset = new XYInteger(width/2,height);
			break;
		}
		
		return new Icon(bitmap,new XYInteger(width,height),offset);
	}
	
	/**
	 * A BitmapDrawable returns its own bitmap and ignores width and height. Those two values are
	 * used for a ColorDrawable and for any other drawable without an intrinsic size. RGB_565 has no alpha channel, so
	 * transparent areas come out opaque. Any exception while building the bitmap is logged and
	 * yields null.
	 */
	private static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable)drawable).getBitmap();
		}

		try {
			Bitmap bitmap;
			if (drawable instanceof ColorDrawable) {
				// A ColorDrawable has no intrinsic size, so the given width and height are used.
				// Those values must be positive, or createBitmap throws and the catch returns
				// null.
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			} else {
				bitmap = Bitmap.createBitmap(
						drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width,
						drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height,
						Bitmap.Config.RGB_565);
			}

			Canvas canvas = new Canvas(bitmap);
			// Bounds are set to the full bitmap so the drawable fills it; a drawable's default
			// bounds are empty, and it would draw nothing.
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
