/*
 * Shows one point of interest inside MainActivity and routes its actions to other fragments.
 * setData must be called before show2, because show2 fills the views through bindDetails and reads
 * the poi field without a null check. createView inflates the layout, looks up every view and
 * registers this fragment as their click listener. show2 also turns the shared more button into a
 * map button. onClick dispatches by view id: address, nearby search and error correction hand the
 * poi to other fragments, the favorite button toggles a FavoriteTable entry, and the map button
 * calls showOnMap.
 */
package cn.gov.zentatra.ui.poi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.db.FavoriteTable;
import cn.gov.zentatra.model.DataQuery;
import cn.gov.zentatra.model.FavoriteItem;
import cn.gov.zentatra.model.PoiInfo;
import cn.gov.zentatra.ui.BaseFragment;
import cn.gov.zentatra.ui.ResultMapFragment;
import cn.gov.zentatra.utility.ContactUtil;
import cn.gov.zentatra.utility.DateUtil;
import cn.gov.zentatra.utility.DialogUtils;
import cn.gov.zentatra.utility.FavoriteButtonHelper;
import cn.gov.zentatra.utils.RouteDecoder;

import com.mirora.BubbleItem;
import com.mirora.IconManager;
import com.mirora.ItemizedOverlayHelper;
import com.mirora.PolylineShape;

import java.util.Date;
import java.util.List;

public class POIDetailFragment extends BaseFragment implements View.OnClickListener {
    
    /**
     * The point being shown; set by setData and read by every binding and click path.
     */
    private PoiInfo poi;
    private TextView nameText;
    private RatingBar ratingBar;
    private TextView distanceText;
    private TextView categoryText;
    private TextView distanceFromText;
    private TextView moneyText;
    private TextView descriptionText;
    private ImageView stampImage;
    private View addressView;
    private TextView addressText;
    private View telephoneView;
    private TextView telephoneText;
    private View nearbySearchButton;
    private View favoriteButton;
    private View shareButton;
    private View errorRecoveryButton;

    public POIDetailFragment(MainActivity context) {
        super(context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstatnceState) {
        // Inflates through the inherited inflater, not the parameter. contentView is assigned
        // before initViews, which looks up all child views inside it.
        contentView = super.inflater.inflate(R.layout.poi_detail, container, false);
        initViews();
        initListeners();
        return contentView;
    }
    

    @Override
    protected void initViews() {
        super.initViews();
        nameText = (TextView) contentView.findViewById(R.id.name_txv);
        ratingBar = (RatingBar) contentView.findViewById(R.id.stars_rtb);
        distanceText = (TextView) contentView.findViewById(R.id.distance_txv);
        categoryText = (TextView) contentView.findViewById(R.id.category_txv);
        distanceFromText = (TextView) contentView.findViewById(R.id.distance_from_txv);
        moneyText = (TextView) contentView.findViewById(R.id.money_txv);
        descriptionText = (TextView) contentView.findViewById(R.id.description_txv);
        stampImage = (ImageView) contentView.findViewById(R.id.stamp_imv);
        addressView = (View) contentView.findViewById(R.id.address_view);
        addressText = (TextView) contentView.findViewById(R.id.address_txv);
        telephoneView = (View) contentView.findViewById(R.id.telephone_view);
        telephoneText = (TextView) contentView.findViewById(R.id.telephone_txv);
        nearbySearchButton = (View) contentView.findViewById(R.id.nearby_search_btn);
        favoriteButton = (View) contentView.findViewById(R.id.favorite_btn);
        shareButton = (View) contentView.findViewById(R.id.share_btn);
        errorRecoveryButton = (View) contentView.findViewById(R.id.error_recovery_btn);
    }
    
    @Override
    protected void initListeners() {
        addressView.setOnClickListener(this);
        telephoneView.setOnClickListener(this);
        nearbySearchButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        errorRecoveryButton.setOnClickListener(this);
    }
    
    @Override
    public void show2() {
        super.show2();
        leftButton.setText(R.string.detail_info);
        moreButton.setBackgroundResource(R.drawable.btn_confirm);
        moreButton.setText(R.string.map);
        moreButton.setVisibility(View.VISIBLE);
        // This fragment becomes the more button's click listener, so its clicks arrive in onClick
        // and are matched by view id like the others.
        moreButton.setOnClickListener(this);
        
        bindDetails();
    }
    
    private void bindDetails() {
        nameText.setText(poi.name);
        // The rating is a fixed 4.5, not a poi value. Distance-from, money, description and stamp
        // are cleared and hidden for every poi.
        ratingBar.setRating(4.5f);
        distanceText.setText(poi.distance);
        categoryText.setText(poi.category);
        distanceFromText.setText(null);
        distanceFromText.setVisibility(View.GONE);
        moneyText.setText(null);
        moneyText.setVisibility(View.GONE);
        descriptionText.setText(null);
        descriptionText.setVisibility(View.GONE);
        stampImage.setVisibility(View.GONE);
        // The address row is visible in both branches; when the address is null or empty, the
        // poi's typeName fills it instead.
        if (poi.address != null && !poi.address.equals("")) {
            addressView.setVisibility(View.VISIBLE);
            addressText.setText(poi.address);
        } else {
            addressView.setVisibility(View.VISIBLE);
            addressText.setText(poi.typeName);
        }
        // The telephone row is hidden when there is no number, so the telephone_view click case
        // only runs with a non-empty number.
        if (poi.telephone != null && !poi.telephone.equals("")) {
            telephoneView.setVisibility(View.VISIBLE);
            telephoneText.setText(poi.telephone);
        } else {
            telephoneView.setVisibility(View.GONE);
        }
        nearbySearchButton.setVisibility(View.VISIBLE);
        favoriteButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        errorRecoveryButton.setVisibility(View.VISIBLE);
        
        // 「收藏夹」按钮的显示状态，POI收藏为poi_XXX，XXX是PoiInfo.id
        boolean favorite = FavoriteTable.containsItem(mainActivity, 0, "poi_"+poi.id);
        // The button state is read from the table only at bind time; the click handler later
        // decides by this checked state and does not query the table again.
        FavoriteButtonHelper.setChecked(mainActivity, (ViewGroup) favoriteButton, favorite);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_view:
                mainActivity.getTrafficHomeFragment().setData(poi);
                mainActivity.showFragment(R.id.fragment_traffic_home);
                break;
            case R.id.telephone_view:
                DialogUtils.dial(mainActivity, poi.telephone);
                break;
            case R.id.right_btn: {
                showOnMap();
                break;
            }
            case R.id.favorite_btn:
                // Checked means the entry is stored. Unchecking removes "poi_"+id from type 0.
                // Checking adds a FavoriteItem with the poi name, the current time formatted by
                // DateUtil, the poi description and the same key.
                if (FavoriteButtonHelper.isChecked(mainActivity, (ViewGroup) favoriteButton)) {
                    FavoriteTable.removeItem(mainActivity, "poi_"+poi.id, 0);
                    // 切换checked
                    FavoriteButtonHelper.setChecked(mainActivity, (ViewGroup) favoriteButton, false);
                    Toast.makeText(mainActivity, getStringById(R.string.cancelfavorite_toast),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Date date = new Date(System.currentTimeMillis());
                    FavoriteItem favItem = new FavoriteItem(poi.name, DateUtil.format(date), poi.getDescription(), "poi_"+poi.id);
                    FavoriteTable.addItem(mainActivity, favItem, 0);
                    // 切换checked
                    FavoriteButtonHelper.setChecked(mainActivity, (ViewGroup) favoriteButton, true);
                    Toast.makeText(mainActivity, getStringById(R.string.favorite_toast),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.error_recovery_btn:
                mainActivity.getPoiCorrectFragment().setData(poi);
                mainActivity.showFragment(R.id.fragment_poi_correct);
                break;
            case R.id.nearby_search_btn:
                // Builds a query centred on this poi with 5000 passed to setPointCenter, the
                // province from R.string.quanguo and pageIndex 2. The input search fragment is
                // hidden before setData and shown after it, so it is redisplayed with this query
                // and the poi name.
                DataQuery dataQuery = new DataQuery(context);
                dataQuery.setPointCenter(poi, 5000);
                dataQuery.province = getStringById(R.string.quanguo);
                dataQuery.pageIndex = 2;
                mainActivity.hideFragment(R.id.fragment_input_search);
                mainActivity.getInputSearchFragment().setData(dataQuery, 0, poi.name);
                mainActivity.showFragment(R.id.fragment_input_search);
                break;
            case R.id.share_btn: {
                ContactUtil.share(mainActivity, poi.name, poi.getDescription(), null);
                break;
            }
        }
    }

    public void setData(PoiInfo poiInfo) {
        poi = poiInfo;
    }
    
    /**
     * Puts the poi on the result map fragment. A bubble at poi.position, with normal and focused
     * icons and the poi as its associated object, becomes the single item of the "poi_result"
     * overlay. That overlay is then shown with the centre included.
     */
    public void showOnMap() {
        BubbleItem bubbleItem;
        bubbleItem = new BubbleItem(poi.position,
                IconManager.getIcon(mainActivity.getResources(), R.drawable.btn_bubble_b_normal, 5),
                IconManager.getIcon(mainActivity.getResources(), R.drawable.btn_bubble_b_focused, 5),
                poi.name);
        bubbleItem.associatedObject = poi;
        
        // 显示结果地图
        ResultMapFragment resultMapFragment = mainActivity.getResultMapFragment();
        String title = getStringById(R.string.result_map);
        // This local shadows the field with the same value; the route code below reads this.poi
        // directly.
        PoiInfo poi = this.poi;
        int timeDistance = 0;
        resultMapFragment.setData(title, poi, timeDistance);
        mainActivity.showFragment(R.id.fragment_result_map);

        String markId = "poi_result";
        // The overlay is drawn after the result map fragment is shown, and showOverlay at the end
        // displays it under the same markId.
        ItemizedOverlayHelper.drawSingleItemOverlay(markId, mainActivity.getMapView(), bubbleItem, 0);
        
        if(this.poi.hasRoute){
        	//画路径
        	int i=0;
            String odID;
            // Each decoded point list becomes one polyline whose id is the mark id plus its index;
            // three segments give poi_result0, poi_result1 and poi_result2.
            for(List tmp: RouteDecoder.decode(this.poi.routeData)){
     	       odID = markId + i;
     	       mainActivity.getMapView().addShape(new PolylineShape(tmp, odID));
     	       i++;
            }
        }
      
        
        boolean includeCenter = true;
        mainActivity.showOverlay(R.id.fragment_result_map, markId, includeCenter);
    }
}
