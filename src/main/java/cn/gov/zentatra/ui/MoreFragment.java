/*
 * Builds the "more" screen, a fragment hosted by MainActivity that lists account, map, GPS, cache
 * and app-info actions as buttons. createView inflates the layout, finds every button and
 * registers this fragment as their single click listener. Each time the screen is shown, show2
 * rebuilds the labels that depend on current state: the login state, whether GPS is on, the raster
 * cache flag and the app version. onClick dispatches on view id to navigation in the host
 * activity, to other activities, or to dialogs that change a stored setting and then redraw that
 * button's two-line label. The user field loaded in show2 is later read by clicks and by the
 * activity-result handler.
 */
package cn.gov.zentatra.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.common.CacheManager;
import cn.gov.zentatra.common.RasterCacheSetting;
import cn.gov.zentatra.common.VersionChecker;
import cn.gov.zentatra.gpsmonitor.MonitorTimeSetting;
import cn.gov.zentatra.ui.more.FeedbackActivity;
import cn.gov.zentatra.ui.more.UpdateLogActivity;
import cn.gov.zentatra.ui.usercenter.User;
import cn.gov.zentatra.ui.usercenter.UserLoginRegistActivity;
import cn.gov.zentatra.ui.usercenter.UserStorage;
import cn.gov.zentatra.utility.FeatureConfig;
import cn.gov.zentatra.utility.GpsUtil;
import cn.gov.zentatra.utility.TextSpanUtil;

import com.mirora.CityUtil;
import com.mirora.Latlon;
import com.mirora.TKMapView;

import java.util.List;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

    /** 登录用户名 */
    private TextView userNameText;
    /** 登录管理按钮 */
    private Button userButton;
    
    /** 我的行程 */
    private Button myTravelButton;
    /** 我的纠错 */
    private Button myCorrectListButton;
    /** 我的标注 */
    private Button myMapMarkListButton;
    /** 我的收藏 */
    private Button favoriteButton;
    /** 切换城市 */
    private Button changeCityButton;
    /** 离线地图管理 */
    private Button downloadMapButton;
    /** 打开GPS */
    private Button gpsButton;
    /** 设置班车刷新频率 */
    private Button setCarMonitorTimeButton;
    /** 影像地图自动缓存开关 */
    private Button rasterMapCacheButton;
    /** 清空缓存 */
    private Button clearCacheButton;
    /** 问题反馈 */
    private Button feedbackButton;
    /** 检测新版本 */
    private Button checkVersionButton;
    /** 更新日志 */
    private Button updateLogButton;
    /** 关于 */
    private Button aboutButton;
    
    /**
     * Replaced on every show2 by the user read from UserStorage; an empty userId means nobody is
     * logged in, and this decides both the user button's label and what clicking it does.
     */
    private User user;
    
    /**
     * The host activity goes to BaseFragment; the mainActivity, context and contentView fields
     * used throughout come from there.
     */
    public MoreFragment(MainActivity activity) {
        super(activity);
    }
    
    /**
     * Labels the raster cache button with the action that would flip the stored flag: when caching
     * is enabled it shows the close text and close hint, otherwise the open text and open hint. It
     * runs from show2 and after the toggle dialog is confirmed, so the label follows the setting.
     */
    private void updateRasterMapCacheText() {
        String mainText;
        String otherText;
        boolean isOpen = RasterCacheSetting.isEnabled(this.context);
        mainText = (isOpen
                ?context.getString(R.string.close_rastermapcache):context.getString(R.string.open_rastermapcache));
        otherText = (isOpen
                ?context.getString(R.string.close_rastermapcache_hint):context.getString(R.string.open_rastermapcache_hint));
        
        // The spans cover only the hint line: with a 4-char main text and a 6-char hint the string
        // is 11 chars long and the spans run from 5 to 11, where the +1 skips the newline at index
        // 4.
        Spannable gpsTextSpan = new SpannableString(mainText + "\n" + otherText);
        gpsTextSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                R.color.black_light)), mainText.length() + 1, mainText.length()
                + otherText.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        gpsTextSpan.setSpan(new RelativeSizeSpan(0.8f), mainText.length() + 1, mainText.length()
                + otherText.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        rasterMapCacheButton.setText(gpsTextSpan);
    }
    
    /**
     * Asks for confirmation before toggling raster caching, choosing the message by the current
     * flag; cancelling only dismisses the dialog.
     */
    private void showRasterMapCacheDialog() {
        String actionName;
        final boolean isOpen = RasterCacheSetting.isEnabled(this.context);
        if (isOpen) {
            actionName = "\u786E\u8BA4\u5173\u95ED\u5F71\u50CF\u5730\u56FE\u81EA\u52A8\u7F13\u5B58\u5417\uFF1F";
        } else {
            actionName = "\u786E\u8BA4\u5F00\u542F\u5F71\u50CF\u5730\u56FE\u81EA\u52A8\u7F13\u5B58\u5417\uFF1F";
        }
        new AlertDialog.Builder(mainActivity).setTitle("\u63D0\u793A").setMessage(actionName)
                .setPositiveButton("\u786E\u5B9A", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            // isOpen was read when the dialog was built, so confirming stores the
                            // opposite of the state the user saw, and the label is then rebuilt
                            // from the newly stored value.
                            RasterCacheSetting.setEnabled(context, !isOpen);
                            
                            updateRasterMapCacheText();
                        } catch (Exception e) {
                            // Any failure is only logged; if setEnabled throws, the relabel step
                            // is skipped as well.
                            Log.i("BaseFragment", e.getMessage());
                        }
                    }
                })
                .setNegativeButton("\u53D6\u6D88", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
        
    }
    
    /**
     * Passing -1 makes this read the stored index from MonitorTimeSetting; any other value is used
     * as the index directly, so callers must pass a valid position in MonitorTimeSetting.labels.
     * For example, which = 2 puts labels[2] on the grey second line.
     */
    private void setGPSMonitorTimeText(int which) {
        if (which == -1)
            which = MonitorTimeSetting.getIndex(context);
        String mainText;
        String otherText;
        mainText = context.getString(R.string.set_monitortime_car);
        otherText = MonitorTimeSetting.labels[which];
        
        Spannable gpsTextSpan = new SpannableString(mainText + "\n" + otherText);
        gpsTextSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                R.color.black_light)), mainText.length() + 1, mainText.length()
                + otherText.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        gpsTextSpan.setSpan(new RelativeSizeSpan(0.8f), mainText.length() + 1, mainText.length()
                + otherText.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        setCarMonitorTimeButton.setText(gpsTextSpan);
    }
    
    /**
     * Confirming clears the host activity's shared cache and CacheManager, shows a toast, and
     * re-reads the monitor-time index so its label matches what is stored after the clear.
     */
    private void showClearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle("提示").setMessage(context.getString(R.string.settings_clear_cache_confirm))
               .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int whichButton) {
                       try {
                             mainActivity.getSharedData().cache.clear();
                             CacheManager.clear();
                             Toast.makeText(mainActivity,
                                    getStringById(R.string.settings_clear_cache_success),
                                    Toast.LENGTH_LONG).show();
                             // The monitor-time button is hidden and never labelled when the
                             // travel feature is off, so it is refreshed only when that feature is
                             // on.
                             if(FeatureConfig.isTravelEnabled()) {
                                 setGPSMonitorTimeText(-1);
                             }
                       } catch (Exception e) {
                           Log.i("BaseFragment", e.getMessage());
                       }
                   }
               })
               .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int whichButton) {
                       dialog.dismiss();
                   }
               }).show();
    }
    
    /**
     * initViews must run before initListeners, because the listeners are attached to the button
     * fields that initViews fills from contentView.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView = this.inflater.inflate(R.layout.more, container, false);
        initViews();
        initListeners();
        return contentView;
    }
    
    /**
     * Hides the travel and monitor-time buttons with GONE when the travel feature is off. The
     * monitor-time label is set once here from storage; show2 does not rebuild it.
     */
    @Override
    protected void initViews() {
        super.initViews();
        
        userButton = (Button)contentView.findViewById(R.id.user_btn);
        userNameText = (TextView)contentView.findViewById(R.id.user_name_txv);
        
        myTravelButton = (Button)contentView.findViewById(R.id.mytravel_btn);
        if(!FeatureConfig.isTravelEnabled()) {
            myTravelButton.setVisibility(View.GONE);
        }
        myCorrectListButton = (Button)contentView.findViewById(R.id.mycorrectlist_btn);
        myMapMarkListButton = (Button)contentView.findViewById(R.id.mymapmarklist_btn);
        favoriteButton = (Button)contentView.findViewById(R.id.favorite_btn);
        changeCityButton = (Button)contentView.findViewById(R.id.change_city_btn);
        downloadMapButton = (Button)contentView.findViewById(R.id.download_map_btn);
        
        gpsButton = (Button)contentView.findViewById(R.id.gps_btn);
        
        setCarMonitorTimeButton = (Button)contentView.findViewById(R.id.setcar_monitortime_btn);
        if(!FeatureConfig.isTravelEnabled()) {
            setCarMonitorTimeButton.setVisibility(View.GONE);
        } else {
            setGPSMonitorTimeText(-1);
        }
        
        rasterMapCacheButton = (Button)contentView.findViewById(R.id.rastermap_cache_btn);
        clearCacheButton = (Button)contentView.findViewById(R.id.clear_cache_btn);
        feedbackButton = (Button)contentView.findViewById(R.id.feedback_btn);
        checkVersionButton = (Button)contentView.findViewById(R.id.checkversion_btn);
        updateLogButton = (Button)contentView.findViewById(R.id.updatelog_btn);
        aboutButton = (Button)contentView.findViewById(R.id.about_btn);
    }
    
    /**
     * The request code R.id.fragment_userhome comes from the login launch in onClick. On that
     * result the user home opens only if the user field holds a non-empty id; other request codes
     * are left to the base class.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case R.id.fragment_userhome :
                if (!TextUtils.isEmpty(user.userId)) {
                    mainActivity.showFragment(R.id.fragment_userhome);
                }
                break;
        }

    }
    
    @Override
    public void initFragment(Bundle savedInstanceState) {
        super.initFragment(savedInstanceState);
    }
    
    /**
     * Every button, hidden ones included, shares this fragment's onClick, which tells them apart
     * by view id.
     */
    @Override
    protected void initListeners() {
        userButton.setOnClickListener(this);
        myTravelButton.setOnClickListener(this);
        myCorrectListButton.setOnClickListener(this);
        myMapMarkListButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        changeCityButton.setOnClickListener(this);
        downloadMapButton.setOnClickListener(this);
        gpsButton.setOnClickListener(this);
        setCarMonitorTimeButton.setOnClickListener(this);
        rasterMapCacheButton.setOnClickListener(this);
        clearCacheButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        checkVersionButton.setOnClickListener(this);
        updateLogButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
    }
    
    /**
     * Refreshes all state-dependent labels whenever the screen is shown, so changes made
     * elsewhere, such as login or the GPS setting, appear here.
     */
    @Override
    public void show2() {
        super.show2();
        this.leftButton.setText(R.string.more);
        
        // The empty User is the fallback: any exception while loading or parsing the stored JSON
        // is swallowed and leaves it in place, so the screen shows the logged-out state.
        user = new User();
        try {
            user = User.fromJson(UserStorage.loadUserJson(mainActivity));
        } catch (Exception e) {
        }
        
        if (TextUtils.isEmpty(user.userId)) {
            userButton.setText(R.string.login_or_regist);
            userNameText.setVisibility(View.GONE);
        } else {
            userButton.setText(R.string.user_home);
            userNameText.setVisibility(View.VISIBLE);
            userNameText.setText(user.userName);
        }
        // 更新GPS设置
        String mainText;
        String otherText;
        // Like the raster cache label, the GPS button shows the action opposite to the current
        // state with a grey hint line below; since clicking only opens system settings, this label
        // is rebuilt only when show2 runs again.
        boolean gpsEnabled = GpsUtil.isGpsEnabled(this.context);
        mainText = (gpsEnabled
                ?context.getString(R.string.close_gps):context.getString(R.string.open_gps));
        otherText = (gpsEnabled
                ?context.getString(R.string.close_gps_hint):context.getString(R.string.open_gps_hint));
        
        Spannable gpsTextSpan = new SpannableString(mainText + "\n" + otherText);
        gpsTextSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                R.color.black_light)), mainText.length() + 1, mainText.length()
                + otherText.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        gpsTextSpan.setSpan(new RelativeSizeSpan(0.8f), mainText.length() + 1, mainText.length()
                + otherText.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        gpsButton.setText(gpsTextSpan);
        
        updateRasterMapCacheText();
        
        // colorSubText gets the whole label, title followed by hint, plus the hint alone, which it
        // colours with black_light.
        favoriteButton.setText(TextSpanUtil.colorSubText(context, R.color.black_light, context.getString( R.string.more_favorite) + context.getString( R.string.favorite_hint ),  context.getString( R.string.favorite_hint )));
        
        // 显示当前版本
        String hint;
        // Fills the version hint with this package's versionName; if the package lookup throws
        // NameNotFoundException, "1.0.0" is shown instead.
        try {
            hint = String.format(context.getString(R.string.checkversion_hint), 
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            hint = String.format(context.getString(R.string.checkversion_hint), "1.0.0");
        }
        checkVersionButton.setText(TextSpanUtil.colorSubText(context, R.color.black_light, context.getString( R.string.checkversion_name ) + hint,  hint ));

    }
    
    /**
     * One handler serves all buttons; intent is declared once and filled only in the cases that
     * start an activity.
     */
    @Override
    public void onClick(View v) {
        Intent intent ;
        switch (v.getId()) {
            case R.id.user_btn:
            	intent = new Intent();
            	// A logged-out user gets the login/register activity, started for result with
            	// R.id.fragment_userhome as the request code, which handleActivityResult matches;
            	// a logged-in user goes straight to the user home fragment.
            	if(TextUtils.isEmpty(user.userId)){
            	    intent.setClass(mainActivity, UserLoginRegistActivity.class);
            		mainActivity.startActivityForResult(intent, R.id.fragment_userhome);
            		
            	}else {
            		mainActivity.showFragment(R.id.fragment_userhome);
            	}
                break;
            case R.id.mytravel_btn:
                mainActivity.showFragment(R.id.fragment_mytravel_list);
                break;
            case R.id.mycorrectlist_btn:
                mainActivity.showFragment(R.id.fragment_poi_correctlist);
                break;
            case R.id.mymapmarklist_btn:
                mainActivity.showFragment(R.id.fragment_mapmark_list);
                break;
            case R.id.favorite_btn:
                mainActivity.showFragment(R.id.fragment_more_favorite);
                break;
            case R.id.change_city_btn:
                final TKMapView mapView = mainActivity.getMapView();
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                // Cities come from CityUtil for the province named by R.string.shandong; if that
                // returns null or an empty list, the cityname_list array resource is used instead.
                List<String> cityNameList = CityUtil.getCitylistByProvinceName(getStringById(R.string.shandong));
                final String[] cityNames;
                if (cityNameList != null && !cityNameList.isEmpty()) {
                    cityNames = cityNameList.toArray(new String[cityNameList.size()]);
                } else {
                    cityNames = this.getResources().getStringArray(R.array.cityname_list);
                }

                builder.setTitle(R.string.change_city);
                builder.setItems(cityNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        // The chosen name is mapped to a city id and then to its centre; when a
                        // centre is found the map is cleared, centred there at zoom 14 and the
                        // home fragment is shown again. If no centre is found, the dialog closes
                        // and nothing else changes.
                        if (index < cityNames.length) {
                            Latlon latlon = mapView.getCityCenterPosition(CityUtil.getCityid(cityNames[index]));
                            if (latlon != null) {
                                mapView.clearMap();
                                mapView.centerOnPosition(latlon);
                                mapView.setZoomLevel(14);
                                mainActivity.returnToFragment(R.id.fragment_home);
                            }
                        }
                        dialog.dismiss();
                    }
                });
                
                builder.create().show();
                break;
            case R.id.download_map_btn:
                intent = new Intent();
                intent.setClass(mainActivity, MapDownloadActivity.class);
                // The request code R.id.activity_map_download names this launch; this fragment's
                // own result handler acts only on the user home code.
                mainActivity.startActivityForResult(intent, R.id.activity_map_download);
                break;
            case R.id.gps_btn:
                // Nothing is changed here directly; the system location settings screen opens and
                // the user switches GPS there.
                intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mainActivity.startActivity(intent);
                break;
            case R.id.setcar_monitortime_btn:
                new AlertDialog.Builder(mainActivity).setTitle("设置班车刷新频率")
                        .setItems(MonitorTimeSetting.labels, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The choice is stored first, and the label is then drawn from the
                                // same index without reading it back; picking an item from a
                                // setItems list also closes the dialog.
                                MonitorTimeSetting.setIndex(mainActivity, which );
                                setGPSMonitorTimeText(which);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.rastermap_cache_btn:
                showRasterMapCacheDialog();
                break;
            case R.id.clear_cache_btn:
                showClearCacheDialog();
                break;
            case R.id.feedback_btn:
                intent = new Intent();
                intent.setClass(mainActivity, FeedbackActivity.class);
                mainActivity.startActivity(intent);
                break;
            case R.id.checkversion_btn:
                // Starts a version check from the host activity, passing true to the checker.
                new VersionChecker(mainActivity, true).check();
                break;
            case R.id.updatelog_btn:
                intent = new Intent();
                intent.setClass(mainActivity, UpdateLogActivity.class);
                mainActivity.startActivity(intent);
                break;
            case R.id.about_btn:
                intent = new Intent();
                intent.setClass(mainActivity, AboutAcitivity.class);
                mainActivity.startActivity(intent);
                break;
        }
    }
    
}
