/*
 * Measures the length of a path tapped out on the map. In addPoint, each new point adds the
 * straight distance from the previous point to a running total, draws a marker and an open
 * polyline through all points, and shows the total on the left title button. Points and markers
 * are kept in parallel lists that are always added to, removed from and cleared together. Each
 * marker's message records the running total up to its point, so undoLastPoint can restore the
 * previous total without recomputing it. While shown, the map is in distance mode, other controls
 * are hidden, and the right button clears all with an undo button beside it.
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

import com.mirora.BubbleItem;
import com.mirora.Icon;
import com.mirora.IconManager;
import com.mirora.ItemizedOverlayHelper;
import com.mirora.Latlon;
import com.mirora.PolylineShape;

import java.util.ArrayList;
import java.util.List;

public class MeasureDistanceFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Index i here matches index i in points; each message holds the running total at that point
     * as a string.
     */
    private List<BubbleItem> bubbleItems = new ArrayList<BubbleItem>();
    private List<Latlon> points = new ArrayList<Latlon>();
    /**
     * setTitleBtn shows values up to 999 in metres and larger values in kilometres.
     */
    private double totalDistance = 0;
    private LinearLayout.LayoutParams buttonLayoutParams;
    /**
     * Stays true until show2 has attached the undo button; enter and exit set it back.
     */
    private boolean firstShow = true;
    private Button undoButton;

    public MeasureDistanceFragment(MainActivity mainActivity) {
        super(mainActivity);
    }

    /**
     * Drops the latest point and redraws. Returns false when there was nothing to undo or no
     * points remain, and true otherwise.
     */
    private boolean undoLastPoint() {
        if (bubbleItems.isEmpty()) {
            return false;
        }

        bubbleItems.remove(bubbleItems.size() - 1);
        points.remove(points.size() - 1);

        // render result
        if (bubbleItems.isEmpty()) {
            totalDistance = 0;
            leftButton.setText(R.string.measure_distance);
            mainActivity.getMapView().deleteShapeByName("measure_distance");
            ItemizedOverlayHelper.deleteOverlayByName(mainActivity.getMapView(), "measure_distance");
            return false;
        }

        // Restores the total stored in the new last marker. For example, with stored totals "0.0",
        // "120.5", "300.0", undoing the third point gives 120.5, shown as "120" metres.
        totalDistance = Double.parseDouble(bubbleItems.get(bubbleItems.size() - 1).getMessage());
        setTitleBtn(totalDistance);
        String overlayName = "measure_distance";
        ItemizedOverlayHelper.removeSingleOverlayItem(mainActivity.getMapView(), overlayName, -1);
        // The path stays open; unlike the area outline, the first point is not appended again.
        PolylineShape polylineShape = new PolylineShape(points, overlayName);
        mainActivity.getMapView().deleteShapeByName("measure_distance");
        mainActivity.getMapView().addShape(polylineShape);

        return true;
    }

    /**
     * Values above 999 are rounded to hundreds and shown with one decimal in kilometres: 12345
     * becomes round(123.45) = 123, shown as "12.3", and 1000 becomes "1.0". Values up to 999 are
     * truncated to whole metres, so 999.9 shows "999". The else branch reads the field, which
     * every caller passes.
     */
    private void setTitleBtn(double totalDistance) {
        if (totalDistance > 999) {
            long distanceTemp = Math.round(totalDistance / 100);
            long integerPart = distanceTemp / 10;
            long decimalPart = distanceTemp % 10;
            leftButton.setText(integerPart + "." + decimalPart + getStringById(R.string.kilometer));
        }
        else {
            leftButton.setText((int) this.totalDistance + getStringById(R.string.meter));
        }
    }

    /**
     * Removes the polyline and markers, empties both lists, resets the total and label, and
     * refreshes the map.
     */
    private void clearAll() {
        mainActivity.getMapView().deleteShapeByName("measure_distance");
        bubbleItems.clear();
        points.clear();
        ItemizedOverlayHelper.deleteOverlayByName(mainActivity.getMapView(), "measure_distance");
        mainActivity.getMapView().refreshMap();
        totalDistance = 0;
        leftButton.setText(R.string.measure_distance);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the base class's inflater field. The undo button is only attached to
        // the layout in show2.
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
     * Always returns true. The first point starts the total at 0.
     */
    public boolean addPoint(Latlon point) {
        Icon pooIcon = IconManager.getIcon(context.getResources(), R.drawable.icon_map_drive, 4);
        // calculate
        if (bubbleItems.isEmpty()) {
            totalDistance = 0;
        }
        else {
            BubbleItem lastPoint = bubbleItems.get(bubbleItems.size() - 1);
            // Adds the leg from the previous marker to the new point onto the total stored in that
            // marker. For example, a stored total of 120.5 plus an 80 leg gives 200.5.
            totalDistance = Double.parseDouble(lastPoint.getMessage()) + Latlon.distanceBetween(lastPoint.getLatlon(), point);
        }

        setTitleBtn(totalDistance);

        // The total is stored as text so that undoLastPoint can parse it back.
        BubbleItem bufferItem = new BubbleItem(point, pooIcon, pooIcon, String.valueOf(totalDistance));
        bubbleItems.add(bufferItem);
        points.add(point);

        String overlayName = "measure_distance";
        ItemizedOverlayHelper.drawSingleItemOverlay(overlayName, mainActivity.getMapView(), bufferItem, 4);
        PolylineShape polylineShape = new PolylineShape(points, overlayName);
        // The old polyline is deleted first, so only one shape with this name exists.
        mainActivity.getMapView().deleteShapeByName("measure_distance");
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

        // Switches the map into distance mode, hides the other map controls and shows the panel.
        mainActivity.setMapInteractionMode(MainActivity.MapInteractionMode.MEASURE_DISTANCE);
        mainActivity.getSearchBar().setVisibility(View.GONE);
        mainActivity.getRouteBar().setVisibility(View.GONE);
        mainActivity.getLocationButton().setVisibility(View.GONE);
        mainActivity.getZoomControls().setVisibility(View.GONE);
        mainActivity.getCompassView().setVisibility(View.GONE);
        mainActivity.getScaleView().setVisibility(View.GONE);
        mainActivity.getLayerButton().setVisibility(View.GONE);
        mainActivity.setPanelVisibility(View.VISIBLE);
        mainActivity.refreshPanels();

        // Re-showing with points already placed restores their total on the label.
        if (bubbleItems.isEmpty()) {
            leftButton.setText(R.string.measure_distance);
        }
        else {
            setTitleBtn(totalDistance);
        }

        mainActivity.setFooterVisibility(View.GONE);

        if (firstShow) {
            ViewGroup moreContainer = (ViewGroup)moreButton.getParent();
            // Removing the button before adding it avoids attaching a view that already has this
            // parent.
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
        // Detaches the undo button before the base class exits; clearAll then discards every
        // point.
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

        // Any click other than right_btn, meaning the undo button, undoes one point, and the map
        // is refreshed afterwards.
        if (id != R.id.right_btn) {
            undoLastPoint();
            mainActivity.getMapView().refreshMap();
        }
        else {
            clearAll();
        }
    }
}
