package com.mirora;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The map SDK's entry: its options, its zoom bounds and where the offline city data lies
 * (external storage, under the options' relative path, a folder a map (mid) and in it one a city).
 */
public class TigerMapSDK {

    private static MapOption mapOption = new MapOption();
    private static String dataPath;
    private static boolean close3D;

    public static void setMapOption(MapOption option) {
        mapOption = option;
    }

    public static void initialize(Context context) {
        initDataPath(context);
    }

    public static void setZoomBound(int lower, int upper) {
        mapOption.zoomLowerBound = lower;
        mapOption.zoomUpperBound = upper;
    }

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Points the data path at external storage, or at the app's own files when there is none. */
    public static void initDataPath(Context context) {
        File root = hasExternalStorage() ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        dataPath = new File(root, mapOption.mapRelativePath).getAbsolutePath() + "/";
    }

    /** The folder of the offline city data, ending in "/"; null until initialised. */
    public static String getDataPath() {
        return dataPath;
    }

    /** Deletes a city's stored data (its folder in its map's folder under the data path). */
    public static void removeCityData(int mid, String name) {
        if (dataPath != null && name != null && !name.isEmpty()) {
            delete(new File(dataPath, mid + "/" + name));
        }
    }

    public static boolean isClose3D() {
        return close3D;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
