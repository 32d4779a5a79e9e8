/*
 * A Parcelable model of one travel track, with getters and setters for its statistics, endpoints,
 * names and flags, plus the status strings and the column names of the traveltrack table. guid,
 * caloric and totalPoints are aliases that read and write the trackId, calories and pointCount
 * fields. writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same
 * order and with the same types, because a Parcel is read back by position.
 */
package cn.gov.zentatra.mytravel;

import android.os.Parcel;
import android.os.Parcelable;

/***************************** 旅记数据模型定义 ****************************************/
public class TravelTrack implements Parcelable {

    /**
     * Tracks are treated as local unless setLocal or a parcel says otherwise.
     */
    private boolean local = true;

    /**
     * Defaults to "walk"; the list screen passes it to TrackRecordManager.getTypeIcon to choose
     * the row icon.
     */
    private String type = "walk";

    /**
     * The list screen treats this as metres, showing up to 1000 in m and larger values divided by
     * 1000 in km.
     */
    private double distance;

    /**
     * The list screen divides this by 1000 to get seconds, so it is held in milliseconds.
     */
    private long duration;

    private String trackId;

    private String title;

    private String desc = "";

    private String tags = "";

    private String filePath = "";

    private boolean privacy = false;

    private float calories = 0;

    private int pointCount;

    private double startAltitude;

    private double endAltitude;

    private double maxAltitude;

    private String startName;

    private double startLat;

    private double startLng;

    private double endLat;

    private String startTime;

    private double endLng;

    private String endName;

    private double maxSpeed;

    private float minAltitude;

    private float minSpeed;

    private String endTime;

    /**
     * The list screen multiplies this by 3.6 and labels it km/h, so it is treated as metres per
     * second.
     */
    private float avgSpeed;

    /**
     * Kept as a plain string; nothing in this class limits it to the STATUS_ constants below.
     */
    private String trackStatus;

    // 记录状态
    // RECODING为 记录中, PAUSE为 暂停记录, FINISH为 完成并结束记录
    public static final String STATUS_RECORDING = "RECODING";

    /**
     * Callers that compare status should use these constants, because the stored strings are
     * matched exactly.
     */
    public static final String STATUS_PAUSE = "PAUSE";

    public static final String STATUS_FINISH = "FINISH";

    // 轨迹id
    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    /**
     * Alias for the track id, matching the GUID column name below.
     */
    public String getGuid() { return getTrackId(); }

    public void setGuid(String guid) { setTrackId(guid); }

    // 是否本地生成
    public void setLocal(boolean isLocal) {
        this.local = isLocal;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    // 设置轨迹的行走距离
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }

    // 设置消耗热量
    public void setCalories(float calories) {
        this.calories = calories;
    }

    // 设置本次轨迹（gps点数）
    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTags() {
        return tags;
    }

    // 轨迹文件路径
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    // 轨迹文件路径
    public String getFilePath() {
        return filePath;
    }

    // 是否隐私
    public void setPrivacy(boolean privacy) {
        this.privacy = privacy;
    }

    // 设置起始点海拔
    public void setStartAltitude(double startAltitude) {
        this.startAltitude = startAltitude;
    }

    // 设置终点点海拔
    public void setEndAltitude(double endAltitude) {
        this.endAltitude = endAltitude;
    }

    // 设置最高点海拔
    public void setMaxAltitude(double maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public void setTrackStatus(String trackStatus) {
        this.trackStatus = trackStatus;
    }

    public double getStartAltitude() {
        return startAltitude;
    }

    public double getEndAltitude() { return endAltitude; }

    public double getMaxAltitude() {
        return maxAltitude;
    }

    public float getCalories() {
        return calories;
    }

    /**
     * Alias for calories, matching the CALORIC column name.
     */
    public float getCaloric() { return getCalories(); }

    public void setCaloric(float caloric) { setCalories(caloric); }

    public int getPointCount() {
        return pointCount;
    }

    /**
     * Alias for pointCount, matching the TOTAL_POINTS column name.
     */
    public int getTotalPoints() { return getPointCount(); }

    public void setTotalPoints(int totalPoints) { setPointCount(totalPoints); }

    public String getStartName() { return startName; }

    public String getEndName() {
        return endName;
    }

    public long getDuration() {
        return duration;
    }

    public double getStartLat() { return startLat; }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public double getStartLng() {
        return startLng;
    }

    public void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    public double getEndLat() { return endLat; }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public double getEndLng() { return endLng; }

    public void setEndLng(double endLng) { this.endLng = endLng; }

    public boolean isLocal() { return local; }
    // 轨迹本次过程中最大速度
    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    // 轨迹本次过程中最小海拔
    public float getMinAltitude() { return minAltitude; }

    public void setMinAltitude(float minAltitude) {
        this.minAltitude = minAltitude;
    }

    // 轨迹本次最慢速度
    public float getMinSpeed() {
        return minSpeed;
    }

    public void setMinSpeed(float minSpeed) {
        this.minSpeed = minSpeed;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    // 轨迹本次平均速度
    public float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) { this.avgSpeed = avgSpeed; }

    public String getTrackStatus() {
        return trackStatus;
    }

    // 是否私密记录
    public boolean isPrivacy() { return privacy; }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only plain values and no file descriptors.
        return 0;
    }

    /**
     * Reads values back in write order. For example, startTime and endTime come after endLat and
     * before endLng, as in writeToParcel. Moving a read on one side alone would shift every later
     * field into the wrong setter.
     */
    public static final Parcelable.Creator<TravelTrack> CREATOR = new Parcelable.Creator<TravelTrack>() {
        public TravelTrack createFromParcel(Parcel in) {
            TravelTrack travelTrack = new TravelTrack();

            travelTrack.setTrackId(in.readString());
            travelTrack.setType(in.readString());
            travelTrack.setDistance(in.readDouble());
            travelTrack.setDuration(in.readLong());
            travelTrack.setTitle(in.readString());
            travelTrack.setDesc(in.readString());
            travelTrack.setTags(in.readString());
            travelTrack.setFilePath(in.readString());
            // The array length must equal the two booleans written, local then privacy, or
            // readBooleanArray will not fill it as written.
            boolean[] b = new boolean[2];
            in.readBooleanArray(b);
            travelTrack.setLocal(b[0]);
            travelTrack.setPrivacy(b[1]);

            travelTrack.setCalories(in.readFloat());
            travelTrack.setPointCount(in.readInt());
            travelTrack.setStartAltitude(in.readDouble());
            travelTrack.setEndAltitude(in.readDouble());
            travelTrack.setMaxAltitude(in.readDouble());
            travelTrack.setStartName(in.readString());
            travelTrack.setEndName(in.readString());
            travelTrack.setStartLat(in.readDouble());
            travelTrack.setStartLng(in.readDouble());
            travelTrack.setEndLat(in.readDouble());

            travelTrack.setStartTime(in.readString());
            travelTrack.setEndTime(in.readString());
            travelTrack.setEndLng(in.readDouble());
            travelTrack.setMinSpeed(in.readFloat());
            travelTrack.setMaxSpeed(in.readDouble());
            travelTrack.setMinAltitude(in.readFloat());
            travelTrack.setAvgSpeed(in.readFloat());
            travelTrack.setTrackStatus(in.readString());

            return travelTrack;
        }

        public TravelTrack[] newArray(int size) {
            return new TravelTrack[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.getTrackId());
        out.writeString(this.getType());
        out.writeDouble(this.getDistance());
        out.writeLong(this.getDuration());
        out.writeString(this.getTitle());
        out.writeString(this.getDesc());
        out.writeString(this.getTags());
        out.writeString(this.getFilePath());

        boolean[] b = new boolean[2];
        b[0] = this.isLocal();
        b[1] = this.isPrivacy();
        out.writeBooleanArray(b);

        out.writeFloat(this.getCalories());
        out.writeInt(this.getPointCount());
        out.writeDouble(this.getStartAltitude());
        out.writeDouble(this.getEndAltitude());
        out.writeDouble(this.getMaxAltitude());

        out.writeString(this.getStartName());
        out.writeString(this.getEndName());
        out.writeDouble(this.getStartLat());
        out.writeDouble(this.getStartLng());
        out.writeDouble(this.getEndLat());

        out.writeString(this.getStartTime());
        out.writeString(this.getEndTime());
        out.writeDouble(this.getEndLng());
        out.writeFloat(this.getMinSpeed());
        out.writeDouble(this.getMaxSpeed());

        out.writeFloat(this.getMinAltitude());
        out.writeFloat(this.getAvgSpeed());
        out.writeString(this.getTrackStatus());
    }

    /*  轨迹字段名称 */
    public static final String TABLE_NAME = "traveltrack";

    public static final String GUID = "guid";

    public static final String TYPE = "type";

    public static final String DISTANCE = "distance";

    public static final String DURATION = "duration";

    public static final String TITLE = "title";

    public static final String DESC = "desc";

    public static final String TAGS = "tags";

    public static final String FILEPATH = "filepath";

    public static final String IS_LOCAL = "islocal";

    /**
     * The stored column name is this exact string, so code should refer to it through this
     * constant.
     */
    public static final String IS_PRIVACY = "isprivicy";

    public static final String CALORIC = "caloric";

    public static final String TOTAL_POINTS = "totalpoints";

    public static final String MAX_ALTITUDE = "max_altitude";

    public static final String MIN_ALTITUDE = "min_altitude";

    public static final String START_ALTITUDE = "start_altitude";

    public static final String END_ALTITUDE = "end_altitude";

    public static final String START_NAME = "start_name";

    public static final String END_NAME = "end_name";

    public static final String START_LAT = "start_lat";

    public static final String START_LNG = "start_lng";

    public static final String END_LAT = "end_lat";

    public static final String END_LNG = "end_lng";

    public static final String MAX_SPEED = "max_speed";

    public static final String MIN_SPEED = "min_speed";

    public static final String AVG_SPEED = "avg_speed";

    public static final String TRACK_STATUS = "track_status";

    public static final String START_TIME = "start_time";

    public static final String END_TIME = "end_time";
}
