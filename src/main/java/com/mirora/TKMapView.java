/*
 * Hosts a map drawing surface and its zoom buttons in one RelativeLayout, and exposes map
 * operations to callers through a single widget. Both constructors run initViews, which creates
 * the MapController held in mapView and pins the controller's own zoom control to the bottom-right
 * corner; every other method relies on that setup having run. Most public methods forward to
 * mapView, turning Latlon arguments into Position on the way in and Position results back into
 * Latlon on the way out. Listener registration goes through b.a with a MapController.EventType,
 * and removal clears every listener of a type at once. The render-config methods read a JSON list
 * from the SDK resource directory and copy a chosen file over render_config.xml before reloading.
 */
package com.mirora;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.decarta.android.d.b;
import com.decarta.android.map.s;
import com.decarta.android.map.u;
import com.decarta.android.map.v;
import com.mirora.config.AppConfig;
import com.mirora.config.DisplayHolder;
import com.mirora.map.MapController;
import com.mirora.map.MapDataManager;
import com.mirora.map.Position;
import com.mirora.map.TKMapLayer;
import com.mirora.support.ItemizedOverlay;
import com.mirora.support.TKEventSource;
import com.mirora.util.FileUtil;
import com.mirora.widget.ZoomControlView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图显示的控件
 * <p/>
 * 可以单独使用，也可以放在布局中。
 */
public class TKMapView extends RelativeLayout {

    /**
     * Two uses with different units: initViews sets it to 6 and converts it with dipToPx for all
     * four paddings, but setZoomPaddingBottom and refreshMap pass it to updateZoomPadding as raw
     * pixels.
     */
    private int                  zoomPaddingBottom;
    /**
     * Created once in initViews and never replaced; nearly every public method dereferences it
     * without a null check.
     */
    protected  MapController     mapView;
    /**
     * Taken from mapView.getZoomControls(), so the controller supplies the widget and this layout
     * only positions, pads and styles it.
     */
    private ZoomControlView zoomControl;
    /**
     * Maps one Latlon to another; defaultLatlonTransform below is the implementation supplied
     * here.
     */
    public interface ILatlonTransform {
		Latlon transform(Latlon latlon);
	}
	
	/**
	 * Public, static and not final, so a reassignment changes the transform seen by all code that
	 * reads this field.
	 */
	public static ILatlonTransform defaultLatlonTransform = new ILatlonTransform() {
		@Override
		public Latlon transform(Latlon latlon) {
			// A null input is returned as null; otherwise the point goes through MapDataManager's
			// transform as a Position, and a new Latlon is built from the result.
			if (latlon != null) {
				Position pos = MapDataManager.getInstance().transform(latlon.toPosition());
				latlon = new Latlon(pos.lat, pos.lon);
			}
			return latlon;
		}
	};

    /**
     * Short aliases for the LayoutParams constants that initViews uses when sizing the map and the
     * zoom control.
     */
    private static final int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
    private static final int MATCH_PARENT = LayoutParams.MATCH_PARENT;

    /** 构造函数 */
	public TKMapView(Context context) {
		// Both constructors call initViews, so views built in code and views inflated from XML get
		// the same children.
		super(context);
		initViews(context);
	}

    public TKMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
	 * 更新压盖的位置和地图的Padding参数
	 * 
	 * @param bottom
	 *            压盖的位置
	 */
    private void updateZoomPadding(int bottom) {
		// Keeps the zoom control's left, top and right padding and sets its bottom to the map's
		// bottom padding plus the given amount. Example: map padding bottom 40 px and bottom 6
		// give 46 px, which lifts the buttons above the strip the map reserves at the bottom.
		Rect rect = mapView.getPadding();
		zoomControl.setPadding(zoomControl.getPaddingLeft(), zoomControl.getPaddingTop(), zoomControl.getPaddingRight(), rect.bottom + bottom);
	}

    /**
	 * 验证密钥
	 * 
	 * @param context
	 */
    @SuppressWarnings("unused")
	private void checkAuthorizationAsync(final Context context) {
		// Does its work on a new thread because the HTTP request blocks. It builds a query string
		// from fixed names, getApiKey, the device id and the package name, appends it to the local
		// URL, sends a GET, and reads the JSON field "result" from the reply.
		new Thread(new Runnable() {
			public void run() {
				// Calls getSystemService directly; the device id read from it is sent as the IMEI
				// parameter.
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

				String IMEI = telephonyManager.getDeviceId();
				String softwareVersion = "TuYunSDK_1.0";
				String api_key = getApiKey(context);
				String name = "图云空间";
				String packageName = context.getPackageName();

				StringBuilder buffer = new StringBuilder();

				buffer.append("SDKVersion=");
				buffer.append(softwareVersion + "(keyVersion)");
				buffer.append("&");

				buffer.append("key=");
				buffer.append(api_key);
				buffer.append("&");

				buffer.append("softwareName=");
				buffer.append(name);
				buffer.append("&");

				buffer.append("IMEI=");
				buffer.append(IMEI);
				buffer.append("&");

				buffer.append("packageName=");
				buffer.append(packageName);

				String param = buffer.toString();

				String url = "http://127.0.0.1:6253/quantum/string?at=reload&v=1&";
				url += param;

				HttpURLConnection conn;

				// Starts at 0, so a malformed URL, an IOException or a JSON parse error leaves it
				// non-200 and leads to the dialog below.
				int respCode = 0;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					// Only the connect step has a 5000 ms limit; no read timeout is set before the
					// body is read.
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					conn.connect();

					BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					String lines;
					StringBuffer sbf = new StringBuffer();
					while ((lines = reader.readLine()) != null) {
						lines = new String(lines.getBytes("UTF-8"));
						sbf.append(lines);
					}
					// The whole reply body is logged at error level before it is parsed.
					Log.e("Get请求返回的数据", sbf.toString());

					reader.close();
					conn.disconnect();

					try {
						// Expects a JSON object with an integer "result"; any other shape throws,
						// the error is printed, and respCode keeps its old value.
						respCode = new JSONObject(sbf.toString()).getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
				}
				if (respCode != 200) {
					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							// setCancelable(false) stops back or an outside tap from dismissing
							// the dialog, so the positive button is the only way out of it.
							AlertDialog dialog = builder.setTitle("提示！").setMessage("SDK授权未通过").setCancelable(false)
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											// Pressing the button ends the process, first through
											// killProcess and then through System.exit(10).
											android.os.Process.killProcess(android.os.Process.myPid());
											System.exit(10);
										}
									}).create();
							dialog.show();
						}
					});
				}

			}
		}).start();
	}

    /**
     * Reads the application's meta-data bundle for this package and returns the apikey local. A
     * NameNotFoundException is printed and the initial value is returned.
     */
    final String getApiKey(Context context) {

		String apikey = "12345";
		try {
			PackageManager packageManager = context.getPackageManager();
			String packname = context.getPackageName();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packname, PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			bundle.getString("com.amap.api.v2.apikey");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return apikey;
	}

    /** 初始化布局 */
	protected void initViews(Context context) {
		// The controller gets this layout as its host and is sized to fill it. It is attached only
		// when AppConfig.isSupported or AppConfig.isEnabled accepts flag 16; the zoom control is
		// attached in every case.
		mapView = new MapController(context, TKMapView.this);
		mapView.setLayoutParams(new LayoutParams(MATCH_PARENT, MATCH_PARENT));
		if (AppConfig.isSupported((byte) 16) || AppConfig.isEnabled((byte) 16)) {
			addView(mapView);
		}
		zoomControl = mapView.getZoomControls();
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);
        zoomControl.setLayoutParams(params);
        // 6 here is in dp: each side gets dipToPx(6), for example 12 px at density 2.0.
        zoomPaddingBottom = 6;
        zoomControl.setPadding(FileUtil.dipToPx(context, zoomPaddingBottom), FileUtil.dipToPx(context, zoomPaddingBottom), FileUtil.dipToPx(context, zoomPaddingBottom),
                FileUtil.dipToPx(context, zoomPaddingBottom));

        // Added after mapView, so in this RelativeLayout the buttons draw above the map and
        // receive touches first.
        addView(zoomControl);
	}

    /**
	 * 监听点击POI的回调
	 * @param listener
	 */
    public void addOnClickPOIListener(OnClickPOIListener listener) {
        // Every add method follows this pattern: b.a gets the controller, an event type and the
        // listener. A failure of type a_2 is only printed, so the caller cannot tell that the
        // listener was not registered.
        try {
            b.a(mapView, MapController.EventType.CLICK_POI, listener);
        } catch (com.decarta.android.b.a_2 e) {
            e.printStackTrace();
        }
    }

    /**
	 * 监听点击WKT地图图层的回调
	 * @param listener
	 */
    public void addOnClickWKTMapLayerListener(OnClickWKTMapLayerListener listener) {
        try {
            // Registers under CLICK_WKT_MAP_LAYER; removeAllOnClickMapLayerListener clears the
            // same type.
            b.a(mapView, MapController.EventType.CLICK_WKT_MAP_LAYER, listener);
        } catch (com.decarta.android.b.a_2 e) {
            e.printStackTrace();
        }
    }

	/**
	 * 双击事件回调
	 * @param listener
	 */
	public void addOnDoubleClickListener(OnDoubleClick listener) {
		try {
			b.a(mapView, MapController.EventType.DOUBLE_CLICK, listener);
		} catch (com.decarta.android.b.a_2 e) {
			e.printStackTrace();
		}
	}

	/**
	 * 监听地图下载的回调
	 * @param listener
	 */
	public void addOnDownloadMapListener(OnDownloadMapListener listener) {
		try {
			b.a(mapView, MapController.EventType.DOWNLOAD_MAP, listener);
		} catch (com.decarta.android.b.a_2 e) {
			e.printStackTrace();
		}
	}

	/**
	 * 渲染事件回调
	 * @param listener
	 */
	public void addOnDrawFrameListener(OnDrawFrameListener listener) {
		try {
			b.a(mapView, MapController.EventType.DRAW_FRAME, listener);
		} catch (com.decarta.android.b.a_2 e) {
			e.printStackTrace();
		}
	}

	/**
	 * 长按回调
	 * @param listener
	 */
	public void addOnLongClickListener(OnLongClickListener listener) {
		try {
			b.a(mapView, MapController.EventType.LONG_CLICK, listener);
		} catch (com.decarta.android.b.a_2 e) {
			e.printStackTrace();
		}
	}

	/**
	 * 监测地图的拖动
	 * @param listener
	 */
	public void addOnMoveBeginListener(OnMoveListener listener) {
		try {
			// MOVE_BEGIN and MOVE_END both take an OnMoveListener, so one object can be registered
			// for both, and removeAllOnMoveListeners clears both.
			b.a(mapView, MapController.EventType.MOVE_BEGIN, listener);
		} catch (com.decarta.android.b.a_2 e) {
			e.printStackTrace();
		}
	}

	/**
	 * 监测地图拖动结束
	 * @param listener
	 */
	public void addOnMoveEndListener(OnMoveListener listener) {
		try {
			b.a(mapView, MapController.EventType.MOVE_END, listener);
		} catch (com.decarta.android.b.a_2 e) {
			e.printStackTrace();
		}
	}

	/**
	 * 多点缩放回调
	 * @param listener
	 */
	public void addOnMultiTouchZoomListener(OnMultiTouchZoomListener listener) {
		try {
			b.a(mapView, MapController.EventType.MULTI_TOUCH_ZOOM, listener);
		} catch (com.decarta.android.b.a_2 e) {
			e.printStackTrace();
		}
	}

	/**
	 * 地图旋转结束回调
	 * @param listener
	 */
	public void addOnRotateEndListener(OnRotateEndListener listener) {
		try {
			b.a(mapView, MapController.EventType.ROTATE_END, listener);
		} catch (com.decarta.android.b.a_2 e) {
			e.printStackTrace();
		}
	}

	public void addOnRotateListener(OnRotateListener listener) {
		try {
			b.a(mapView, MapController.EventType.ROTATE, listener);
		} catch (com.decarta.android.b.a_2 e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选中回调
	 * @param listener
	 */
	public void addOnSelectListener(OnSelectListener listener) {
		try {
			b.a(mapView, MapController.EventType.SELECT, listener);
		} catch (com.decarta.android.b.a_2 e) {
			e.printStackTrace();
		}
	}

	/**
	 * Touch down事件回调
	 * @param listener
	 */
	public void addOnTouchDownListener(OnTouchListener listener) {
		try {
			// TOUCH_DOWN, TOUCH and TOUCH_PIN share the OnTouchListener type;
			// removeAllOnTouchListeners clears all three.
			b.a(mapView, MapController.EventType.TOUCH_DOWN, listener);
		} catch (com.decarta.android.b.a_2 e) {
			e.printStackTrace();
		}
	}

	/**
	 * Touch事件回调
	 * @param listener
	 */
	public void addOnTouchListener(OnTouchListener listener) {
		try {
			b.a(mapView, MapController.EventType.TOUCH, listener);
		} catch (com.decarta.android.b.a_2 e) {
			e.printStackTrace();
		}
	}

	/**
	 * Touch pin事件回调
	 * @param listener
	 */
	public void addOnTouchPinListener(OnTouchListener listener) {
		try {
			b.a(mapView, MapController.EventType.TOUCH_PIN, listener);
		} catch (com.decarta.android.b.a_2 e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加一个shape到地图上
	 * 
	 * @param shape
	 * @hide
	 */
	public void addShape(s shape) {
		try {
			mapView.addShape(shape);
		} catch (com.decarta.android.b.a_2 e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加一个自定义的形状，参见{@link CustomShape}
	 * 
	 * @param shape
	 * 
	 */
	public void addShape(CustomShape shape) {
		try {
			mapView.addShape(shape);
		} catch (com.decarta.android.b.a_2 e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks a branch by subclass and casts shape.getMap() to the type that branch hands to the
	 * controller. A getMap() result of another type throws a ClassCastException, which is not
	 * caught. A successful add returns at once; a TKShape of any other subclass is ignored
	 * silently.
	 */
	public void addShape(TKShape shape) {
		com.decarta.android.b.a_2 exception = null;
		if (shape instanceof PolylineShape) {
            try {
                v polyline = (v) shape.getMap();
                mapView.addShape(polyline);
                return;
            } catch (com.decarta.android.b.a_2 e) {
                exception = e;
            }
		} else if (shape instanceof CircleShape) {
            try {
                com.decarta.android.map.c circle = (com.decarta.android.map.c) shape.getMap();
                mapView.addShape(circle);
                return;
            } catch (com.decarta.android.b.a_2 e) {
                exception = e;
            }
		} else if (shape instanceof PolygonShape) {
            try {
                u polygon = (u) shape.getMap();
                mapView.addShape(polygon);
                return;
            } catch (com.decarta.android.b.a_2 e) {
                exception = e;
            }
		} else {
			return;
		}
		// Reached only after one of the three catches has run, so exception is non-null here.
		exception.printStackTrace();
	}

	/**
	 * 停止请求地图界面快照
	 */
	public void cancelSnap() {
		mapView.cancelSnap();
	}

	/**
	 * 将位置置于屏幕中心
	 * 
	 * @param position
	 */
	public void centerOnPosition(Latlon position) {
		// A null position is ignored here, but the overload with a zoom level below calls
		// toPosition without a check and throws on null.
		if (position != null)
			mapView.centerOnPosition(position.toPosition());
	}

	/**
	 * 将位置置于屏幕中心，并指定缩放大小
	 * 
	 * @param pos
	 * @param zoomlevel
	 */
	public void centerOnPosition(Latlon pos, float zoomlevel) {
		mapView.centerOnPosition(pos.toPosition(), zoomlevel);
	}

	/**
	 * 清理地图上的数据
	 */
	public void clearMap() {
		mapView.clearMap();
	}

	/**
	 * 清理图层的地图缓存
	 * 
	 * @param layerName
	 *            图层名
	 */
	public void clearMapLayerCache(String layerName) {
		mapView.clearMapLayerCache(layerName);
	}

	/**
	 * 根据名字删除一个Shape
	 * @param name
	 */
	public void deleteShapeByName(String name) {
		mapView.deleteShapeByName(name);
	}

    /**
	 * 下载城市的地图
	 * 
	 * @param context
	 *            Context
	 * @param cityId
	 *            城市Id
	 * @param callback
	 *            回调函数
	 */
    public void downloadCityMap(Context context, String cityId, MapDatDownload.DownloadCallback callback) {
        // The empty list is replaced straight away. One download starts per map id the city has,
        // all sharing the same callback, so the callback can fire for several downloads; a city
        // with no ids starts none.
        List<Integer> versions = new ArrayList<>();
        versions = MapDataManager.getCityMapIds(cityId);
        for (int i : versions) {
            MapDatDownload.download(context, 0, i, callback);
        }
    }

    /**
	 * 强制刷新地图
	 */
	public void forceRefreshMap() {
		mapView.forceRefreshMap();
	}

    /**
	 * 获取中心城市id
	 */
    public int getCenterCityId() {
        return this.mapView.getCenterCityId();
    }

	/**
	 * 获取地图中心
	 * 
	 * @return
	 */
	public Latlon getCenterPosition() {
		// Converts the controller's Position into a new Latlon; the controller's object is not
		// returned.
		Position pos = mapView.getCenterPosition();
		return new Latlon(pos.lat, pos.lon);
	}

	/**
	 * 获取城市的中心位置
	 * 
	 * @return
	 */
	public Latlon getCityCenterPosition(int cityId) {
		// Returns null both for an unknown city id and for a city whose info has no position.
		CityInfo cityInfo = MapDataManager.getCityInfo(cityId);
		if (cityInfo == null) {
			return null;
		} else if(cityInfo.getPosition() == null){
			return null;
		}

		return new Latlon(cityInfo.getPosition().lat, cityInfo.getPosition().lon);
	}

	/**
	 * 根据名称查找一个图形形状
	 * 
	 * @param name
	 *            形状的名称
	 * @return 自定义形状,见{@link CustomShape}
	 */
	public CustomShape getCustomShapeByName(String name) {
		// Returns null when no shape has that name and also when the named shape is not a
		// CustomShape.
		s shape = mapView.getShapeByName(name);
		if (shape == null) {
			return null;
		} else {
			if (shape instanceof CustomShape) {
				return (CustomShape) shape;
			} else {
				return null;
			}
		}
	}

	/**
	 * poslist is a raw list, and each element is cast to Latlon, so any other element type throws
	 * a ClassCastException. The points, the full display size from DisplayHolder (not this view's
	 * size), the map padding and the center go to c.a, whose result is returned. The method
	 * returns -1 when that call throws a_2, and a null centerOfMap throws an NPE.
	 */
	public int getFittingZoomLevel(ArrayList poslist, Latlon centerOfMap) {
		try {
			DisplayMetrics metrics = DisplayHolder.displayMetrics;
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			Rect rect = mapView.getPadding();
			ArrayList<Position> list = new ArrayList<>();
			int size = poslist.size();
			for (int i = 0; i < size; i++) {
				list.add(((Latlon) poslist.get(i)).toPosition());
			}
			int fittested_level = com.decarta.android.e.c.a(width, height, rect, list, centerOfMap.toPosition());
			return fittested_level;
		} catch (com.decarta.android.b.a_2 e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 返回InfoWindow
	 * 
	 * @return
	 */
	public InfoWindow getInfoWindow() {
		return mapView.getInfoWindow();
	}

	/**
	 * 获取图层配置
	 * 
	 * @return
	 */
	public List getMapLayers() {
		return mapView.getMapLayers();
	}

	/**
	 * 根据图层名字获得覆盖物图层
	 * 
	 * @param layerName
	 *            图层名字
	 * @return 覆盖物图层
	 * @see ItemizedOverlay
	 */
	public ItemizedOverlay getOverlaysByName(String layerName) {
		return mapView.getOverlaysByName(layerName);
	}

    public String getPOIName(Latlon location) {
        // Rounds the current float zoom to the nearest int before the lookup. Example: 14.5
        // becomes 15 and 14.4 becomes 14.
        int zoomLevelInt = Math.round(this.getZoomLevel());

        return MapDataManager.getInstance().getPOIName(location.toPosition(), zoomLevelInt);
    }

	/**
	 * 获取地址名
	 * 
	 * @param location
	 * @param level
	 *            zoom level
	 * @return
	 */
	public String getPOIName(Latlon location, int level) {
		return MapDataManager.getInstance().getPOIName(location.toPosition(), level);
	}

	/**
	 * 获取地图显示的Padding
	 * 
	 * @return
	 */
	public Rect getPadding() {
		return mapView.getPadding();
	}


    /**
	 * 获取渲染配置列表
	 */
    public List getRenderConfigList() {
        // Reads render_list.txt from the SDK resource directory as one JSON array. A missing file,
        // an I/O error or bad JSON each give an empty array, so the result is an empty list.
        List list = new ArrayList();
        String sdkResDirPath = AppConfig.getSdkResDirPath(false);
        File file = new File(sdkResDirPath + "/render_list.txt");
        FileInputStream fin;
        JSONArray arr;
        try {
            fin = new FileInputStream(file);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            fin.close();
            String json = new String(buffer);
            arr = new JSONArray(json);
        } catch (FileNotFoundException e) {
            arr = new JSONArray();
            e.printStackTrace();
        } catch (IOException e) {
            arr = new JSONArray();
        } catch (JSONException e) {
            arr = new JSONArray();
        }
        // Each element becomes a RenderConfig. The add sits outside the try, so an element without
        // "name" or "configFilename" is still listed, with the missing fields left null. Example:
        // [{"name":"day","configFilename":"/day.xml"}] gives one entry.
        for (int i = 0; i < arr.length(); i++) {
            RenderConfig config = new RenderConfig();
            try {
                JSONObject obj = arr.getJSONObject(i);
                config.name = obj.getString("name");
                config.configFilename = obj.getString("configFilename");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            list.add(config);
        }
        return list;
    }

	/**
	 * 获取视图的边界
	 * 
	 * @return
	 */
	public com.decarta.android.a.c getScreenBoundingBox() {
		return mapView.getScreenBoundingBox();
	}

	/**
	 * 根据名称查找一个形状
	 * 
	 * @param name
	 * @return
	 */
	public TKShape getShapeByName(String name) {
		// Wraps only shapes of type v or c; any other stored type, or a missing name, gives null.
		// Each call builds a new wrapper object.
		s shape = mapView.getShapeByName(name);
		if (shape == null) {
			return null;
		} else {
			if (shape instanceof v) {
				v polyline = (v) shape;
				return new PolylineShape(polyline);
			} else if (shape instanceof com.decarta.android.map.c) {
				com.decarta.android.map.c circle = (com.decarta.android.map.c) shape;
				return new CircleShape(circle);
			} else {
				return null;
			}
		}
	}

	public Bitmap getSnapBitmap() {
		return mapView.getSnapBitmap();
	}

	public int getTileSize() {
		return com.decarta.a_2.c;
	}

	/**
	 * 获取地图在Z轴的旋转角度
	 * 
	 * @return
	 */
	public float getZRotation() {
		return mapView.getZRotation();
	}

	public float getZoomLevel() {
		return mapView.getZoomLevel();
	}

    public int getZoomPaddingBottom() {
        return zoomPaddingBottom;
    }

    public int getZoomViewVisibility() {
        return zoomControl.getVisibility();
    }

	public boolean isCancelledSnap() {
		return mapView.isCancelledSnap();
	}

	/**
	 * 把地图经纬度转换成屏幕上的象素点坐标
	 * 
	 * @param latlon
	 * @return
	 */
	public XYFloat latlonToScreenXY(Latlon latlon) {
		Position pos = latlon.toPosition();
		return mapView.positionToScreenXY(pos);
	}

    public void moveView(float offsetX, float offsetY) {
        mapView.moveView(offsetX, offsetY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While TigerMapSDK reports touch as disabled this returns true, so the layout takes every
        // gesture and neither the map nor the zoom buttons see it. When touch is enabled the
        // children get the events as usual.
        return !(TigerMapSDK.isTouchEnable());
    }

    public void panToPosition(Latlon position) {
        // The one-argument form passes -1 as the duration and no listener; the other two overloads
        // pass their own values through.
        mapView.panToPosition(position.toPosition(), -1, null);
    }

    public void panToPosition(Latlon position, long duration) {
        mapView.panToPosition(position.toPosition(), duration, null);
    }

    public void panToPosition(Latlon position, long duration, OnMoveListener l) {
        mapView.panToPosition(position.toPosition(), duration, l);
    }

	/**
	 * 暂停地图
	 */
	public void pause() {
		mapView.pause();
	}

	/**
	 * Projects the point at the current zoom with c.a and toScreenXY, then tests it against the
	 * display size minus the map padding, with the edges counted as inside. Example: width 1080
	 * and right padding 20 accept x up to 1060. An a_2 failure gives false.
	 */
	public boolean positionInScreen(Latlon loc) {
		Position p = loc.toPosition();
		try {
			float z = mapView.getZoomLevel();
			XYFloat xy = mapView.toScreenXY(com.decarta.android.e.c.a(p, z), z);

			Rect padding = mapView.getPadding();// 获取地图的padding

			DisplayMetrics metrics = DisplayHolder.displayMetrics;
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;

			if (xy.x >= padding.left && xy.x <= width - padding.right && xy.y >= padding.top && xy.y <= height - padding.bottom) {
				return true;
			} else
				return false;

		} catch (com.decarta.android.b.a_2 e) {
		}
		return false;
	}

	/**
	 * 把地图上坐标转换为屏幕上的象素点坐标
	 * 
	 * @param p
	 * @return
	 */
	public XYFloat positionToScreenXY(Position p) {
		return mapView.positionToScreenXY(p);
	}

	/**
	 * 刷新地图
	 */
	public void refreshMap() {
		mapView.refreshMap();
        // Applies the zoom padding again after every refresh, so the buttons follow any change in
        // the map's bottom padding.
        updateZoomPadding(this.zoomPaddingBottom);
	}

	/**
	 * 移除所有点击图层的回调
	 */
	public void removeAllOnClickMapLayerListener() {
		// Clears every listener of the event type at once; single listeners cannot be removed
		// through this class.
		mapView.removeAllEventListeners(MapController.EventType.CLICK_WKT_MAP_LAYER);
	}

	/**
	 * 移除所有点击POI的回调
	 */
	public void removeAllOnClickPOIListeners() {
		mapView.removeAllEventListeners(MapController.EventType.CLICK_POI);
	}

	/**
	 * 清除所有的双击回调
	 */
	public void removeAllOnDoubleClickListeners() {
		mapView.removeAllEventListeners(MapController.EventType.DOUBLE_CLICK);
	}

	/**
	 * 移除地图下载的所有回调
	 */
	public void removeAllOnDownloadMapListeners() {
		mapView.removeAllEventListeners(MapController.EventType.DOWNLOAD_MAP);
	}

	/**
	 * 移除渲染事件回调
	 */
	public void removeAllOnDrawFrameListeners() {
		mapView.removeAllEventListeners(MapController.EventType.DRAW_FRAME);
	}

	/**
	 * 移除所有长按回调
	 */
	public void removeAllOnLongClickListeners() {
		mapView.removeAllEventListeners(MapController.EventType.LONG_CLICK);
	}

	/**
	 * 移除所有移动回调
	 */
	public void removeAllOnMoveListeners() {
		// Both move event types are cleared because addOnMoveBeginListener and
		// addOnMoveEndListener register under separate types.
		mapView.removeAllEventListeners(MapController.EventType.MOVE_BEGIN);
		mapView.removeAllEventListeners(MapController.EventType.MOVE_END);
	}

	/**
	 * 移除所有多点缩放回调
	 */
	public void removeAllOnMultiTouchZoomListeners() {
		mapView.removeAllEventListeners(MapController.EventType.MULTI_TOUCH_ZOOM);
	}

	/**
	 * 移除所有地图旋转结束回调
	 */
	public void removeAllOnRotateEndListeners() {
		mapView.removeAllEventListeners(MapController.EventType.ROTATE_END);
	}

	/**
	 * 移除所有地图旋转回调
	 */
	public void removeAllOnRotateListeners() {
		mapView.removeAllEventListeners(MapController.EventType.ROTATE);
	}

	/**
	 * 移除选中事件回调
	 */
	public void removeAllOnSelectListeners() {
		mapView.removeAllEventListeners(MapController.EventType.SELECT);
	}

	/**
	 * 移除触摸事件的回调
	 */
	public void removeAllOnTouchListeners() {
		mapView.removeAllEventListeners(MapController.EventType.TOUCH);
		mapView.removeAllEventListeners(MapController.EventType.TOUCH_PIN);
		mapView.removeAllEventListeners(MapController.EventType.TOUCH_DOWN);
	}

	/**
	 * 请求界面快照
	 * @param location 地理坐标点
	 */
	public void requestSnap(Latlon location) {
		mapView.requestSnap(location.toPosition());
	}

	/**
	 * 恢复地图
	 */
	public void resume() {
		mapView.resume();
	}

	/**
	 * 
	 * @param angle
	 *            地图绕定位覆盖物旋转角度
	 */
	public void rotateLocationZToDegree(float angle) {
		mapView.rotateLocationZToDegree(angle);
	}

	/**
	 * 
	 * @param angle
	 *            地图绕X轴的旋转角度
	 */
	public void rotateXToDegree(float angle) {
		mapView.rotateXToDegree(angle);
	}

	/**
	 * 
	 * @param angle
	 *            地图绕Z轴的旋转角度
	 */
	public void rotateZToDegree(float angle) {
		mapView.rotateZToDegree(angle);
	}

	/**
	 * 把屏幕上象素坐标点转换为地图坐标点
	 * @param pixel x坐标和y坐标
	 * @return
	 */
	public Latlon screenXYToLatlon(XYFloat pixel) {
        // The controller's Position is copied into a new Latlon, as in getCenterPosition.
        Position pos = mapView.screenXYToPosition(pixel);

		return new Latlon(pos.lat, pos.lon);
	}

    public boolean setMayLayers(List layerList) {
        // Forwards the list unchanged and returns whatever boolean the controller reports.
        return mapView.setMapLayers(layerList);
    }

	/**
	 * 设置图层变化的回调
	 * 
	 * @param listener
	 */
	public void setOnMapLayerChangeListener(IMapLayerChangeListener listener) {
		mapView.setOnMapLayerChangeListener(listener);
	}

	/**
	 * 设置地图状态变化的回调
	 * 
	 * @param listener
	 */
	public void setOnMapStatusListener(IMapStatusListener listener) {
		mapView.setOnMapStatusListener(listener);
	}

	/**
	 * 设置放大按钮的点击回调
	 * 
	 * @param listener
	 *            放大按钮的点击回调
	 */
    public void setOnZoomInClickListener(android.view.View.OnClickListener listener) {
        // Guarded against a null zoomControl, unlike the zoom styling setters further down.
        if (zoomControl != null)
            zoomControl.setOnZoomInClickListener(listener);
    }

	/**
     * 设置缩小按钮的点击回调
     *
     * @param listener
     *            缩小按钮的点击回调
     */
	public void setOnZoomOutClickListener(android.view.View.OnClickListener listener) {
        if (zoomControl != null)
            zoomControl.setOnZoomOutClickListener(listener);
    }

    /**
     * configFilename is joined straight onto the resource directory path with no separator, then
     * copied in 1024-byte chunks over render_config.xml. After that the render config is reloaded,
     * the controller is notified and the map is refreshed, in that order. A missing source file or
     * a copy error is only printed, and the reload still runs with whatever render_config.xml
     * holds.
     */
    public void setRenderConfig(RenderConfig config) {
        String sdkResDirPath = AppConfig.getSdkResDirPath(false);
        try {
            FileInputStream srcin = new FileInputStream(sdkResDirPath + config.configFilename);
            FileOutputStream out = new FileOutputStream(sdkResDirPath + "/render_config.xml");
            int bytesum = 0;
            int byteread = 0;
            byte[] buffer = new byte[1024];
            while ((byteread = srcin.read(buffer)) != -1) {
                // bytesum is used only for the println below; the copy itself uses byteread.
                bytesum = bytesum + byteread; // 字节数 文件大小
                System.out.println(bytesum);
                out.write(buffer, 0, byteread);
            }
            srcin.close();
            out.close();
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {

        }
        Log.i("dev", "hhhh");
        MapDataManager.reloadRenderConfig();
        mapView.onRenderConfigChanged();
        mapView.refreshMap();
    }

	/**
	 * 是否停止刷新用户位置
	 * @param is true则 停止刷新 ，false为不停止刷新
	 */
	public void setStopRefreshMyLocation(boolean is) {
		mapView.setStopRefreshMyLocation(is);
	}

	/**
	 * 设置放大缩小触发级别
	 * 
	 * @param visibleLevel
	 */
	public void setZoomControlsState(float visibleLevel) {
		mapView.setZoomControlsState(visibleLevel);
	}

    public void setZoomInBackgroundResource(int colorId) {
        zoomControl.setZoomInBackgroundResource(colorId);
    }

    public void setZoomInImageResource(int resid, int drawableId) {
        zoomControl.setZoomInImageResource(resid, drawableId);
    }
    /**
	 * 设置地图以相应的级别显示
	 * 
	 * @param zoomlevel
	 */
	public void setZoomLevel(int zoomlevel) {
		// Takes an int level, while getZoomLevel reports a float.
		mapView.setZoomLevel(zoomlevel);
	}

    public void setZoomOutBackgroundResource(int colorId) {
        zoomControl.setZoomOutBackgroundResource(colorId);
    }

    public void setZoomOutImageResource(int resid, int drawableId) {
        zoomControl.setZoomOutImageResource(resid, drawableId);
    }

    public void setZoomPaddingBottom(int z) {
        // Stored first so that each later refreshMap reuses it, then applied at once as pixels.
        // Example: z 10 with a map bottom padding of 40 px gives 50 px.
        zoomPaddingBottom = z;
        updateZoomPadding(z);
    }

    public void setZoomViewVisibility(int visibility) {
        // Changes only the zoom control; getZoomViewVisibility reads the same property back.
        zoomControl.setVisibility(visibility);
    }

	/**
	 * 是否显示地图上POI
	 * 
	 * @param display_poi
	 *            true为显示地图上POI，false为不显示地图上POI
	 */
	public void showMapPoi(boolean display_poi) {
		mapView.showMapPoi(display_poi);
	}

	public void stopSnap() {
		mapView.stopSnap();
	}

	/**
	 * 以地图中心为中心点进行放大一级
	 */
	public void zoomIn() {
		mapView.zoomIn();
	}

	/**
	 * 传入一个地点，以这个地点为中心进行放大一级
	 * 
	 * @param location
	 */
	public void zoomIn(Latlon location) {
		mapView.zoomIn(location.toPosition());
	}

	public void zoomOut() {
		mapView.zoomOut();
	}

	/**
	 * 传入一个地点，以这个地点为中心进行缩小一级
	 * 
	 * @param location
	 */
	public void zoomOut(Latlon location) {
		mapView.zoomOut(location.toPosition());
	}


    public interface IMapLayerChangeListener {
		/**
		 * The listener receives the layer lists from before and after the change.
		 */
		void onLayerChanged(List previousMapLayers, List currentMapLayers);
	}


	public interface IMapStatusListener {
		/**
		 * Reports the new map center as a Position, unlike the Latlon values used by the event
		 * listeners below.
		 */
		void onAreaChange(Position centerOfMap);

		void onLevelChange(float level);
	}


	/**
	 * A tile source: getTileImage returns the bitmap for a tile x, y and zoom, and the other two
	 * methods give the caching choice and the bitmap config.
	 */
	public interface ITileProvider {
		boolean cache();

		Bitmap.Config getConfig();

		Bitmap getTileImage(int tileX, int tileY, int zoom);
	}


	/**
	 * Each listener interface extends the matching MapController listener type, which is what the
	 * add methods pass to the registration call.
	 */
	public interface OnClickPOIListener extends MapController.ClickPOIEventListener {
        void onClickPOIEvent(TKEventSource eventSource, Latlon mapLocation, String name, Latlon location);

	}


	public interface OnClickWKTMapLayerListener extends MapController.ClickWKTMapLayerEventListener {
        void onClickWKTMapLayerEvent(TKEventSource eventSource, Latlon mapLocation, String wktString);

	}


	public interface OnDoubleClick extends MapController.DoubleClickEventListener {
		void onDoubleClick(TKEventSource eventSource, Latlon location);
	}


	public interface OnDownloadMapListener extends MapController.DownloadMapEventListener {
		void onDownloadMap(int downLoadBytes, int totalBytes);
	}


	public interface OnDrawFrameListener extends MapController.DrawFrameEventListener {
		void onDrawFrameEvent();
	}


	public interface OnLongClickListener extends MapController.LongClickEventListener {
		void onLongClick(TKEventSource eventSource, Latlon location);
	}


	/**
	 * The same interface serves both MOVE_BEGIN and MOVE_END, and panToPosition accepts it as
	 * well.
	 */
	public interface OnMoveListener extends MapController.MoveEventListener {
        void onMove(TKEventSource eventSource, Latlon loc);
	}


	public interface OnMultiTouchZoomListener extends MapController.MultiTouchZoomEventListener {

        void onMultiTouchZoom(TKEventSource eventSource, float zoomlevel);
	}


	public interface OnRotateEndListener extends MapController.RotateEndEventListener {
        void onRotateEnd(TKEventSource eventSource, float rZ);

	}


	public interface OnRotateListener extends MapController.RotateEventListener {
        void onRotate(TKEventSource eventSource, float rZ);

	}


	public interface OnSelectListener extends MapController.SelectEventListener {
		/**
		 * Besides the map and touch locations, a selection reports an object type string, the
		 * TKMapLayer hit and an extra int.
		 */
		void onSelectEvent(TKEventSource eventSource, Latlon mapLocation, String objectType, Latlon location, TKMapLayer layer, int extra);

	}


	public interface OnTouchListener extends MapController.TouchEventListener {
		void onTouchEvent(TKEventSource tkEventSource, Latlon latlon);
	}


	/**
	 * A plain holder filled by getRenderConfigList. setRenderConfig appends configFilename
	 * directly to the resource directory path, so the name needs its own leading separator.
	 */
	public static class RenderConfig {
		public String configFilename;
		public String name;
	}
}
