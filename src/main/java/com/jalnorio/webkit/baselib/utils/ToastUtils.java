/*
 * Shows toasts through the application context, with an optional position that applies to every
 * later toast.
 */
package com.jalnorio.webkit.baselib.utils;

import android.widget.Toast;

import com.jalnorio.webkit.baselib.constant.BaseConstants;

/**
 * 提示（使用应用上下文）
 */
public class ToastUtils {
    /**
     * -1 means no position has been set, which leaves the system default placement.
     */
    private static int gravity = -1, xOffset, yOffset;

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(String text, int duration) {
        // BaseConstants.mContext must be set before the first toast.
        Toast toast = Toast.makeText(BaseConstants.mContext, text, duration);
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        toast.show();
    }
}
