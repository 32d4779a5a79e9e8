package com.mirora.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirora.CityInfo;
import com.mirora.DownloadCity;
import com.mirora.TigerMapSDK;
import com.mirora.config.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Tells the offline map screen what there is to download, over LocalBroadcastManager.
 * "...city.list": the map-data host's list (or, when the host can't be reached, the copy kept from
 * the last time), every map's top-level cities and provinces with their cities, each city with its
 * size and stored state, as "extra_download_city_list". "...city" with "extra_download_city": that
 * city with its stored state. A city's data lies in {@link #cityDir}: "version.tmp" while it
 * downloads, "version.dat" once complete.
 */
public class MapStatsService extends Service {

    static final String TAG = "MapStatsService";
    public static final String ACTION_CITY_LIST = "action.com.mirora.stats.download.city.list";
    public static final String ACTION_CITY = "action.com.mirora.stats.download.city";
    static final OkHttpClient HTTP = new OkHttpClient();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_CITY_LIST.equals(action)) {
            // The storage may have come or gone since the SDK was set up.
            TigerMapSDK.initDataPath(this);
            new Thread(new Runnable() {
                public void run() {
                    reply(new Intent(ACTION_CITY_LIST + ".complate")
                            .putParcelableArrayListExtra("extra_download_city_list", loadCityList()), startId);
                }
            }).start();
        } else if (ACTION_CITY.equals(action)) {
            DownloadCity city = intent.getParcelableExtra("extra_download_city");
            stat(city);
            reply(new Intent(ACTION_CITY + ".complate").putExtra("extra_download_city", city), startId);
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void reply(Intent intent, int startId) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        stopSelf(startId);
    }

    /** The folder of a city's data: the map's folder (mid) in the SDK's data path, then the city's name. */
    static File cityDir(CityInfo city) {
        return new File(TigerMapSDK.getDataPath(), city.getMid() + "/" + city.getCName());
    }

    private ArrayList<DownloadCity> loadCityList() {
        File copy = new File(TigerMapSDK.getDataPath(), "citylist");
        String text = "[]";
        try (Response response = HTTP.newCall(new Request.Builder().url(AppConfig.getDownloadServer() + "citylist").build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            text = response.body().string();
            copy.getParentFile().mkdirs();
            File part = new File(copy.getPath() + ".part");
            try {
                try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                    sink.writeUtf8(text);
                }
                if (!part.renameTo(copy)) {
                    throw new IOException("rename " + part);
                }
            } catch (IOException e) {
                Log.w(TAG, "storing city list: " + e);
            }
        } catch (IOException e) {
            Log.w(TAG, "city list: " + e);
            if (copy.isFile()) {
                try (BufferedSource source = Okio.buffer(Okio.source(copy))) {
                    text = source.readUtf8();
                } catch (IOException e2) {
                    Log.w(TAG, "stored city list: " + e2);
                }
            }
        }
        ArrayList<DownloadCity> cities = new ArrayList<DownloadCity>();
        try {
            JSONArray entries = new JSONArray(text);
            for (int i = 0; i < entries.length(); i++) {
                cities.add(toCity(entries.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Log.w(TAG, "city list: " + e);
        }
        return cities;
    }

    /** An entry with "cities" is a province holding them; the others are cities. */
    private static DownloadCity toCity(JSONObject entry) throws JSONException {
        JSONArray children = entry.optJSONArray("cities");
        DownloadCity city = new DownloadCity(new CityInfo(entry.getInt("mid"), entry.getInt("id"),
                children == null ? CityInfo.TYPE_CITY : CityInfo.TYPE_PROVINCE, entry.getString("name"),
                entry.optInt("version")));
        city.totalSize = entry.optInt("size");
        for (int i = 0; children != null && i < children.length(); i++) {
            city.childList.add(toCity(children.getJSONObject(i)));
        }
        stat(city);
        return city;
    }

    /**
     * A city's stored state: complete data of the listed version is completed, of an older version
     * may be upgraded; otherwise it is stopped with what a download of the listed version has stored.
     */
    static void stat(DownloadCity city) {
        CityInfo info = city.cityInfo;
        city.state = DownloadCity.STATE_STOPPED;
        city.downloadedSize = 0;
        File[] files = cityDir(info).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName();
            if (name.equals(info.getVersion() + ".tmp")) {
                city.downloadedSize = (int) files[i].length();
            } else if (name.endsWith(".dat")) {
                city.downloadedSize = (int) files[i].length();
                city.state = name.equals(info.getVersion() + ".dat")
                        ? DownloadCity.STATE_COMPLETED : DownloadCity.STATE_CAN_BE_UPGRADE;
                return;
            }
        }
    }
}
