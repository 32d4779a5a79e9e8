/*
 * Home map screen. It draws a single selected-point bubble, registers overlays with MainActivity,
 * and resets the activity's shared map controls when shown. show2 runs the base screen switch,
 * then sets which bars and map tools are visible, hides the title bar, and refreshes the map. The
 * map mode is switched to HOME and the map cleared only when the activity is not in SHARE_WIDGETS
 * mode. overlayName records the last bubble overlay drawn so clearOverlay can delete it.
 */
package cn.gov.zentatra.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.model.PoiInfo;

import com.mirora.BubbleItem;
import com.mirora.Icon;
import com.mirora.IconManager;
import com.mirora.ItemizedOverlayHelper;
import com.mirora.Latlon;

/**
 * 首页的fragment
 */
public class HomeFragment extends BaseFragment {
    private String overlayName = null;

    public HomeFragment(MainActivity activity) {
        super(activity);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = this.inflater.inflate(R.layout.home, container, false);
        // The bottom bar fragment is set as the parent here and again in show2, because the
        // activity may return a different instance later.
        parentFragment = mainActivity.getBottomFragment();
        initViews();
        initListeners();
        return contentView;
    }

    @Override
    public void initFragment(Bundle savedInstanceState) {
        super.initFragment(savedInstanceState);
    }

    /**
     * Changes the poiInfo passed in: both its name and its id may be rewritten before the bubble
     * is drawn.
     */
    public void showBubbleOverlay(PoiInfo poiInfo) {
        Icon icon = IconManager.getIcon(getResources(), R.drawable.btn_bubble_b_focused, 5);
        BubbleItem item = new BubbleItem(poiInfo.latlon, icon, icon, poiInfo.name);
        item.associatedObject = poiInfo;

        overlayName = null;
        // A point with a positive thematicId is drawn on its own overlay and keeps its name and id
        // unchanged.
        if (poiInfo.thematicId > 0) { // 专题点显示
            overlayName = "select_point_themeticmap";
        } else {
            if (poiInfo.name.endsWith("附近")) {
                // Adds the coordinates to three decimals. For example, the name "X附近" at 39.91234,
                // 116.39745 becomes "X附近 (39.912,116.397)". The format uses the default locale,
                // which sets the decimal separator.
                poiInfo.name = poiInfo.name + " (" + String.format("%.3f", poiInfo.latlon.lat) + "," + String.format("%.3f", poiInfo.latlon.lon) + ")";
            }
            if (TextUtils.isEmpty(poiInfo.id) && !TextUtils.isEmpty(poiInfo.name)) {
                // A point with no id gets one built from its name, for example "ls_X".
                poiInfo.id = "ls_" + poiInfo.name;
            }
            overlayName = "select_point_home";
        }
        ItemizedOverlayHelper.drawSingleItemOverlay(overlayName, mainActivity.getMapView(), item, 0);
        // The overlay is registered under this screen's id so the activity can link it to the home
        // screen.
        mainActivity.registerOverlay(getId(), overlayName, true);
    }

    public void showPoint(Latlon latlon, String name) {
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.latlon = latlon;
        poiInfo.name = name;
        showBubbleOverlay(poiInfo);
    }

    @Override
    public void show2() {
        super.show2();
        mainActivity.onHomeShown();
        // The mode is cleared first so the layout calls below run outside any earlier mode;
        // SHARE_WIDGETS mode is left as it is.
        if (!MainActivity.MapInteractionMode.SHARE_WIDGETS.equals(mainActivity.getMapMode())) {
            mainActivity.setMapMode(MainActivity.MapInteractionMode.UNSPECIFIED);
        }
        parentFragment = mainActivity.getBottomFragment();

        if (mainActivity.showHomeExtraView) {
            mainActivity.getHomeExtraView().setVisibility(View.VISIBLE);
        } else {
            mainActivity.getHomeExtraView().setVisibility(View.GONE);
        }
        mainActivity.getMapControlView().setVisibility(View.VISIBLE);
        mainActivity.getMapToolView().setVisibility(View.VISIBLE);
        mainActivity.getHomeBottomBar().setVisibility(View.VISIBLE);
        mainActivity.getPoiListBar().setVisibility(View.GONE);
        mainActivity.getPoiDetailBar().setVisibility(View.GONE);
        mainActivity.applyFragmentLayout(this);
        mainActivity.getTitleFragment().setVisibility(View.GONE);
        mainActivity.setMapBottomOffset(0);
        mainActivity.refreshMap();


        // Only outside share mode is the mode set to HOME, the share bar hidden, and the map
        // cleared. In share mode the existing map contents and share bar are kept.
        if (!MainActivity.MapInteractionMode.SHARE_WIDGETS.equals(mainActivity.getMapMode())) {
            mainActivity.setMapMode(MainActivity.MapInteractionMode.HOME);
            mainActivity.getShareBar().setVisibility(View.GONE);
            mainActivity.getMapView().clearMap();
        }
    }

    @Override
    public void hide() {
        super.hide();
    }

    public void clearOverlay() {
        // Nothing is deleted when no overlay was drawn or the name is "my_location". After a
        // delete the name is set to "", so a second call does nothing.
        if (!TextUtils.isEmpty(overlayName) &&
                !"my_location".equals(overlayName)) {
            ItemizedOverlayHelper.deleteOverlayByName(mainActivity.getMapView(), overlayName);
            overlayName = "";
        }
    }

    public void showLocateOverlay() {
        // This local name shadows the field, so registering the locate overlay does not change
        // what clearOverlay removes.
        String overlayName = "locate_coord";
        mainActivity.registerOverlay(getId(), overlayName, true);
    }
}
