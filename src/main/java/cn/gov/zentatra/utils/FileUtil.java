package cn.gov.zentatra.utils;

import java.io.File;

public class FileUtil {

    /** Deletes the file of that name in dir; false when there was none or it could not go. */
    public static boolean deleteFile(String dir, String name) {
        return new File(dir, name).delete();
    }
}
