/*
 * Foreground location service that keeps every GnssManager update stream on while it runs.
 * onCreate builds the notification and a looping silent MediaPlayer. onStartCommand enters the
 * foreground, starts a worker that posts the player start to the main thread, registers a listener
 * adapter, and enables location, measurement, navigation, status and NMEA updates. onDestroy
 * clears running, which ends the worker loop, releases the player, disables the same five streams
 * and leaves the foreground.
 */
package com.pridatra.rtd.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.Utils;
import com.pridatra.rtd.R;

import gnss.GnssManager;
import gnss.LocationListenerAdapter;

public class GnssLocService extends Service {

    private static final String TAG = "GnssLocService";
    public NotificationManager notificationManager;
    public Notification notification;

    public MediaPlayer mediaPlayer;
    /**
     * Bound to the main looper, so the playSilentAudio posted from the worker thread runs on the
     * main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * volatile because onDestroy writes it on the main thread while the worker thread reads it in
     * its loop.
     */
    public volatile boolean running = true;



    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (Utils.getApp() == null) {
            throw new IllegalStateException("上下文未初始化，请检查 Application 初始化");
        }


        // TODO 开启前台服务
        setUpNotification();
        // setUpNotification must come first: startForegroundCompat does nothing while notification
        // is null.
        startForegroundCompat();


        // TODO 创建静音音频播放器
        mediaPlayer = MediaPlayer.create(Utils.getApp(), R.raw.mute_wave);
        // MediaPlayer.create returns null when the player cannot be created, so every later use is
        // guarded.
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true); // 设置循环播放
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "服务启动");
        // Each start command runs this again, and also starts another worker thread and adds
        // another adapter.
        startForegroundCompat();

        // TODO 开一个后台工作线程 保活
        new Thread(this::runKeepAliveLoop).start();

        // TODO 添加位置监听器
        GnssManager gnssManager = GnssManager.getInstance();
        LocationListenerAdapter adapter = new LocationListenerAdapter();
        // A new adapter is made on every call, so contains finds a match only if
        // LocationListenerAdapter's equals treats instances as equal.
        if (!gnssManager.listeners.contains(adapter)) {
            gnssManager.listeners.add(adapter);
        }

        // LocationManager 必须已初始化
        if (gnssManager.getLocationManager() == null) {
            // Thrown after the adapter has already been added to the listener list.
            throw new RuntimeException("LocationManager is null");
        }

        // 启用所有更新
        gnssManager.setLocationUpdates(true);
        gnssManager.setMeasurementUpdates(true);
        gnssManager.setNavigationUpdates(true);
        gnssManager.setStatusUpdates(true);
        gnssManager.setNmeaUpdates(true);

        // START_STICKY lets the system recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "服务销毁");
        // Worker loops see this within about one second of sleep and exit.
        running = false;

        // 停止并释放音频播放器
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        GnssManager gnssManager = GnssManager.getInstance();
        gnssManager.setLocationUpdates(false);
        gnssManager.setMeasurementUpdates(false);
        gnssManager.setNavigationUpdates(false);
        gnssManager.setStatusUpdates(false);
        gnssManager.setNmeaUpdates(false);


        // Mirrors startForegroundCompat, which enters the foreground only on O and later; true
        // also removes the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    private void playSilentAudio() {
        // The isPlaying check keeps repeated posts from restarting playback that is already
        // running.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            Log.i(TAG, "开始播放静音音频");
        }
    }


    public final void runKeepAliveLoop() {
        handler.post(this::playSilentAudio);
        while (running) {
            try {
                // Sleeps one second per pass; an interrupt is only logged, and the loop ends
                // solely when running becomes false.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e(TAG, "后台任务被中断", e);
            }
        }
    }


    public final void startForegroundCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notification != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // On UPSIDE_DOWN_CAKE and later the location service type is given explicitly;
                // notification id 1 is used in both branches.
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                startForeground(1, notification);
            }
        }
    }


    @SuppressWarnings("ObsoleteSdkInt")
    public final void setUpNotification() {

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the id given to NotificationCompat.Builder below, or the
            // notification has no channel on O and later.
            NotificationChannel channel = new NotificationChannel("GNSS Service",
                    "GNSS 服务", NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(false);
            channel.setDescription("GNSS 定位后台服务");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "GNSS Service")
                .setContentTitle("GNSS 服务")
                .setContentText("运行中...")
                .setWhen(System.currentTimeMillis());
        // setAutoCancel(false) keeps a tap from dismissing the notification.
        notification = builder.setSmallIcon(R.mipmap.applogo)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.applogo))
                .setAutoCancel(false)
                .build();

    }

}
