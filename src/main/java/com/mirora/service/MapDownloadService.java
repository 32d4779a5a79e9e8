package com.mirora.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirora.CityInfo;
import com.mirora.config.AppConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Downloads cities' map data from the map-data host, one after another in the order they were
 * added. "extra_city_info" with "extra_operation_code" "add" queues a city (a province has no data
 * of its own), "remove" takes it out of the queue and stops its download, keeping what is stored so
 * that the next "add" resumes it.
 * Progress goes out over LocalBroadcastManager as {@link #ACTION_PROGRESS} with "extra_city_info",
 * "extra_total_size" and "extra_download_size"; the last one comes once the data is stored.
 */
public class MapDownloadService extends Service {

    static final String TAG = "MapDownloadService";
    public static final String ACTION_PROGRESS = "action.com.mirora.map.download.progress";

    private static final List<CityInfo> downloadList = new ArrayList<CityInfo>();
    private static Thread worker;
    private static Call currentCall;
    private static CityInfo currentCity;
    private int lastStartId;

    /** The cities queued, the one downloading first. */
    public static List<CityInfo> getDownladCityInfoList() {
        synchronized (downloadList) {
            return new ArrayList<CityInfo>(downloadList);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CityInfo city = intent == null ? null : intent.getParcelableExtra("extra_city_info");
        String operation = intent == null ? null : intent.getStringExtra("extra_operation_code");
        synchronized (downloadList) {
            lastStartId = startId;
            if (city != null && "add".equals(operation) && city.getType() == CityInfo.TYPE_CITY
                    && !downloadList.contains(city)) {
                downloadList.add(city);
            } else if (city != null && "remove".equals(operation)) {
                downloadList.remove(city);
                if (city.equals(currentCity) && currentCall != null) {
                    currentCall.cancel();
                }
            }
            if (worker == null && !downloadList.isEmpty()) {
                worker = new Thread(new Runnable() {
                    public void run() {
                        work();
                    }
                });
                worker.start();
            } else if (worker == null) {
                stopSelf(startId);
            }
        }
        return START_NOT_STICKY;
    }

    private void work() {
        while (true) {
            CityInfo city;
            synchronized (downloadList) {
                if (downloadList.isEmpty()) {
                    worker = null;
                    stopSelf(lastStartId);
                    return;
                }
                city = downloadList.get(0);
                currentCity = city;
            }
            try {
                download(city);
            } catch (IOException e) {
                Log.w(TAG, city.getCName() + ": " + e);
            }
            synchronized (downloadList) {
                // A city taken out while it downloaded (and perhaps added again) stays as it is now.
                if (currentCall == null || !currentCall.isCanceled()) {
                    downloadList.remove(city);
                }
                currentCity = null;
                currentCall = null;
            }
        }
    }

    /**
     * Appends to what is stored of the city's listed version (asking the host for the rest), drops
     * any other version's data, and keeps the data as "version.dat" once all of it is there.
     */
    private void download(CityInfo city) throws IOException {
        File dir = MapStatsService.cityDir(city);
        File part = new File(dir, city.getVersion() + ".tmp");
        File finished = new File(dir, city.getVersion() + ".dat");
        dir.mkdirs();
        File[] others = dir.listFiles();
        for (int i = 0; others != null && i < others.length; i++) {
            if (!others[i].equals(part) && !others[i].equals(finished)) {
                others[i].delete();
            }
        }
        if (finished.exists()) {
            progress(city, (int) finished.length(), (int) finished.length());
            return;
        }
        long stored = part.length();
        Request.Builder request = new Request.Builder().url(AppConfig.getDownloadServer()
                + city.getMid() + "/" + city.getId() + "/" + city.getVersion() + ".dat");
        if (stored > 0) {
            request.header("Range", "bytes=" + stored + "-");
        }
        Call call = MapStatsService.HTTP.newCall(request.build());
        synchronized (downloadList) {
            if (!downloadList.contains(city)) {
                return;
            }
            currentCall = call;
        }
        try (Response response = call.execute()) {
            if (response.code() != 206) {
                stored = 0;
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            long length = response.body().contentLength();
            int total = (int) (stored + length);
            int done = (int) stored;
            BufferedSource in = response.body().source();
            try (BufferedSink out = Okio.buffer(stored > 0 ? Okio.appendingSink(part) : Okio.sink(part))) {
                Buffer chunk = new Buffer();
                long n;
                while ((n = in.read(chunk, 16 * 1024)) != -1) {
                    out.write(chunk, n);
                    out.flush();
                    done += n;
                    if (done < total) {
                        progress(city, total, done);
                    }
                }
            }
            if (length < 0) {
                total = done;
            }
            if (done == total && part.renameTo(new File(dir, city.getVersion() + ".dat"))) {
                progress(city, total, done);
            }
        }
    }

    private void progress(CityInfo city, int total, int done) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_PROGRESS)
                .putExtra("extra_city_info", city).putExtra("extra_total_size", total)
                .putExtra("extra_download_size", done));
    }
}
