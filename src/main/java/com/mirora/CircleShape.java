package com.mirora;

import com.decarta.android.c.a_2;
import com.decarta.android.map.c;
import com.mirora.map.Position;

import java.util.HashMap;
import java.util.Map;

public class CircleShape extends TKShape {

	protected Map properties = new HashMap();

	/**
	 * A null latlon returns before map is assigned. A failure while building the shape is only
	 * logged; map then stays null and the other methods do nothing.
	 */
	public CircleShape(Latlon latlon,double radiusM,String name){
		if (latlon == null) {
			return;
		}
		Position position = latlon.toPosition();
		try {
			map = new c(position, new a_2(radiusM, a_2.a_3.M), name);
		} catch (com.decarta.android.b.a_2 e) {
			e.printStackTrace();
		}
	}

	protected CircleShape(c shape){
		map = shape;
	}

	/**
	 * Builds a new Latlon from map's position on every call.
	 */
	public Latlon getLatlon(){
		if (map == null) return null;
		Position position = ((c)map).b();
		return new Latlon(position.lat, position.lon);
	}

	public void setFillColor(int color) {
		if (map == null) return;
		((c)map).a(color);
	}

	public void setLatlon(Latlon latlon){
		if (map == null) return;
		try {
			((c)map).a(latlon.toPosition());
		} catch (com.decarta.android.b.a_2 e) {
			e.printStackTrace();
		}
	}

	public void setRadius(double radiusM) {
		if (map == null) return;
		((c)map).a(new a_2(radiusM,a_2.a_3.M));
	}


}
