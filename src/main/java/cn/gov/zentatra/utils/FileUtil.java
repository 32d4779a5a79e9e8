package cn.gov.zentatra.utils;

import java.io.File;

/** File helpers of the older version. */
public class FileUtil {

    /** Deletes the file of that name in the folder; false if there was none or it could not be deleted. */
    public static boolean deleteFile(String dir, String name) {
        return new File(dir, name).delete();
    }
}
