/*
 * Launches Android's camera or image picker and, when obtainSelectorList reads the outcome,
 * returns it as at most one LocalMedia. The engine and camera file of a request wait in static
 * fields until then, so a second request replaces one not yet read.
 */
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.engine.CompressEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for PictureSelector (not served here). The camera and the gallery are Android's own
 * (ACTION_IMAGE_CAPTURE into a cache file, ACTION_GET_CONTENT for an image); the picked picture is
 * copied to the cache, and the compress engine that was set runs on it when the result is read.
 */
public final class PictureSelector {
    private static String pendingCameraPath;
    private static CompressEngine pendingEngine;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector((Activity) context);
    }

    /**
     * The mime type is ignored and a still photo is always taken, whereas PictureSelector's camera
     * records video when given a video type.
     */
    public CameraModel openCamera(int mimeType) {
        return new CameraModel(activity);
    }

    public GalleryModel openGallery(int mimeType) {
        return new GalleryModel(activity);
    }

    /** The pictures a finished camera or gallery request produced, compressed by the engine set on it. */
    public static ArrayList<LocalMedia> obtainSelectorList(Intent data) {
        ArrayList<LocalMedia> list = new ArrayList<>();
        String path = pendingCameraPath;
        pendingCameraPath = null;
        if (data != null && data.getData() != null) {
            path = copyToCache(data.getData());
        }
        if (path == null || !new File(path).isFile()) {
            return list;
        }
        LocalMedia media = new LocalMedia();
        media.setRealPath(path);
        list.add(media);
        if (pendingEngine != null) {
            // The engine's callback is dropped, so a compressPath counts only if the engine sets
            // it before onStartCompress returns; PictureSelector passes the list on only once the
            // engine calls back.
            pendingEngine.onStartCompress(appContext, list, result -> { });
        }
        return list;
    }

    private static Context appContext;

    private static String copyToCache(Uri uri) {
        File out = new File(appContext.getExternalCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** What a camera or gallery request keeps until its result is read. */
    abstract static class Request<T extends Request<T>> {
        final Activity activity;
        private CompressEngine engine;

        Request(Activity activity) {
            this.activity = activity;
        }

        @SuppressWarnings("unchecked")
        public T setCompressEngine(CompressEngine engine) {
            this.engine = engine;
            return (T) this;
        }

        void start(Intent intent, int requestCode, String cameraPath) {
            appContext = activity.getApplicationContext();
            pendingEngine = engine;
            pendingCameraPath = cameraPath;
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The camera request. */
    public static class CameraModel extends Request<CameraModel> {
        CameraModel(Activity activity) {
            super(activity);
        }

        public void forResultActivity(int requestCode) {
            File file = new File(activity.getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), requestCode, file.getAbsolutePath());
        }
    }

    /** The gallery request; its display settings have no effect on Android's own picker. */
    public static class GalleryModel extends Request<GalleryModel> {
        GalleryModel(Activity activity) {
            super(activity);
        }

        public GalleryModel setSelectorUIStyle(PictureSelectorStyle style) {
            return this;
        }

        public GalleryModel setImageEngine(ImageEngine engine) {
            return this;
        }

        public GalleryModel isPageSyncAlbumCount(boolean value) {
            return this;
        }

        public GalleryModel isDisplayTimeAxis(boolean value) {
            return this;
        }

        public GalleryModel isOriginalControl(boolean value) {
            return this;
        }

        public GalleryModel isDisplayCamera(boolean value) {
            return this;
        }

        public GalleryModel isFastSlidingSelect(boolean value) {
            return this;
        }

        public GalleryModel isPreviewFullScreenMode(boolean value) {
            return this;
        }

        public GalleryModel isPreviewZoomEffect(boolean value) {
            return this;
        }

        public GalleryModel isPreviewImage(boolean value) {
            return this;
        }

        public GalleryModel isMaxSelectEnabledMask(boolean value) {
            return this;
        }

        public GalleryModel isDirectReturnSingle(boolean value) {
            return this;
        }

        /**
         * The count is ignored and one image comes back, unlike PictureSelector, which lets up to
         * this many be picked.
         */
        public GalleryModel setMaxSelectNum(int value) {
            return this;
        }

        public GalleryModel setPermissionDescriptionListener(OnPermissionDescriptionListener listener) {
            return this;
        }

        public GalleryModel setPermissionsInterceptListener(OnPermissionsInterceptListener listener) {
            return this;
        }

        public GalleryModel isGif(boolean value) {
            return this;
        }

        public GalleryModel setFilterMaxFileSize(long kb) {
            return this;
        }

        public void forResult(int requestCode) {
            start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode, null);
        }
    }
}
