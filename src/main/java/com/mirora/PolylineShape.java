package com.mirora;

import com.decarta.android.b.a_2;
import com.decarta.android.d.c;
import com.decarta.android.map.v;
import com.mirora.map.Position;
import com.mirora.support.TKEventSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线类，继承自TKShape类，能够实现高亮
 * 
 * 
 */
public class PolylineShape extends TKShape {
	/**
	 * Wraps an existing v directly, with no conversion or exception handling.
	 */
	protected PolylineShape(v polyline) {
		super();
		this.map = polyline;
	}

	public PolylineShape(List<Latlon> latlons, String blockId) {
		super();
		List<Position> positions = new ArrayList<Position>();
		// A null or empty list yields an empty position list instead of an error.
		if (latlons != null && latlons.size() > 0) {
			for (Latlon p : latlons) {
				positions.add(p.toPosition());
			}
		}
		// If construction throws, the trace is printed and map stays null; the setters then do
		// nothing.
		try {
			this.map = new v(positions, blockId);
		} catch (a_2 e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the two-argument form, but also hands mapView to the v constructor.
	 */
	public PolylineShape(List<Latlon> latlons, String blockId, TKMapView mapView) {
		super();
		List<Position> positions = new ArrayList<Position>();
		if (latlons != null && latlons.size() > 0) {
			for (Latlon p : latlons) {
				positions.add(p.toPosition());
			}
		}
		try {
			this.map = new v(positions, blockId, mapView);
		} catch (a_2 e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cast relies on map having been set from a v by one of the constructors.
	 */
	v getPolyline() {
		return (v) map;
	}

	/**
	 * 设置线条填充颜色
	 * 
	 * @param fillColor
	 *            ：填充颜色
	 */
	public void setFillColor(int fillColor) {
		if (this.map == null) return;
		((v) this.map).a(fillColor);
	}

	/**
	 * 设置线条高亮颜色
	 * 
	 * @param highColor
	 *            ：高亮颜色
	 */
	public void setHighColor(int highColor) {
		if (this.map == null) return;
		((v) this.map).b(highColor);
	}

	/**
	 * 监听器接口
	 * 
	 */
	public interface TouchEventListener extends com.decarta.android.d.a_2 {
		void onTouchEvent(TKEventSource source, Position position);
	}

	/**
	 * 为线条设置触摸监听器
	 * 
	 * @param eventListener
	 *            监听器接口子类
	 */
	public void setOnTouchListener(TouchEventListener eventListener) {
		// A registration failure is rethrown as an IllegalStateException.
		try {
			((v) this.map).addEventListener(c.TOUCH, eventListener);
		} catch (a_2 e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 设置线条透明度
	 * 
	 * @param opacity
	 *            ：透明度
	 */
	public void setOpacity(float opacity) {
		if (this.map == null) return;
		((v) this.map).a(opacity);
	}

	/**
	 * 设置线条宽度
	 * 
	 * @param strokeSize
	 *            ：线条宽度
	 */
	public void setStrokeSize(int strokeSize) {
		if (this.map == null) return;
		((v) this.map).b = strokeSize;
	}
}
