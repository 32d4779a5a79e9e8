package com.luck.picture.lib.utils;

import android.content.Context;

/** Stand-in for PictureSelector (not served here): dp to pixels. */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
