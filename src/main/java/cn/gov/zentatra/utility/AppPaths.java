package cn.gov.zentatra.utility;

import cn.gov.zentatra.util.FileUtils;

/**
 * The app's folders on shared storage, each absolute and ending in "/".
 */
public class AppPaths {
    /** The app's own folder (util.FileUtils' app folder, made when first read). */
    public static final String DATA_DIR = FileUtils.getAppDir();
    public static final String databaseDir = DATA_DIR + "database/";
}
