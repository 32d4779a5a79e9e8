/*
 * Adapts Glide to the picture-selector library's ImageEngine, so its screens load thumbnails and
 * full images through Glide. Every method first checks that the context can still take a request
 * and returns silently if not. Otherwise it builds a Glide request bound to that context's
 * lifecycle. One instance is shared through a lazily loaded holder class.
 */
package cn.gov.zentatra.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import cn.gov.zentatra.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

public class GlideImageEngine implements ImageEngine {

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param url       加载资源地址
     * @param imageView 承载ImageView
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Glide.with throws for a destroyed activity, so the request is skipped whenever the
        // helper rejects the context.
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param url       加载资源地址
     * @param imageView 承载ImageView
     * @param maxWidth  ImageView 最大宽
     * @param maxHeight ImageView 最大高
     */
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // override fixes the decode size to the given bounds instead of the view's measured size.
        Glide.with(context)
                .load(url)
                .override(maxWidth, maxHeight)
                .into(imageView);
    }

    /**
     * 加载相册目录封面
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 承载ImageView
     */
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Targets 180x180, and sizeMultiplier 0.5 halves that to 90x90 before the center crop and
        // 8 px rounded corners are applied in that order.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    /**
     * 加载图片列表图片
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 承载ImageView
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Grid cells decode at 200x200 with a center crop and show the placeholder until the image
        // arrives.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }


    @Override
    public void pauseRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Paused loads for this context stay held until resumeRequests is called with a context
        // that maps to the same request manager.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).resumeRequests();
    }

    /**
     * The JVM initializes InstanceHolder only on the first getInstance call, so the instance is
     * created lazily and only once, without explicit locking.
     */
    private GlideImageEngine() {
    }

    private static final class InstanceHolder {
        private static final GlideImageEngine INSTANCE = new GlideImageEngine();
    }

    public static GlideImageEngine getInstance() {
        return GlideImageEngine.InstanceHolder.INSTANCE;
    }
}
