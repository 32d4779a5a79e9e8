package cn.gov.zentatra.startup;

import android.content.Context;

import cn.gov.zentatra.utility.AppPaths;

import java.io.File;

/** Prepares what the older data layer needs before first use: its folders on shared storage. */
public class SdkInit {

    public static void init(Context context) {
        new File(AppPaths.databaseDir).mkdirs();
    }
}
