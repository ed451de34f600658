/*
 * Reads the top safe inset, in pixels, of the display cutout, or 0 when there is none.
 */
package com.jalnorio.webkit.baselib.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * 刘海屏高度
 */
public class AndroidLiuHaiUtils {
    public static int getNotchScreenHeight(Activity activity) {
        // Display cutouts exist only from API 28.
        if (activity == null || Build.VERSION.SDK_INT < 28) {
            return 0;
        }
        // Root insets are null until the decor view is attached, so calls made before that return
        // 0.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
