package com.mirora;

import com.decarta.android.b.a_2;
import com.decarta.android.d.c;
import com.decarta.android.map.u;
import com.mirora.map.Position;
import com.mirora.support.TKEventSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 多边形类，继承自TKShape类
 *
 */
public class PolygonShape extends TKShape{
	protected PolygonShape(u polygon) {
		// Wraps an existing u directly, with no conversion or exception handling.
		super();
		this.map=polygon;
	}
	/**
	 * 构造一个PolygonShape
	 * @param latlons多边形经纬度坐标点
	 * @param	blockID ：属主类iD
	 */
	public PolygonShape(List<Latlon> latlons, String blockID){
		super();
		List<Position> positions=new ArrayList<Position>();
		// A null or empty list yields an empty position list instead of an error.
		if (latlons != null && latlons.size() > 0) {
			for (Latlon p : latlons) {
				positions.add(p.toPosition());
			}
		}
		// If construction throws, the trace is printed and map stays null; the setters then do
		// nothing.
		try {
			this.map=new u(positions,blockID);
		} catch (a_2 e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The cast relies on map having been set from a u by one of the constructors.
	 */
	u getPolygon() {
		return (u) map;
	}
	/**
	 * 设置多边形填充颜色
	 * 
	 * @param fillColor
	 *            ：填充颜色
	 */
	public void setFillColor(int fillColor) {
		if (this.map == null) return;
		((u) this.map).a(fillColor);
	}
	/**
	 * 设置多边形高亮颜色
	 * 
	 * @param highColor
	 *            ：高亮颜色
	 */
	public void setHighColor(int highColor) {
		if (this.map == null) return;
		((u) this.map).b(highColor);
	}
	/**
	 * 监听器接口
	 *
	 */
	public interface touchEventListener extends com.decarta.android.d.a_2{
		void onTouchEvent(TKEventSource source,Position position);
	}
	/**
	 * 设置触摸监听器
	 * @param eventListener 监听器接口子类
	 */
	public void setOnTouchListener(touchEventListener eventListener) {
		// A registration failure is rethrown as an IllegalStateException.
		try {
			((u) this.map).addEventListener(c.TOUCH, eventListener);
		} catch (a_2 e) {
			throw new IllegalStateException(e);
		}
	}
	/**
	 * 设置透明度
	 * @param opacity 透明度
	 */
	public void setOpacity(float opacity){
		if (this.map == null) return;
		((u) this.map).a(opacity);
	}
	/**
	 * 设置多边形点的坐标
	 * @param latlons 经纬度坐标链表
	 */
	public void setPositions(List<Latlon> latlons) {
		List<Position> positions = new ArrayList<Position>();
		if (latlons != null && latlons.size() > 0) {
			for (Latlon p : latlons) {
				positions.add(p.toPosition());
			}
		}
		// Without a map, the converted positions are discarded.
		if (this.map != null) {
			try {
				((u) this.map).a(positions);
			} catch (a_2 e) {
				e.printStackTrace();
			}
		}
	}
}
