/*
 * Runs a compass screen with a dial image and six lines of location data. The dial turns with the
 * orientation sensor when one exists and otherwise points by the sun's azimuth. Location values
 * come from LocationManager2 callbacks that read MainActivity.lastLocation; the satellite line is
 * also updated by a GpsStatus listener. onCreate checks location permissions, and once they are
 * granted startGpsListening creates locationManager and registers that listener. onResume
 * registers the location and sensor listeners, onPause removes the location and GPS listeners, and
 * onStop unregisters the sensor; usingSensor decides whether location updates draw the sun
 * compass.
 */
package cn.gov.zentatra.ui.poi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.location.LocationListener2;
import cn.gov.zentatra.location.LocationManager2;
import cn.gov.zentatra.utility.ContactUtil;
import cn.gov.zentatra.utility.DialogUtils;
import cn.gov.zentatra.utility.PermissionCallback;
import cn.gov.zentatra.utility.PermissionHelper;
import cn.gov.zentatra.widget.ToastHelper;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class ToolsCompassActivity extends Activity implements View.OnClickListener, SensorEventListener, LocationListener2, PermissionCallback {

	private Button leftButton;
    private ImageView compassImage;
    private ImageView compassBackground;
    private TextView sunHintText;
    private Button gpsButton;
	
	/**
	 * Set when GPS listening starts with the GPS provider enabled, even if the permission check
	 * then skips registration. onResume registers again only while it is false, and onPause clears
	 * it.
	 */
	private boolean gpsListening = false;
	private LocationManager locationManager = null;
	private List<GpsSatellite> satellites = new ArrayList<GpsSatellite>();
	
	private boolean usingSensor = false;
	private SensorManager sensorManager = null;
	/**
	 * Last target angle of the dial; each sensor event animates from it to the new angle and then
	 * stores the new one.
	 */
	private float compassAngle = 365f;
	/**
	 * infoTexts, infoLabelIds and infoUnits are parallel arrays indexed 0 to 5: longitude,
	 * latitude, altitude, speed, accuracy and satellites. They hold the text view, a label format
	 * that takes the value, and the unit appended to real values.
	 */
	private TextView[] infoTexts = new TextView[6];
	private int[] infoLabelIds = new int[] {R.string.compass_longitude, R.string.compass_latitude, R.string.compass_altitude, R.string.compass_speed, R.string.compass_accuracy, R.string.compass_satellite};
	private final String[] infoUnits = new String[] {"", "", "m", "km/h", "m", ""};
	
    private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        
        @Override
        public void onGpsStatusChanged(int type) {
            // Only satellite status events are handled, and only after startGpsListening has
            // created locationManager.
            if (locationManager == null || type != GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                return;
            }
            GpsStatus gpsStatus = null;
            String[] neededPermissions = new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            // The status is read only while location permission is held; without it the satellite
            // line is left unchanged.
            boolean hasPermission = PermissionHelper.hasPermissions(ToolsCompassActivity.this, neededPermissions);
            if (hasPermission) {
                gpsStatus = locationManager.getGpsStatus(null);
            }
            if (gpsStatus != null) {
                int maxSatellites = gpsStatus.getMaxSatellites();
                Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                satellites.clear();
                int count = 0;
                while (iters.hasNext() && count <= maxSatellites) {
                    satellites.add(iters.next());
                    count++;
                }
                String satellitesString = String.valueOf(satellites.size());
                // The count is always a number here, so the satellite unit, an empty string, is
                // appended.
                if (!TextUtils.equals(satellitesString, "...")) {
                    satellitesString = satellitesString + infoUnits[5];
                }
                infoTexts[5].setText(ContactUtil.getColoredText(ToolsCompassActivity.this, R.color.red, getString(infoLabelIds[5], satellitesString), satellitesString));
            }
        }
    };

    private void rotateCompassImage(float fromDegrees, float toDegrees, long duration) {
        
        // Pivots at the image centre (0.5 of width and height). Without fillAfter, the view
        // returns to its unrotated drawing when the animation ends, so each rotation lasts only
        // for its duration.
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        compassImage.startAnimation(rotate);
    }
    
    private void showSunCompass(BDLocation location) {
        // 显示太阳指南针
        sunHintText.setVisibility(View.VISIBLE);
        
        Calendar currentTime = Calendar.getInstance();
        long now = System.currentTimeMillis(); 
        currentTime.setTimeInMillis(now);
        compassImage.setImageResource(R.drawable.ani_compass_sun);
        compassBackground.setImageResource(R.drawable.bg_compass_sun);
        
        // Fixed coordinates are used when no location is given; onLocationChanged, the caller
        // here, returns early on a null location.
        double longitude = location == null ?  116.3 : location.getLongitude();
        double latitude =  location == null ? 40 : location.getLatitude();

        double degrees = ContactUtil.getSunAzimuth(currentTime, longitude, latitude);
        // Start and end angles are equal, so the dial is held at minus the azimuth for 180000 ms
        // (60 * 3000) without turning. For example, an azimuth of 135 holds it at -135 degrees.
        float fromDegrees = (float) -degrees;
        float toDegrees = fromDegrees;
        long duration = 60 * 3000;// 3分钟动画时间
        rotateCompassImage(fromDegrees, toDegrees, duration);
    }
    
    private PermissionHelper permissionHelper;

    private void checkPermissions() {
    	// From API 23, missing permissions are requested and the GPS start waits for
    	// onPermissionGranted, while a denial leads to showPermissionDenied. Older versions start
    	// directly.
    	if (Build.VERSION.SDK_INT >= 23) {
        	String[] neededPermissions = new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            permissionHelper = new PermissionHelper(this);
            permissionHelper.setCallback(this);
            boolean hasPermission = permissionHelper.checkPermissions(neededPermissions);
            if (!hasPermission) {
                permissionHelper.requestPermissions(neededPermissions);
                return;
            }
		}
        startGpsListening();
    }

    private void startGpsListening() {
    	// From here locationManager is non-null, which onResume and the GPS status listener check
    	// before using it. Nothing is registered when the GPS provider is off.
    	locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        	gpsListening = true;
        	// Start the satellite scan
        	String[] neededPermissions = new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        	boolean hasPermission = PermissionHelper.hasPermissions(this, neededPermissions);
        	if (hasPermission) {
        		locationManager.addGpsStatusListener(gpsStatusListener);
        	}
        }
    }

    private void showPermissionDenied() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
		builder.setTitle("提示").setMessage("APP需要您的定位权限，请手动打开后再操作！")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转到app权限设置页面
                        Intent intent = new Intent();
                        // Opens this app's details settings page, addressed by the package: URI,
                        // so location permission can be granted by hand there.
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    }
                })
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastHelper.show(ToolsCompassActivity.this, "您拒绝了定位权限设置，将影响某些功能使用！");
                    }
                });
		builder.show();
	}
    
	protected void initViews() {
		leftButton = (Button)findViewById(R.id.left_btn);
    	compassImage = (ImageView) findViewById(R.id.compass_imv);
    	compassBackground = (ImageView) findViewById(R.id.compass_bg_imv);
		sunHintText = (TextView) findViewById(R.id.sun_compass_hint_txv);
		gpsButton = (Button)findViewById(R.id.gps_btn);
		infoTexts[0] = (TextView)findViewById(R.id.longitude_txv);
		infoTexts[1] = (TextView)findViewById(R.id.latitude_txv);
		infoTexts[2] = (TextView)findViewById(R.id.altitude_txv);
		infoTexts[3] = (TextView)findViewById(R.id.speed_txv);
		infoTexts[4] = (TextView)findViewById(R.id.accuracy_txv);
		infoTexts[5] = (TextView)findViewById(R.id.satellite_txv);
	}
	
	@Override
	public void onPermissionDenied(int requestCode) {
		showPermissionDenied();
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		startGpsListening();
	}

	@Override
	public void onLocationChanged(LocationManager2.LocationCallback callback) {
		// The callback argument is not read; values come from the last location stored on
		// MainActivity, and nothing is updated until one exists.
		BDLocation location = MainActivity.lastLocation;
		if (location == null){
			return;
		}
		
		String[] infos = new String[6];
		int infoCount = infos.length;
		for (int i = 0; i < infoCount; i++) {
			// Every line starts as "..." so that fields the location lacks keep the placeholder.
			infos[i] = "...";
		}
		// 经度
        infos[0] = ContactUtil.formatCoordinate(location.getLongitude()) + "E";
        // 纬度
        infos[1] = ContactUtil.formatCoordinate(location.getLatitude()) + "N";
        // 海拔 单位M
        if (location.hasAltitude()) {
            infos[2] = ContactUtil.formatNumber(location.getAltitude(), 1);
        }
        // 速度 单位KM/H
        if (location.hasSpeed()) {
        	//单位转换 m/s -> km/h
            infos[3] = ContactUtil.formatNumber((location.getSpeed()*3.6), 1);
        }
        // 精度 单位M
        if (location.hasRadius()) {
            // Accuracy is capped at 2000; a radius of 3500 is shown as 2000.
            infos[4] = ContactUtil.formatNumber(Math.min(2000, location.getRadius()), 1);
        }
        
        // 卫星数
        if (location.hasSateNumber() && location.getSatelliteNumber() > 0) {
            infos[5] = String.valueOf(location.getSatelliteNumber());
        }
		for (int i = 0; i < infoCount; i++) {
			// Units are appended only to real values, so a missing speed stays "..." instead of
			// "...km/h".
			if (!TextUtils.equals(infos[i], "...")) {
				infos[i] = infos[i] + infoUnits[i];
			}
	        infoTexts[i].setText(ContactUtil.getColoredText(ToolsCompassActivity.this, R.color.red, getString(infoLabelIds[i], infos[i]), infos[i]));
		}
		
		// Without the orientation sensor, each location update redraws the sun compass.
		if(!usingSensor) {
		    showSunCompass(location);
		}
	}
	
    protected void bindListeners() {
        leftButton.setOnClickListener(this);
        gpsButton.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();
        switch (viewId) {
        case R.id.left_btn:
        	this.finish();
            break;
        case R.id.gps_btn:
        	startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        	break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tools_compass);
        initViews();
        bindListeners();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        
        checkPermissions();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
    	// The location listener is removed on every pause and added back in onResume. The GPS
    	// status listener is removed only while marked as listening, which lets onResume register
    	// it again.
    	LocationManager2.getInstance().removeListener(this);
        if (gpsListening && locationManager != null) {
        	gpsListening = false;
            locationManager.removeGpsStatusListener(gpsStatusListener);
        }
        
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	
    	for (int i = 0, count = infoTexts.length; i < count; i++) {
	        infoTexts[i].setText(getString(infoLabelIds[i], "..."));
    	}
    	LocationManager2.getInstance().addListener((LocationListener2) this);
        // locationManager stays null until startGpsListening runs, so while a permission request
        // is pending nothing is registered here; the permission callback does it.
        if (!gpsListening && locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        	gpsListening = true;
        	String[] neededPermissions = new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        	if (PermissionHelper.hasPermissions(this, neededPermissions)) {
        		locationManager.addGpsStatusListener(gpsStatusListener);
        	}
        }
        
        if (sensorManager != null) {
        	Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        	if (sensor != null) {
        		// A present orientation sensor switches to the normal compass images and hides the
        		// sun hint, and usingSensor then stops location updates from drawing the sun
        		// compass.
        		usingSensor = true;
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	            compassImage.setImageResource(R.drawable.ani_compass);
	            compassBackground.setImageResource(R.drawable.transparent_bg);
		        sunHintText.setVisibility(View.GONE);
			} else {
				usingSensor = false;
			}
        } else {
        	usingSensor = false;
        }
        // The label is refreshed on each resume, so it reflects GPS state after returning from the
        // location settings that the GPS button opens.
        gpsButton.setText(DialogUtils.isGpsEnabled(this) ? getString(R.string.compass_gps_open) : getString(R.string.compass_gps_close));
    }
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		if (sensorType != Sensor.TYPE_ORIENTATION) {
			return;
		}
		
		// values[0] of the orientation sensor is the azimuth in degrees and the dial turns by its
		// negative; a heading of 90 animates toward -90 over 200 ms.
		float degrees = event.values[0];
		
		float fromDegrees = compassAngle;
		float toDegrees = -degrees;
		long duration = 200;
		rotateCompassImage(fromDegrees, toDegrees, duration);
		fromDegrees = toDegrees;

		compassAngle = fromDegrees;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	@Override
	protected void onStop() {
	    
	    // The sensor is released on stop rather than pause; usingSensor is cleared with it and set
	    // again by onResume if the sensor is still present.
	    if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }

		usingSensor = false;

		super.onStop();
	}
}
