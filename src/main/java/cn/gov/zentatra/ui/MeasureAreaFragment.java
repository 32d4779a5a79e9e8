/*
 * Measures the area of a polygon tapped out on the map. Each point goes through addPoint, which
 * computes the area of the closed ring through all points, draws a marker and a closed outline,
 * and shows the formatted value on the left title button. Points and markers are kept in parallel
 * lists that are always added to, removed from and cleared together. Each marker's message records
 * the area as it stood when that point was added, and undoLastPoint reads this back. While shown,
 * the fragment switches the map to area mode, hides other controls, and turns the right button
 * into clear-all with an undo button beside it.
 */
package cn.gov.zentatra.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.utility.DialogUtils;
import cn.gov.zentatra.utils.GeoUtils;

import com.mirora.BubbleItem;
import com.mirora.Icon;
import com.mirora.IconManager;
import com.mirora.ItemizedOverlayHelper;
import com.mirora.Latlon;
import com.mirora.PolylineShape;

import java.util.ArrayList;
import java.util.List;

public class MeasureAreaFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Index i here matches index i in points; the message of each item holds the area string
     * recorded when that point was added.
     */
    private List<BubbleItem> bubbleItems = new ArrayList<BubbleItem>();
    private List<Latlon> points = new ArrayList<Latlon>();
    /**
     * setTitleBtn shows values of 1 or more with the square-kilometre string.
     */
    private double totalArea = 0;
    private LinearLayout.LayoutParams buttonLayoutParams;
    /**
     * Stays true until show2 has attached the undo button; enter and exit set it back so the next
     * show attaches it again.
     */
    private boolean firstShow = true;
    private Button undoButton;

    public MeasureAreaFragment(MainActivity mainActivity) {
        super(mainActivity);
    }

    /**
     * Drops the latest point and marker and redraws. Returns false when there was nothing to undo
     * or the last point is now gone, and true when points remain.
     */
    private boolean undoLastPoint() {
        if (bubbleItems.isEmpty()) {
            return false;
        }

        // Both lists shrink together, so their indices stay matched.
        bubbleItems.remove(bubbleItems.size() - 1);
        points.remove(points.size() - 1);

        // render result
        List<Latlon> renderPoints = new ArrayList<Latlon>();
        // After the last point is removed, the label, outline and markers are reset to the empty
        // state.
        if (bubbleItems.isEmpty()) {
            totalArea = 0;
            renderPoints.addAll(points);
            leftButton.setText(R.string.measure_area);
            mainActivity.getMapView().deleteShapeByName("measure_distance");
            ItemizedOverlayHelper.deleteOverlayByName(mainActivity.getMapView(), "measure_distance");
            return false;
        }

        // Restores the area stored in the new last marker instead of recomputing it. For example,
        // with stored areas "0.0", "0.0", "0.25", undoing the third point gives 0.0.
        totalArea = Double.parseDouble(bubbleItems.get(bubbleItems.size() - 1).getMessage());
        setTitleBtn(totalArea);
        String overlayName = "measure_distance";
        ItemizedOverlayHelper.removeSingleOverlayItem(mainActivity.getMapView(), overlayName, -1);
        renderPoints.addAll(points);
        // Appending the first point again closes the ring.
        renderPoints.add(points.get(0));
        PolylineShape polylineShape = new PolylineShape(renderPoints, overlayName);
        mainActivity.getMapView().deleteShapeByName("measure_distance");
        mainActivity.getMapView().addShape(polylineShape);

        return true;
    }

    /**
     * Formats the totalArea field, which every caller passes as the argument. Below 0.01 the value
     * is shown as whole square metres (value times 1,000,000). From 0.01 up to 1 it is shown as
     * value times 100 with two decimals and the hectometre string. Both of these add value times
     * 1500 in mu in parentheses. For example, 0.25 gives "25.00" hectometres and "(375.00" mu, and
     * 0.005 gives "5000" and "(7.50". Values of 1 or more show two decimals in square kilometres.
     */
    private void setTitleBtn(double totalArea) {
        if (totalArea < 1) {
            String unitTextStr = "";
            if (totalArea * 100 < 1) {
                // The int cast truncates, so 0.0012345 becomes 1234.
                int meterMeasure = (int) (this.totalArea * 1000000);
                unitTextStr = String.valueOf(meterMeasure) + getStringById(R.string.square_meter);
            }
            else {
                unitTextStr = String.format("%.2f", this.totalArea * 100) + getStringById(R.string.square_hectometer);
                leftButton.setText(unitTextStr);
            }
            String tempDouble = String.format("%.2f", this.totalArea * 1500);
            unitTextStr += "(" + tempDouble + getStringById(R.string.square_mu) + ")";
            leftButton.setText(unitTextStr);
        }
        else {
            leftButton.setText(String.format("%.2f", this.totalArea) + getStringById(R.string.square_kilometer));
        }
    }

    /**
     * Removes the outline and markers, empties both lists, resets the area and label, and
     * refreshes the map.
     */
    private void clearAll() {
        mainActivity.getMapView().deleteShapeByName("measure_distance");
        bubbleItems.clear();
        points.clear();
        ItemizedOverlayHelper.deleteOverlayByName(mainActivity.getMapView(), "measure_distance");
        mainActivity.getMapView().refreshMap();
        totalArea = 0;
        leftButton.setText(R.string.measure_area);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the base class's inflater field. The undo button is built here but only
        // attached to the layout in show2.
        this.contentView = this.inflater.inflate(R.layout.home, container, false);
        undoButton = new Button(mainActivity);
        undoButton.setText(R.string.undo);
        undoButton.setBackgroundResource(R.drawable.btn_confirm);
        undoButton.setOnClickListener(this);
        undoButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        undoButton.setTextColor(getResources().getColor(R.color.white));
        buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Right margin of 12 dp, converted to pixels.
        buttonLayoutParams.rightMargin = DialogUtils.dpToPx(context, 12);
        initViews();
        initListeners();
        return this.contentView;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void initFragment(Bundle savedInstanceState) {
        super.initFragment(savedInstanceState);
    }

    /**
     * Always returns true. For the first point, the area is 0 and renderPoints stays empty, since
     * points is empty as well. With points A and B already placed and C new, renderPoints is A, B,
     * C, A and the area is that triangle's.
     */
    public boolean addPoint(Latlon point) {
        Icon pooIcon = IconManager.getIcon(context.getResources(), R.drawable.icon_map_drive, 4);
        List<Latlon> renderPoints = new ArrayList<Latlon>();

        BubbleItem bufferItem;

        if (bubbleItems.isEmpty()) {
            totalArea = 0;
            renderPoints.addAll(points);
        }
        else {
            BubbleItem lastItem = bubbleItems.get(bubbleItems.size() - 1);
            renderPoints.addAll(points);
            renderPoints.add(point);
            renderPoints.add(points.get(0));

            totalArea = GeoUtils.areaOf(renderPoints);
        }

        setTitleBtn(totalArea);

        // The area is stored as its String.valueOf text, for example "0.25", which undoLastPoint
        // parses back with Double.parseDouble.
        bufferItem = new BubbleItem(point, pooIcon, pooIcon, String.valueOf(totalArea));
        bubbleItems.add(bufferItem);
        points.add(point);

        String overlayName = "measure_distance";
        ItemizedOverlayHelper.drawSingleItemOverlay(overlayName, mainActivity.getMapView(), bufferItem, 4);
        PolylineShape polylineShape = new PolylineShape(renderPoints, overlayName);
        // The old outline is deleted first, so only one shape with this name is on the map.
        mainActivity.getMapView().deleteShapeByName(overlayName);
        mainActivity.getMapView().addShape(polylineShape);

        mainActivity.getMapView().refreshMap();

        return true;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    public void show2() {
        super.show2();

        // Switches the map into area mode, hides the search, route, location, zoom, compass, scale
        // and layer controls, and shows the panel.
        mainActivity.setMapInteractionMode(MainActivity.MapInteractionMode.MEASURE_AREA);
        mainActivity.getSearchBar().setVisibility(View.GONE);
        mainActivity.getRouteBar().setVisibility(View.GONE);
        mainActivity.getLocationButton().setVisibility(View.GONE);
        mainActivity.getZoomControls().setVisibility(View.GONE);
        mainActivity.getCompassView().setVisibility(View.GONE);
        mainActivity.getScaleView().setVisibility(View.GONE);
        mainActivity.getLayerButton().setVisibility(View.GONE);
        mainActivity.setPanelVisibility(View.VISIBLE);
        mainActivity.refreshPanels();

        // Re-showing with points already placed restores their formatted area on the label.
        if (bubbleItems.isEmpty()) {
            leftButton.setText(R.string.measure_area);
        }
        else {
            setTitleBtn(totalArea);
        }

        mainActivity.setFooterVisibility(View.GONE);

        if (firstShow) {
            // Removing the button before adding it avoids attaching a view that already has this
            // parent.
            ViewGroup moreContainer = (ViewGroup)moreButton.getParent();
            moreContainer.removeView(undoButton);
            moreContainer.addView(undoButton, buttonLayoutParams);
            firstShow = false;
        }

        moreButton.setBackgroundResource(R.drawable.btn_confirm);
        moreButton.setText(R.string.clean_all);
        moreButton.setVisibility(View.VISIBLE);
        // The shared right button is reused as clear-all, with this fragment as its listener.
        moreButton.setOnClickListener(this);
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void enter() {
        super.enter();
        firstShow = true;
    }

    @Override
    public void exit() {
        // Detaches the undo button before the base class exits; clearAll then removes every point
        // and shape.
        ViewGroup moreContainer = (ViewGroup)moreButton.getParent();
        moreContainer.removeView(undoButton);

        firstShow = true;
        super.exit();
        clearAll();
    }

    public void resetState() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Any click other than right_btn, meaning the undo button, undoes one point. The map is
        // refreshed here because undoLastPoint does not refresh it itself.
        if (id != R.id.right_btn) {
            undoLastPoint();
            mainActivity.getMapView().refreshMap();
        }
        else {
            clearAll();
        }
    }
}
