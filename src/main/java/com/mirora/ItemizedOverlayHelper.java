/*
 * Static helpers that keep named item overlays on a map view in step with lists of BubbleItem
 * objects: they build or replace overlays, add single items, change focus, look items up, remove
 * them and move or zoom the map to show them. Every overlay is found by name through
 * tkMapView.mapView. Each drawing method links both ways: the BubbleItem's overlayItem field gets
 * the new OverlayItem, and the OverlayItem's associated object is the BubbleItem. The lookups and
 * the focus, position and visibility setters rely on that link, so a bubble must be drawn before
 * they can act on it. drawMultiItemOverlay also sets isShowInPreferZoom, and adjustToFocusedItem
 * later reads it once.
 */
package com.mirora;

import android.graphics.Rect;

import com.decarta.android.d.a_2;
import com.decarta.android.d.c;
import com.decarta.android.map.ah;
import com.decarta.android.map.z;
import com.mirora.common.DisplayHolder;
import com.mirora.map.MapController;
import com.mirora.map.Position;
import com.mirora.support.ItemizedOverlay;
import com.mirora.support.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlayHelper {

    /**
     * Flag bits are tested with a bitwise AND, so callers can combine them with OR.
     */
    public static final int FLAG_MOVE_MAP = 1;
    
    protected static final int FLAG_ADJUST_SCREEN = 2;
    
    public static final int FLAG_APPEND = 4;
    
    /**
     * Centers the map on the focused item of the current overlay and does nothing if there is no
     * overlay or no focused item. When drawMultiItemOverlay drew more than one bubble, it set
     * isShowInPreferZoom, and it gave every item a preferred zoom of 15. So the first call zooms
     * from 12 up to 15 but leaves a zoom of 17 unchanged, and later calls only center.
     */
    protected static void adjustToFocusedItem(TKMapView tkMapView) {

        MapController mapController = tkMapView.mapView;
        ItemizedOverlay itemizedOverlay = mapController.getCurrentOverlay();
        if (itemizedOverlay == null) {
            return;
        }

        OverlayItem overlayItem = itemizedOverlay.getItemByFocused();
        if (overlayItem == null) {
            return;
        }

        if (itemizedOverlay.isShowInPreferZoom) {
            // zoom in to the focused item's preferred level once, then clear the flag
            if (overlayItem.hasPreferZoomLevel()) {
                if (overlayItem.getPreferZoomLevel() > mapController.getZoomLevel()) {
                    mapController.setZoomLevel(overlayItem.getPreferZoomLevel());
                }
            }
            mapController.centerOn(overlayItem.getPosition());
            itemizedOverlay.isShowInPreferZoom = false;
        } else {
            mapController.centerOn(overlayItem.getPosition());
        }

    }
    
    /**
     * Pans through TKMapView.panToPosition rather than centering the controller. It stays silent
     * when the overlay is missing or its focused item has no BubbleItem attached.
     */
    public static void centerShowFocusedItem(TKMapView tkMapView, String overlayName) {
        if (!checkOverlayExist(tkMapView, overlayName))
            return;
        
        BubbleItem bubbleItem = getFocusedItem(tkMapView, overlayName);
        if (bubbleItem != null) {
            tkMapView.panToPosition(bubbleItem.getLatlon());
        }
    }
    
    /**
     * This is the guard used by most lookups in this class. It returns false for a null view, but
     * it dereferences mapView without checking it.
     */
    public static boolean checkOverlayExist(TKMapView tkMapView, String overlayName) {
        if (tkMapView == null)
            return false;
        
        return tkMapView.mapView.getOverlay(overlayName) != null ? true : false;
    }
    
    /**
     * Returns -1 for a missing overlay, so callers can tell that case from an overlay that exists
     * but holds 0 items.
     */
    public static int countBubbles(TKMapView tkMapView, String overlayName) {
        if (!checkOverlayExist(tkMapView, overlayName))
            return -1;
        
        return tkMapView.mapView.getOverlay(overlayName).size();
    }
    
    public static void deleteOverlayByName(TKMapView tkMapView, String overlayName) {
        if (tkMapView == null)
            return;
        
        MapController mapController = tkMapView.mapView;
        if (mapController == null)
            return;
        
        mapController.removeOverlay(overlayName);
        // The refresh makes the removal show without waiting for another redraw.
        mapController.refresh();
    }
    
    /**
     * Same as drawMultiItemOverlay, except the new overlay has clustering turned on.
     */
    public static void drawClusterMultiItemOverlay(TKMapView tkMapView, List<BubbleItem> bubbleItemList,
            int focusBubbleIndex, Latlon preferPosition,
            String overlayName, int flag) {
        drawMultiItemOverlay(tkMapView, bubbleItemList, focusBubbleIndex, preferPosition, overlayName, flag, true);
    }

    public static void drawMultiItemOverlay(TKMapView tkMapView, List<BubbleItem> bubbleItemList,
            int focusBubbleIndex, Latlon preferPosition,
            String overlayName, int flag) {
        drawMultiItemOverlay(tkMapView, bubbleItemList, focusBubbleIndex, preferPosition, overlayName, flag, false);
    }

    /**
     * Replaces any overlay of this name with a new one holding one item per non-null bubble, and a
     * null or empty list just removes it. focusBubbleIndex is matched against list indices, so -1
     * or an index past the end leaves no item focused. Exceptions of the caught type are only
     * printed, and by then the old overlay may already be gone.
     */
    public static void drawMultiItemOverlay(TKMapView tkMapView, List<BubbleItem> bubbleItemList,
            int focusBubbleIndex, Latlon preferPosition,
            String overlayName, int flag, boolean clustering) {
        if (tkMapView == null)
            return;
        
        MapController mapController = tkMapView.mapView;
        if (mapController == null)
            return;
        
        // Only the FLAG_MOVE_MAP bit matters here. FLAG_ADJUST_SCREEN and FLAG_APPEND have no
        // effect in this method.
        boolean isFitPosition = (flag & FLAG_MOVE_MAP) > 0 ? true : false;
        try {
            
            // 删除旧的显示
            mapController.removeOverlay(overlayName);
            
            // 如果列表为空, 表示删除显示
            if (bubbleItemList == null || bubbleItemList.isEmpty()) {
                mapController.refresh();
                return;
            }
            
            ItemizedOverlay itemizedOverlay = new ItemizedOverlay(overlayName);
            itemizedOverlay.setClustering(clustering);

            // 最小, 最大经纬度
            double maxLat = -99.0;
            // The starting values lie outside the valid coordinate ranges, so the first real point
            // replaces both the minimum and the maximum. If every entry is null, the midpoint
            // comes out as ((-99+99)/2, (-999+999)/2) = (0, 0).
            double minLat = 99.0;
            double maxLon = -999.0;
            double minLon = 999.0;
            
            Position preferPosition2 = null;
            if (preferPosition != null) {
                preferPosition2 = preferPosition.toPosition();
            }

            // These positions feed the zoom-to-fit calculation below.
            ArrayList<Position> poitions = new ArrayList<Position>();
            for (int i = 0; i < bubbleItemList.size(); i++) {


                ah anchor = new ah(ah.b.SCREEN, ah.a_2.SCREEN);
                BubbleItem bubbleItem = bubbleItemList.get(i);
                // A skipped null entry still uses up its index i, and it still counts in
                // bubbleItemList.size().
                if (bubbleItem == null) {
                    continue;
                }

                Position position = new Position(bubbleItem.getLatlon().toPosition());
                if (maxLat < position.getLat()) {
                    maxLat = position.getLat();
                }                   
                if (minLat > position.getLat()) {
                    minLat = position.getLat();
                }
                if (maxLon < position.getLon()) {
                    maxLon = position.getLon();
                }
                if (minLon > position.getLon()) {
                    minLon = position.getLon();
                }
                poitions.add(position);
                
                Icon icon = bubbleItem.getIcon();
                Icon focusedIcon = bubbleItem.getIconFocused();
                OverlayItem overlayItem = new OverlayItem(position, icon, focusedIcon,
                        bubbleItem.getMessage(), anchor);
                
                // Every item gets zoom level 15 as its preferred zoom, and adjustToFocusedItem
                // reads it later.
                overlayItem.setPreferZoomLevel(15);
                
                overlayItem.setAssociatedObject(bubbleItem);

                if (focusBubbleIndex == i) {
                    overlayItem.isFoucsed = true;
                } else {
                    overlayItem.isFoucsed = false;
                }
                
                // On the last entry, when the caller gave no preferred position, the center
                // becomes the midpoint of the bounding box. For example, lats 39.9 and 40.1 with
                // lons 116.3 and 116.5 give (40.0, 116.4).
                if (bubbleItemList.size()-1 == i && preferPosition2 == null) {
                	preferPosition2 = new Position((maxLat+minLat)/2,(maxLon+minLon)/2);
                }
                ArrayList<a_2> touchListenerList = bubbleItem.getTouchListeners();
                if (touchListenerList != null) {
                    for (a_2 touchListener : touchListenerList) {
                        // 一个OverlayItem可注册多个监听器
                        overlayItem.addEventListener(c.TOUCH, touchListener);
                    }
                    
                }
                itemizedOverlay.addOverlayItem(overlayItem);
                
                bubbleItem.overlayItem = overlayItem;
            }

            // This is the fallback for when the last entry was null, because continue then skipped
            // the midpoint step above.
            if (preferPosition2 == null) {
                preferPosition2 = new Position((maxLat+minLat)/2,(maxLon+minLon)/2);
            }

            // add to mapController
            mapController.addOverlay(itemizedOverlay);
            
            // only more than one point, we needs to fit these points
            if (bubbleItemList.size() > 1) {
                
                // Marks the overlay so that the next adjustToFocusedItem zooms in to the focused
                // item's preferred level.
                itemizedOverlay.isShowInPreferZoom = true;
                
                int screenWidth = DisplayHolder.displayMetrics.widthPixels;
                int screenHeight = DisplayHolder.displayMetrics.heightPixels;
                Rect padding = mapController.getPadding();
                if (isFitPosition) {
                    // The zoom is computed from the screen size, the padding, every collected
                    // position and the chosen center. The early return skips the final refresh.
                    float zoomLevel = com.decarta.android.e.c.a(screenWidth, screenHeight, padding, poitions, preferPosition2);
                    mapController.setZoomLevel(zoomLevel);
                    mapController.centerOn(preferPosition2);
                    return;
                }
                
            } else {
                // With a single bubble and no preferred position, the bounding-box midpoint is
                // that bubble itself, so this centers on it at zoom 15.
                if (isFitPosition) {
                    mapController.setZoomLevel(15);
                    mapController.centerOn(preferPosition2);
                    return;
                }
            }
            mapController.refresh();
            
        } catch (com.decarta.android.b.a_2 e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Adds one bubble to the named overlay and creates the overlay if it is missing. If the
     * overlay exists, FLAG_APPEND keeps its items; otherwise they are cleared first. FLAG_MOVE_MAP
     * takes precedence over FLAG_ADJUST_SCREEN.
     */
    public static void drawSingleItemOverlay(String overlayName, TKMapView tkMapView, BubbleItem bubbleItem, int flag) {
        if (tkMapView == null)
            return;
        
        MapController mapController = tkMapView.mapView;
        if (mapController == null)
            return;
        
        try {
            ItemizedOverlay itemizedOverlay = mapController.getOverlay(overlayName);
            OverlayItem overlayItem;
            // Only the overlay named ItemizedOverlay.MY_LOCATION_OVERLAY gets the z item type.
            // Every other name gets a plain OverlayItem.
            if (ItemizedOverlay.MY_LOCATION_OVERLAY.equals(overlayName)) {
                overlayItem = new z(bubbleItem.getLatlon().toPosition(),
                        bubbleItem.getIcon(), bubbleItem.getIconFocused(),
                        bubbleItem.getIcon(), bubbleItem.getIconFocused(),
                        bubbleItem.getMessage(), new ah(ah.b.MAP, ah.a_2.MAP));
            } else {
                overlayItem = new OverlayItem(bubbleItem.getLatlon().toPosition(), bubbleItem.getIcon(), bubbleItem.getIconFocused(),
                        bubbleItem.getMessage(), new ah(ah.b.SCREEN, ah.a_2.SCREEN));
            }

            ArrayList<a_2> touchListenerList = bubbleItem.getTouchListeners();
            if (touchListenerList != null) {
                for (a_2 touchListener : touchListenerList) {
                    // add a listener to an overlayitem
                    // 一个OverlayItem可注册多个监听器
                    overlayItem.addEventListener(c.TOUCH, touchListener);
                }
            }
            
            bubbleItem.overlayItem = overlayItem;
            
            overlayItem.setAssociatedObject(bubbleItem);
            
            // In a newly created overlay the item is not explicitly focused. Only the
            // existing-overlay branch calls focuseOverlayItem.
            if (itemizedOverlay == null)
            {
                itemizedOverlay = new ItemizedOverlay(overlayName);
                itemizedOverlay.addOverlayItem(overlayItem);
                mapController.addOverlay(itemizedOverlay);
            } else {
                if ((flag & FLAG_APPEND) > 0) {
                    itemizedOverlay.addOverlayItem(overlayItem);
                } else {
                    itemizedOverlay.clear();
                    itemizedOverlay.addOverlayItem(overlayItem);
                }
                itemizedOverlay.focuseOverlayItem(overlayItem);
            }
            
            // 需要把新加入的项目显示到屏幕上
            if ((flag & FLAG_MOVE_MAP) > 0) {
                mapController.centerOn(overlayItem.getPosition());
            } else if ((flag & FLAG_ADJUST_SCREEN) > 0) {
                // Projects the bubble to screen coordinates at the current zoom, then computes a
                // shift that keeps one icon size of clearance. The clearance is measured from the
                // left and right screen edges, and from the top and bottom edges inside the
                // padding.
                Icon roadIcon = overlayItem.getIcon();

                float mapZoomLevel = mapController.getZoomLevel();

                XYFloat mapCoord = com.decarta.android.e.c.a(bubbleItem.getLatlon().toPosition(), mapZoomLevel);
                XYFloat screenCoord = mapController.toScreen(mapCoord, mapZoomLevel);

                Rect padding = mapController.getPadding();
                // x轴偏移量
                int offsetX = 0;
                int roadIconWidth = roadIcon.getSize().x;
                int roadIconHeight = roadIcon.getSize().y;
                int screenWidth = DisplayHolder.displayMetrics.widthPixels;
                int screenHeight = DisplayHolder.displayMetrics.heightPixels;
                // Example: x = 10 with an icon 40 wide gives 10 - 40 = -30, so offsetX = 30. On a
                // screen 1080 wide, x = 1060 gives 1100 > 1080, so offsetX = -20.
                if (screenCoord.x - roadIconWidth < 0) {
                    offsetX = (int) -(screenCoord.x - roadIconWidth);
                } else if (screenCoord.x + roadIconWidth > screenWidth) {
                    offsetX = (int) (screenWidth - (screenCoord.x + roadIconWidth));
                }

                // y轴偏移量
                int offsetY = 0;
                // Example: padding.top = 100, y = 120 and icon height 50 give 70 < 100, so offsetY
                // = 30.
                if (screenCoord.y - roadIconHeight < padding.top) {
                    offsetY = (int) (padding.top - (screenCoord.y - roadIconHeight));
                } else if (screenCoord.y + roadIconHeight > screenHeight - padding.bottom) {
                    offsetY = (int) ((screenHeight - padding.bottom) - (screenCoord.y + roadIconHeight));
                }

                mapController.offsetMap(offsetX, offsetY);
                mapController.refresh();

            }
        } catch (com.decarta.android.b.a_2 e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Zooms so that every given point fits on screen, then pans to preferPosition, which must be
     * non-null. An exception of the caught type is swallowed without output.
     */
    public static void fitZoomLevelPositions(TKMapView tkMapView, ArrayList<Latlon> latlonList, Latlon preferPosition) {
        try {
            ArrayList<Position> positionList = new ArrayList<Position>();
            for (int i = 0, size = latlonList.size(); i < size; i++) {
                positionList.add(latlonList.get(i).toPosition());
            }

            int screenWidth = DisplayHolder.displayMetrics.widthPixels;
            int screenHeight = DisplayHolder.displayMetrics.heightPixels;
            Rect padding = tkMapView.getPadding();
            Position preferPosition2 = preferPosition.toPosition();
            float zoomLevel = com.decarta.android.e.c.a(screenWidth, screenHeight, padding, positionList, preferPosition2);
            tkMapView.setZoomLevel(zoomLevel);
            tkMapView.panToPosition(preferPosition);
            
            return;

        } catch (com.decarta.android.b.a_2 e) {
        }

    }
    
    /**
     * itemPosition is an index into the overlay; unfocusBubbleItem passes -1. The refresh shows
     * the focus change.
     */
    public static void focusBubbleItem(TKMapView tkMapView, String overlayName, int itemPosition) {
        if (!checkOverlayExist(tkMapView, overlayName))
            return;
        
        MapController mapController = tkMapView.mapView;
        ItemizedOverlay itemizedOverlay =  mapController.getOverlay(overlayName);
        itemizedOverlay.focuseOverlayItem(itemPosition);
        mapController.refresh();
    }
    
    /**
     * Works only for a bubble that this class drew, because the overlayItem link is checked before
     * the overlay lookup.
     */
    public static void focusBubbleItem(TKMapView tkMapView, String overlayName, BubbleItem bubbleItem) {
        
        if (bubbleItem.overlayItem == null) {
            return;
        }
        
        if (!checkOverlayExist(tkMapView, overlayName))
            return;
        
        MapController mapController = tkMapView.mapView;
        
        ItemizedOverlay itemizedOverlay =  mapController.getOverlay(overlayName);
        itemizedOverlay.focuseOverlayItem(bubbleItem.overlayItem);
        mapController.refresh();
    }
    
    /**
     * Returns a bubble only if the focused item's associated object is a BubbleItem. Items added
     * without one yield null.
     */
    public static BubbleItem getFocusedItem(TKMapView tkMapView, String overlayName) {
        if (!checkOverlayExist(tkMapView, overlayName))
            return null;
        
        MapController mapController = tkMapView.mapView;
        
        ItemizedOverlay itemizedOverlay =  mapController.getOverlay(overlayName);

        OverlayItem overlayItem =itemizedOverlay.getItemByFocused(); 
        if (overlayItem != null
                && overlayItem.getAssociatedObject() != null 
                && overlayItem.getAssociatedObject() instanceof BubbleItem
                ) {
            return (BubbleItem) overlayItem.getAssociatedObject();
        } else { 
            return null;
        }
        
    }
    
    /**
     * Returns -1 for a missing overlay; otherwise it returns whatever getPositionByFocused
     * reports.
     */
    public static int getFocusedItemIndex(TKMapView tkMapView, String overlayName) {
        if (!checkOverlayExist(tkMapView, overlayName))
            return -1;
        
        MapController mapController = tkMapView.mapView;
        return mapController.getOverlay(overlayName).getPositionByFocused();
    }
    
    /**
     * position indexes the overlay's own item order, which skips any null entries that were in the
     * list given to drawMultiItemOverlay.
     */
    public static BubbleItem getItemByPosition(TKMapView tkMapView, String overlayName, int position) {
        if (!checkOverlayExist(tkMapView, overlayName))
            return null;
        
        MapController mapController = tkMapView.mapView;
        ItemizedOverlay itemizedOverlay = mapController.getOverlay(overlayName);
        OverlayItem overlayItem = itemizedOverlay.get(position);
        if (overlayItem != null
                && overlayItem.getAssociatedObject() != null 
                && overlayItem.getAssociatedObject() instanceof BubbleItem
                ) {
            return (BubbleItem) overlayItem.getAssociatedObject();
        } else { 
            return null;
        }
    }
    
    /**
     * @param position 如果小于0, 则表示倒数第几个 
     */
    public static boolean removeSingleOverlayItem(TKMapView tkMapView, String overlayName, int position) {
        if (tkMapView == null)
            return false;
        
        MapController mapController = tkMapView.mapView;
        if (mapController == null)
            return false;
        
        ItemizedOverlay itemizedOverlay =  mapController.getOverlay(overlayName);
        if (itemizedOverlay == null)
            return false;
        
        // A negative position counts from the end: -1 with 5 items becomes 4. A value such as -6
        // with 5 items still stays negative.
        if (position < 0) {
            position = position + itemizedOverlay.size();
        }
        
        boolean retVal = false;
        if (itemizedOverlay.remove(position) != null) {
            retVal = true;
        }
        
        // The map refreshes whether or not anything was removed.
        mapController.refresh();
        
        return retVal;
    }
    
    /**
     * The bubble must already have been drawn. The new coordinate goes to the BubbleItem, then the
     * map is redrawn, and any exception is only printed.
     */
    public static void setBubblePosition(TKMapView tkMapView, BubbleItem bubbleItem, Latlon latlon) {
        
        if (bubbleItem.overlayItem == null) {
            return;
        }
        
        try {
            bubbleItem.setLatLon(latlon);
            tkMapView.refreshMap();
        } catch (Exception e) {
            e.printStackTrace();
        } 

    }
    
    /**
     * Toggles the linked overlay item without removing it. Null bubbles and bubbles that were
     * never drawn are ignored.
     */
    public static void setBubbleVisible(TKMapView tkMapView, BubbleItem bubbleItem, boolean visible) {
        if (bubbleItem == null) {
            return;
        }
        
        if (bubbleItem.overlayItem == null) {
            return;
        }
        
        try {
            bubbleItem.overlayItem.setVisible(visible);
            tkMapView.refreshMap();
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
    
    /**
     * Adds a lone OverlayItem directly to the controller instead of to a named ItemizedOverlay, so
     * the name-based helpers here do not reach it.
     */
    public static void setMoveBubble(TKMapView tkMapView, BubbleItem bubbleItem) {
        if (tkMapView == null)
            return;
        
        MapController mapController = tkMapView.mapView;
        if (mapController == null)
            return;
        
        try {
            OverlayItem overlayItem = new OverlayItem(bubbleItem.getLatlon().toPosition(), bubbleItem.getIcon(), bubbleItem.getIconFocused(),
                    bubbleItem.getMessage(), new ah(ah.b.SCREEN, ah.a_2.SCREEN));

            bubbleItem.overlayItem = overlayItem;

            overlayItem.setAssociatedObject(bubbleItem);

            mapController.addOverlay(overlayItem);

            mapController.refresh();

        } catch (com.decarta.android.b.a_2 e) {
            e.printStackTrace();
        }
    }
    
    public static void setTopOverlay(TKMapView tkMapView, String overlayName) {
        if (!checkOverlayExist(tkMapView, overlayName))
            return;
        
        tkMapView.mapView.setTopOverlay(overlayName, true);
    }
    
    /**
     * Focusing index -1 clears the focus.
     */
    public static void unfocusBubbleItem(TKMapView tkMapView, String overlayName) {
        focusBubbleItem(tkMapView, overlayName, -1);
    }


    
}
