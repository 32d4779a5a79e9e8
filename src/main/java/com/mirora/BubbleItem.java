/*
 * Holds a map marker's position, icons, message and touch listeners, and mirrors changes to an
 * OverlayItem when one is set. Each setter-style method updates the local state and, if
 * overlayItem is non-null, forwards the change to it. Without an overlay item the data is kept
 * only locally, isVisible reports false and setVisible does nothing. Listeners are stored in a map
 * under the single key touchEventType.
 */
package com.mirora;

import com.decarta.android.b.a_2;
import com.decarta.android.d.c;
import com.mirora.map.Position;
import com.mirora.support.OverlayItem;
import com.mirora.support.TKEventSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BubbleItem {

	private Latlon latlon = null;
	protected OverlayItem overlayItem;
	/**
	 * Maps an event type to an ArrayList of listeners; every method here uses only touchEventType
	 * as the key.
	 */
	protected Map touchListeners = new HashMap();
	public Object associatedObject;
	private String message;
	private Icon icon;
	private Icon iconFocused;
	public boolean isFocused = false;
	
	private static final int touchEventType = c.TOUCH;

	public BubbleItem(Latlon _latlon,Icon _icon,Icon _iconFocused,String _message){
		latlon = _latlon;
		icon = _icon;
		iconFocused = _iconFocused;
		message = _message;
	}
	
	public void addOnTouchListener(final OnTouchListener onTouchListener) {
		// The list is created on the first add, so getTouchListeners returns null until a listener
		// has been added.
		if(!touchListeners.containsKey(touchEventType)){
			touchListeners.put(touchEventType, new ArrayList());
		}
		ArrayList eventListeners = (ArrayList)touchListeners.get(touchEventType);
		eventListeners.add(onTouchListener);
		if (overlayItem != null) {
			try {
				overlayItem.addEventListener(touchEventType, onTouchListener);
			} catch (a_2 e) {
				e.printStackTrace();
			}
		}
		
	}
	
	public Icon getIcon() {
		return icon;
	}
	
	public Icon getIconFocused() {
		return iconFocused;
	}

	public Latlon getLatlon(){
		// The overlay item's position takes precedence over the stored latlon, so a moved overlay
		// is reported even if setLatLon was not called; a null position falls back to the stored
		// value.
		if (overlayItem != null) {
			Position pos = overlayItem.getPosition();
			if (pos != null) {
				return new Latlon(pos.getLat(),pos.getLon());
			}
		}
		return latlon;
	}
	
	public String getMessage() {
		return message;
	}
	
	public ArrayList getTouchListeners() {
		return (ArrayList) touchListeners.get(touchEventType);
	}

	public boolean isVisible(){
		if (overlayItem != null) {
			return overlayItem.isVisible();
		}
		return false;
	}

	public void removeAllTouchListeners(){
		// The list is cleared in place rather than removed, so after a first add getTouchListeners
		// returns an empty list, not null.
		if(touchListeners.containsKey(touchEventType)){
			ArrayList eventListeners = (ArrayList)touchListeners.get(touchEventType);
			eventListeners.clear();
		}
		if(overlayItem != null){
			overlayItem.removeAllEventListeners(touchEventType);
		}
	}

	public void removeOnTouchListener(final com.decarta.android.d.a_2 removedlistener) {
		// The overlay call sits inside this check, so nothing is removed from the overlay item if
		// no listener was ever added locally.
		if(touchListeners.containsKey(touchEventType)){
			ArrayList eventListeners = (ArrayList)touchListeners.get(touchEventType);
			eventListeners.remove(removedlistener);
			if(overlayItem != null){
				try {
					overlayItem.removeEventListener(touchEventType, removedlistener);
				} catch (a_2 e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setLatLon(Latlon _latlon){
		// A null latlon is ignored, which leaves both the stored value and the overlay position
		// unchanged.
		if (_latlon == null) {
			return;
		}
		latlon = _latlon;
		if (overlayItem != null) {
			Position position = new Position(_latlon.lat, _latlon.lon);
			try {
				overlayItem.setPosition(position);
			} catch (a_2 e) {
				e.printStackTrace();
			}
		}
	}

	public void setVisible(boolean b){
		if(overlayItem != null)
			overlayItem.setVisible(b);
	}
	
	public interface OnTouchListener extends OverlayItem.TouchEventListener{
		public void onTouchEvent(TKEventSource e);
	}
}
