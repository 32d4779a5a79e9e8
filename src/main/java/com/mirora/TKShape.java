/*
 * Abstract base keeping a map of type s, usable only when non-null and int_() returns true.
 */
package com.mirora;

import com.decarta.android.map.s;

/**
 * class base
 */
abstract public class TKShape{
    protected s map = null;
    
    s getMap() {
    	return map;
    }
    
    /**
     * 地图是否可用
     */
    protected boolean isMapAvailable() {
    	return (this.map !=null && map.int_()) ? true : false;
    }
    
}
