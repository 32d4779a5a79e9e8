/*
 * Opens the PictureSelector camera or a single-image gallery with compression, and hands the
 * picked files back to a WebView file-chooser callback as FileProvider content URIs. While the
 * gallery handles permissions, a text panel explaining the request is added below the picker's
 * title bar and later removed by its tag. deliverSelectedFiles reads each chosen item's compressed
 * path from the result Intent, so it depends on the compress engine set when opening.
 * cancelFileChooser answers the callback with null instead.
 */
package cn.gov.zentatra.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import cn.gov.zentatra.R;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.permissions.PermissionConfig;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.widget.MediumBoldTextView;

import compress.ImageCompressEngine;

import java.io.File;
import java.util.ArrayList;

public class PictureHelper {

    /**
     * Captures an image with the camera, compresses it with ImageCompressEngine, and returns the
     * result to the caller under requestCode through forResultActivity.
     */
    public static void openCamera2(Context context, int requestCode) {
        PictureSelector.create(context)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new ImageCompressEngine())
                .forResultActivity(requestCode);
    }

    /**
     * A gallery of images with full-screen preview and zoom, where one tap returns the single
     * allowed image; the camera entry and GIFs are hidden. The two listeners below supply the
     * explanation panel and answer the library's permission queries.
     */
    public static void openGallery2(Context context, int requestCode) {
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setCompressEngine(new ImageCompressEngine())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideImageEngine.getInstance())
                .isPageSyncAlbumCount(true)
                .isDisplayTimeAxis(true)
                .isOriginalControl(true)
                .isDisplayCamera(false)
                .isFastSlidingSelect(true)
                .isPreviewFullScreenMode(true)
                .isPreviewZoomEffect(true)
                .isPreviewImage(true)
                .isMaxSelectEnabledMask(true)
                .isDirectReturnSingle(true)
                .setMaxSelectNum(1)
                .setPermissionDescriptionListener(createPermissionExplainListener())
                .setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
                    // Always answers true, so the library is told that every requested permission
                    // is already held.
                    @Override
                    public boolean hasPermissions(Fragment fragment, String[] permissionArray) {
                        return true;
                    }

                    @Override
                    public void requestPermission(Fragment fragment, String[] permissionArray,
                                                  OnRequestPermissionListener call) {
                        // Above API 33 it passes the partial-access and full image permissions to
                        // call with true, and on API 33 only READ_MEDIA_IMAGES. Below 33, call is
                        // never invoked.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                            call.onCall(new String[]{
                                    "android.permission.READ_MEDIA_VISUAL_USER_SELECTED", // 部分权限
                                    "android.permission.READ_MEDIA_IMAGES"},  // 相册
                                    true);
                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                            // Android 13 Api33
                            call.onCall(new String[]{"android.permission.READ_MEDIA_IMAGES"}, true);
                        }
                    }
                })
                .isGif(false)
                .setFilterMaxFileSize(20480)
                .forResult(requestCode);
    }

    /**
     * 创建权限说明监听器
     *
     * @return OnPermissionDescriptionListener
     */
    private static OnPermissionDescriptionListener createPermissionExplainListener() {
        return new PermissionExplainListener();
    }

    /**
     * onPermissionDescription adds the panel and onDismiss removes it. Both use the fragment's
     * root view, which must already exist, since requireView throws otherwise.
     */
    private static class PermissionExplainListener implements OnPermissionDescriptionListener {
        @Override
        public void onPermissionDescription(Fragment fragment, String[] permissionArray) {
            View contentView = fragment.requireView();
            if (contentView instanceof ViewGroup) {
                addExplainView((ViewGroup) contentView, permissionArray);
            }
        }

        @Override
        public void onDismiss(Fragment fragment) {
            // 权限说明view移除
            removeExplainView((ViewGroup) fragment.requireView());
        }
    }

    /**
     * 添加权限说明view
     *
     * @param viewGroup       ViewGroup
     * @param permissionArray 权限
     */
    private static void addExplainView(ViewGroup viewGroup, String[] permissionArray) {
        // Sizes are given in dp and converted to pixels: 10 for horizontal padding, 15 for
        // vertical padding and the side margins.
        int padding10 = DensityUtil.dip2px(viewGroup.getContext(), 10);
        int padding15 = DensityUtil.dip2px(viewGroup.getContext(), 15);

        MediumBoldTextView explainView = new MediumBoldTextView(viewGroup.getContext());
        // 设置唯一Tag,用于移除
        explainView.setTag("TAG_EXPLAIN_VIEW");
        explainView.setTextSize(15);
        explainView.setTextColor(Color.parseColor("#2b2c2c"));
        explainView.setPadding(padding10, padding15, padding10, padding15);

        String allExplain;
        String title;                  // 开头title
        String body;                   // 一句话说明

        // Only the first permission decides the text. It is the camera text when that permission
        // equals the library's first camera permission, and the storage text for anything else. An
        // empty array throws here.
        if (TextUtils.equals(permissionArray[0], PermissionConfig.CAMERA[0])) {
            title = "相机权限使用说明\n";
            body = "\n用于纠错、个人信息拍照上传。";
        } else {
            title = "存储权限使用说明\n";
            body = "\n允许访问您的相册，以便选择照片，用于上传图片使用。";
        }

        // 标题部分的长度
        int titleLength = title.length();
        allExplain = title + body;
        SpannableStringBuilder spannable = new SpannableStringBuilder(allExplain);
        // Both spans cover the range from 0 to titleLength, which is the title and its newline.
        // That part is drawn at 16dp in the dark colour, while the body keeps the view's 15sp
        // size.
        spannable.setSpan(
                new AbsoluteSizeSpan(DensityUtil.dip2px(viewGroup.getContext(), 16)),
                0,
                titleLength,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        spannable.setSpan(
                new ForegroundColorSpan(0xff2b2c2c),
                0,
                titleLength,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );

        explainView.setText(spannable);
        explainView.setBackground(ContextCompat.getDrawable(viewGroup.getContext(), R.drawable.ps_demo_permission_desc_bg));

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The panel is anchored below the title_bar view and aligned to the parent's left edge,
        // with 15dp side margins. These constraints act only when viewGroup is a ConstraintLayout.
        layoutParams.topToBottom = R.id.title_bar;
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.leftMargin = padding15;
        layoutParams.rightMargin = padding15;

        viewGroup.addView(explainView, layoutParams);
    }

    /**
     * 移除权限说明view
     *
     * @param container 父容器
     */
    private static void removeExplainView(ViewGroup container) {
        // Looks up the same tag string set in addExplainView, so the two strings must change
        // together.
        View explainView = container.findViewWithTag("TAG_EXPLAIN_VIEW");
        container.removeView(explainView);
    }

    public static void cancelFileChooser(ValueCallback<Uri[]> filePathCallback) {
        if (filePathCallback != null) {
            //回调空结果给WebView
            filePathCallback.onReceiveValue(null);
        }
    }

    /**
     * Each selected item must carry a compressed path, because new File(null) throws. URIs keep
     * the selection order, and an empty selection delivers an empty array rather than null.
     */
    public static void deliverSelectedFiles(Context context, Intent data, ValueCallback<Uri[]> filePathCallback) {
        ArrayList<LocalMedia> select = PictureSelector.obtainSelectorList(data);
        ArrayList<Uri> uriList = new ArrayList<>();
        for (LocalMedia media : select) {
            uriList.add(getFileUri(context, media.getCompressPath()));
        }
        //回调压缩后的文件给WebView
        Uri[] results = uriList.toArray(new Uri[uriList.size()]);
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(results);
        }
    }

    /**
     * 文件路径转Uri
     */
    private static Uri getFileUri(Context context, String path) {
        // The authority must match a FileProvider declared in the app manifest, and the file must
        // lie under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, "cn.gov.zentatra.fileprovider", new File(path));
    }
}
