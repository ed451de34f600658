/*
 * A lazily created singleton holding the current UZModuleListener that screens report events to.
 * It also has helpers to tint a drawable resource with a color string.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.jalnorio.webkit.wtymainframekit.i.UZModuleListener;

/**
 * 把各界面的事件交给当前的主模块
 */
public class Tools {
    private static Tools instance;
    public UZModuleListener listener;

    public static Tools getInstance() {
        if (instance == null) {
            instance = new Tools();
        }
        return instance;
    }

    public void setUZModuleListener(UZModuleListener listener) {
        this.listener = listener;
    }

    /** 着色后的图片 */
    public Drawable getAlphaBitmap(Context context, int resId, String color) {
        // mutate gives this drawable its own state, so the color filter does not tint other uses
        // of the same resource.
        Drawable drawable = context.getResources().getDrawable(resId).mutate();
        if (!TextUtils.isEmpty(color)) {
            // SRC_IN keeps the image's alpha and replaces its colors, so "#FF0000" yields a red
            // silhouette.
            drawable.setColorFilter(getColorResource(color), PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }

    public int getColorResource(String color) {
        // parseColor accepts #RRGGBB, #AARRGGBB and some color names; any other string throws
        // IllegalArgumentException.
        return Color.parseColor(color);
    }
}
