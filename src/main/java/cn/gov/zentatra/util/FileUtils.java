/*
 * Resolves and creates the app's storage directories, and moves text and HTTP response bodies
 * between streams and files. Directory paths are fixed in static fields when the class loads,
 * using App.getInstance() for the external cache dir, so the application instance must exist
 * before first use. Each getter creates its directory on demand with mkdirs and returns a path
 * ending in a separator. CrashHandler writes crash logs into getCrashDir, and listCrashFiles reads
 * them back. writeResponseToFile streams a download to a path while reporting byte counts through
 * ProgressListener.
 */
package cn.gov.zentatra.util;

import android.os.Environment;

import cn.gov.zentatra.app.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class FileUtils {

    /**
     * Falls back to a fixed path when external storage is not mounted.
     */
    public static final String storageRoot = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)
            ? Environment.getExternalStorageDirectory().getAbsolutePath()
            : "/mnt/sdcard";
    public static final String appDir = storageRoot + "/OneMap/";
    public static final String crashDir = App.getInstance().getExternalCacheDir()+File.separator+"crash"+File.separator;
    public static final String spriteDir = App.getInstance().getExternalCacheDir()+File.separator+"sprite"+File.separator;
    public static final String fontsDir = App.getInstance().getExternalCacheDir()+File.separator+"fonts"+File.separator;
    /**
     * Returns null rather than an empty array if the directory cannot be listed, as File.listFiles
     * does.
     */
    public static File[] listCrashFiles() {
        File dataDir = new File(FileUtils.getCrashDir());
        return dataDir.listFiles();
    }

    /**
     * Creates the directory, including parents, on any call where it is missing, then returns the
     * same constant path.
     */
    public static String getCrashDir() {
        File dirFile = new File(crashDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return crashDir;
    }

    public static String getAppDir() {
        File dirFile = new File(appDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return appDir;
    }
    /**
     * Gives each version its own subfolder, e.g. version "v2" yields fontsDir + "v2/".
     */
    public static String getFontsDir(String version) {
        String dir = fontsDir+version+File.separator;
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dir;
    }
    public static String getSpriteDir(String version) {
        String dir = spriteDir+version+File.separator;
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dir;
    }
    /**
     * Rebuilds the text line by line with '\n' after each line, so \r\n endings become \n and a
     * non-empty file always yields text ending in a newline. A missing file returns an empty
     * string, and a read error returns what was read before it.
     */
    public static String readFileText(File file){
        StringBuilder stringBuilder = new StringBuilder();
        String line="";
        if (file.exists()){
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                while ((line=br.readLine())!=null){ //开始读
                    stringBuilder.append(line);
                    stringBuilder.append('\n');
                }
                br.close();
            } catch ( IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }
    /**
     * Reads the whole body into memory; a null body gives null, and an IOException is rethrown
     * unchecked.
     */
    public static byte[] readBytes(ResponseBody body){
        try {
            return body!=null?body.bytes():null;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Deletes any existing file first so the download starts empty. Returns false for a null body,
     * when the file cannot be created, or on any read or write error.
     */
    public static boolean writeResponseToFile(ResponseBody body, String path, ProgressListener listener) {
        if (body == null) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e1) {
            return false;
        }

        InputStream input = null;
        OutputStream output = null;
        try {
            // The listener is called after every chunk. For a 10,000-byte body of known length,
            // where each read fills the 4 KB buffer, it receives (10000,4096), (10000,8192), then
            // (10000,10000).
            byte[] buff = new byte[1024 * 4];
            long total = 0;
            // This value can be -1 when the length is unknown. It is passed to the listener
            // unchanged, and the end is then reported with the length read.
            long contentLength = body.contentLength();
            input = body.byteStream();
            output = new FileOutputStream(file);
            while (true) {
                int readed = input.read(buff);
                if (readed == -1) {
                    break;
                }
                output.write(buff, 0, readed);
                total += readed;
                if (listener != null) {
                    listener.onProgress(contentLength, total);
                }
            }
            if (listener != null && contentLength < 0) {
                listener.onProgress(total, total);
            }
            // Closing here on success and again in finally is harmless, since a second close on
            // these streams does nothing.
            output.flush();
            input.close();
            output.close();
            return true;
        } catch (IOException e) {
            // A partial file would be taken for a finished one.
            file.delete();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {

                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {

                }
            }
        }
        return false;

    }
    /**
     * Invoked on the thread doing the copy, with the expected total first and bytes written so far
     * second.
     */
    public interface ProgressListener {
        void onProgress(long total, long progress);
    }
}
