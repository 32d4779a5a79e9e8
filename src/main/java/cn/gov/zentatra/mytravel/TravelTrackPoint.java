/*
 * Holds one recorded point of a travel track: position, altitude, speed, accuracy, time, city, an
 * attached photo path and flags for local and history data, next to the table and column-name
 * constants for storing it. A point can be shallow-copied with clone or passed between Android
 * components as a Parcel. writeToParcel writes the fields in a fixed order, and CREATOR reads them
 * back in exactly that order into a fresh instance through the setters.
 */
package cn.gov.zentatra.mytravel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 轨迹点对象
 *
 */
public class TravelTrackPoint implements Parcelable,Cloneable{
	/**
	 * Names for the point table and its columns, kept beside the fields they map to; nothing in
	 * this class reads them.
	 */
	public static final String TABLE_NAME = "traveltrackpoint";

	/**
	 * 轨迹点主键
	 */
	public static final String GUID_KEY = "guid";
	/**
	 * 所属轨迹主键
	 */
	public static final String TRACK_ID_KEY = "trackid";
	/**
	 * 轨迹点名称
	 */
	public static final String NAME_KEY = "name";
	/**
	 * 轨迹点类型
	 */
	public static final String TYPE_KEY = "type";
	/**
	 * 轨迹点纬度
	 */
	public static final String LAT_KEY = "lat";
	/**
	 * 轨迹点经度
	 */
	public static final String LNG_KEY = "lng";
	/**
	 * 轨迹点高度
	 */
	public static final String ALTITUDE_KEY = "altitude";
	/**
	 * 轨迹点精度
	 */
	public static final String ACCURACY_KEY = "accuracy";
	/**
	 * 轨迹点速度
	 */
	public static final String SPEED_KEY = "speed";
	/**
	 * 轨迹点所属城市
	 */
	public static final String CITY_NAME_KEY = "city_name";
	/**
	 * 轨迹点拍照路径
	 */
	public static final String ATTACH_PATH_KEY = "attach_path";
	/**
	 * 轨迹点时间
	 */
	public static final String TIME_KEY = "time";
	/**
	 * 轨迹点是否为本地(原)数据
	 */
	public static final String IS_LOCAL_KEY = "islocal";
	/**
	 * 轨迹点是否为历史数据
	 */
	public static final String IS_HISTORY_KEY = "ishistory";

	/**
	 * 轨迹点主键
	 */
	private String guid;
	/**
	 * 所属轨迹主键
	 */
	private String trackId;
	/**
	 * 轨迹点名称
	 */
	private String name = "";
	/**
	 * 轨迹点类型，默认为行走点(walk)
	 */
	private String type = "walk";
	/**
	 * 轨迹点纬度
	 */
	private double latitude;
	/**
	 * 轨迹点经度
	 */
	private double longitude;
	/**
	 * 轨迹点海拔
	 */
	private double altitude;
	/**
	 * 精度
	 */
	private float accuracy;
	/**
	 * 速度
	 */
	private double speed;
	/**
	 * 记录该点的时间
	 */
	private long timestamp;
	/**
	 * 轨迹点所属城市
	 */
	private String cityName = "";
	/**
	 * 轨迹点拍照路径
	 */
	private String attachPath = "";
	/**
	 * 轨迹点是否为本地(原)数据
	 */
	private boolean local = true;
	/**
	 * Public and never written to the parcel, so a point rebuilt through CREATOR has distance 0.0,
	 * while clone carries it over with the other fields.
	 */
	public double distance;
	/**
	 * Defaults to false while local defaults to true, so a newly built point counts as local and
	 * not history.
	 */
	private boolean history = false;
	
	/**
	 * @return guid
	 */
	public String getGuid() {
		return guid;
	}
	/**
	 * @param latitude
	 * 轨迹点纬度
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	/**
	 * @param accuracy
	 * 精度
	 */
	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}
	/**
	 * @param timestamp
	 * 记录该点的时间
	 */
	public void setTime(long timestamp) {
		this.timestamp = timestamp;
	}
	/**
	 * @param guid
	 * 轨迹点主键
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}
	/**
	 * @param local
	 * 是否为本地(原)数据
	 */
	public void setLocal(boolean local) {
		this.local = local;
	}
	/**
	 * @return trackId
	 * 所属轨迹主键
	 */
	public String getTrackId() {
		return trackId;
	}
	/**
	 * @param longitude
	 * 轨迹点经度
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	/**
	 * @param trackId
	 * 所属轨迹主键
	 */
	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}
	/**
	 * @param history
	 * 轨迹点是否为历史数据
	 */
	public void setHistory(boolean history) {
		this.history = history;
	}
	/**
	 * @return name
	 * 轨迹点名称
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param altitude
	 * 轨迹点海拔
	 */
	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}
	/**
	 * @param name
	 * 轨迹点名称
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Shallow copy through Object.clone: primitive fields are duplicated and the String fields are
	 * shared, which is harmless because strings are immutable. If super.clone throws, the stack
	 * trace is printed and null is returned, so callers get null rather than an exception.
	 */
	@Override
	protected Object clone() {
		TravelTrackPoint copy = null;
		try {
			copy = (TravelTrackPoint) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return copy;
	}
	/**
	 * @return type
	 * 轨迹点类型
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param speed
	 * 轨迹点速度
	 */
	public void setSpeed(double speed) {
		this.speed = speed;
	}
	/**
	 * @param type
	 * 轨迹点类型
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * No file descriptors are written into the parcel, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * @return latitude
	 * 轨迹点纬度
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * Short aliases that delegate to the latitude accessors, so both names read and write the same
	 * field.
	 */
	public double getLat() { return getLatitude(); }

	public void setLat(double lat) { setLatitude(lat); }
	/**
	 * @param cityName
	 * 轨迹点所属城市
	 */
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	/**
	 * @return longitude
	 * 轨迹点经度
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * Same aliasing for longitude: getLng and setLng reach the same field as getLongitude and
	 * setLongitude.
	 */
	public double getLng() { return getLongitude(); }

	public void setLng(double lng) { setLongitude(lng); }
	/**
	 * @param attachPath
	 * 轨迹点拍照路径
	 */
	public void setAttachPath(String attachPath) {
		this.attachPath = attachPath;
	}
	/**
	 * @return altitude
	 * 轨迹点海拔
	 */
	public double getAltitude() {
		return altitude;
	}
	/**
	 * @return speed
	 * 轨迹点速度
	 */
	public double getSpeed() {
		return speed;
	}
	/**
	 * @return accuracy
	 * 精度
	 */
	public float getAccuracy() {
		return accuracy;
	}
	/**
	 * @return cityName
	 * 轨迹点所属城市
	 */
	public String getCityName() {
		return cityName;
	}
	/**
	 * @return attachPath
	 * 轨迹点拍照路径
	 */
	public String getAttachPath() {
		return attachPath;
	}
	/**
	 * @return timestamp
	 * 记录该点的时间
	 */
	public long getTime() {
		return timestamp;
	}
	/**
	 * @return local
	 * 是否为本地(原)数据
	 */
	public boolean isLocal() {
		return local;
	}
	
	/**
	 * @return history
	 * 轨迹点是否为历史数据
	 */
	public boolean isHistory() {
		return history;
	}
	
	/**
	 * The order of writes is the parcel format: two strings for the ids, name and type, four
	 * doubles (latitude, longitude, altitude, speed), the float accuracy, city and attach path,
	 * the long time and finally a two-element boolean array. Any field added here has to be read
	 * at the same position in parseParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getGuid());
		dest.writeString(getTrackId());
		dest.writeString(getName());
		dest.writeString(getType());
		dest.writeDouble(getLatitude());
		dest.writeDouble(getLongitude());
		dest.writeDouble(getAltitude());
		dest.writeDouble(getSpeed());
		dest.writeFloat(getAccuracy());
		dest.writeString(getCityName());
		dest.writeString(getAttachPath());
		dest.writeLong(getTime());
		// Both flags go out as one array, with index 0 for local and index 1 for history.
		boolean[] booleans = new boolean[2];
		booleans[0] = isLocal();
		booleans[1] = isHistory();
		dest.writeBooleanArray(booleans);
	}
	
	/**
	 * Creator that Android uses to rebuild points; createFromParcel and newArray only delegate to
	 * the two helper methods defined inside it.
	 */
	public static final Creator<TravelTrackPoint> CREATOR = new Creator() {

		// Starts from a new point and reads each value in writeToParcel's order; if one read is
		// out of step, every later value lands in the wrong field.
		public TravelTrackPoint parseParcel(Parcel source){
			TravelTrackPoint trackPoint = new TravelTrackPoint();
			trackPoint.setGuid(source.readString());
			trackPoint.setTrackId(source.readString());
			trackPoint.setName(source.readString());
			trackPoint.setType(source.readString());
			trackPoint.setLatitude(source.readDouble());
			trackPoint.setLongitude(source.readDouble());
			trackPoint.setAltitude(source.readDouble());
			trackPoint.setSpeed(source.readDouble());
			trackPoint.setAccuracy(source.readFloat());
			trackPoint.setCityName(source.readString());
			trackPoint.setAttachPath(source.readString());
			trackPoint.setTime(source.readLong());
			// readBooleanArray fills an array that is already sized, and Parcel throws if this
			// length differs from the two elements written.
			boolean[] booleans = new boolean[2];
			source.readBooleanArray(booleans);
			trackPoint.setLocal(booleans[0]);
			trackPoint.setHistory(booleans[1]);
			return trackPoint;
		}

		// Returns an array of the requested size filled with nulls, which Parcel needs when it
		// reads arrays of points.
		public TravelTrackPoint[] newTrackPointArray(int size){
			return new TravelTrackPoint[size];
		}

		@Override
		public TravelTrackPoint createFromParcel(Parcel source) {
			return parseParcel(source);
		}

		@Override
		public TravelTrackPoint[] newArray(int size) {
			return newTrackPointArray(size);
		}

	};
}
