package gnss;

import android.location.GnssMeasurementsEvent;
import android.location.GnssNavigationMessage;
import android.location.GnssStatus;
import android.location.Location;
import android.os.Bundle;

/**
 * Callbacks for GNSS engine, satellite, measurement, location and provider events. Implementations
 * must supply every method.
 */
public interface GnssListener {

    /**
     * GPS引擎状态更改时调用。
     *
     * @param status 新状态
     */
    void onGnssStatusChanged(int status);

    /**
     * 收到 NMEA 信息时调用。
     *
     * @param timestamp ：时间
     * @param nmea      ：NMEA 语句
     */
     void onNmeaReceived(long timestamp, String nmea);

    /**
     * 当GPS引擎停止时调用。
     *
     * @param reason 停止原因
     */
    void onGnssStopped(int reason);

    /**
     * 当提供程序状态更改时调用。
     *
     * @param provider 提供程序的名称。
     * @param status   提供程序的新状态。
     * @param extras   一捆其他状态信息。
     */
    void onProviderStatusChanged(String provider, int status, Bundle extras);

    /**
     * 导航消息更新时调用
     *
     * @param message gps卫星导航消息内容
     */
    void onNavigationMessage(GnssNavigationMessage message);

    /**
     * 首次定位时调用。
     *
     * @param ttffMillis 首次定位所用的时间。
     */
    void onFirstFix(long ttffMillis);

    /**
     * 卫星状态更新时调用。
     *
     * @param status 卫星状态参数：GPS， BeiDou 等
     */
    void onSatelliteStatus(GnssStatus status);

    /**
     * 测量数据更新时调用
     *
     * @param measurementsEvent 卫星数据通知
     */
    void onMeasurements(GnssMeasurementsEvent measurementsEvent);

    /**
     * Called when a provider is switched on or off. enabled gives the provider's new state.
     */
    void onProviderStateChanged(String provider, boolean enabled);

    /**
     * 该位置已更改时调用
     *
     * @param location 位置
     */
    void onLocationChanged(Location location);

    /**
     * 当提供程序被禁用时调用。
     *
     * @param provider 提供程序的名称。
     */
    void onProviderDisabled(String provider);

    /**
     * 当提供程序被启用时调用。
     *
     * @param provider 提供程序的名称。
     */
    void onProviderEnabled(String provider);
}
