/*
 * Switches status bar text between dark and light by toggling one system UI flag on the decor
 * view.
 */
package com.jalnorio.webkit.baselib.utils;

import android.app.Activity;
import android.view.View;

/**
 * 状态栏
 */
public class BarUtils {
    /** dark 为 true 时状态栏文字为深色 */
    public static void setStatusBarLightMode(Activity activity, boolean dark) {
        // A null activity is ignored.
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // The current flags are read first so that other system UI flags survive the change.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
