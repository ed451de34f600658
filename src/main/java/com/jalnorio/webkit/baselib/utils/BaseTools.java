/*
 * Lazily created singleton that holds one back-key handler and a helper that loads an image
 * resource by name and tints it.
 */
package com.jalnorio.webkit.baselib.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.jalnorio.webkit.baselib.i.KeyBackEventHandler;

public class BaseTools {
    private static BaseTools instance;
    public KeyBackEventHandler keyBackEventHandler;

    public static BaseTools getInstance() {
        if (instance == null) {
            instance = new BaseTools();
        }
        return instance;
    }

    public void setKeyBackEventHandler(KeyBackEventHandler keyBackEventHandler) {
        this.keyBackEventHandler = keyBackEventHandler;
    }

    /** 按名称取图片并着色 */
    public Drawable getAlphaBitmap(Context context, String resName, String color) {
        int id = context.getResources().getIdentifier(resName, "mipmap", context.getPackageName());
        // A mipmap wins when both folders hold the name; if neither does, id stays 0 and
        // getDrawable throws Resources.NotFoundException.
        if (id == 0) {
            id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        }
        // mutate keeps the tint from spreading to other drawables loaded from the same resource.
        Drawable drawable = context.getResources().getDrawable(id).mutate();
        if (!TextUtils.isEmpty(color)) {
            // SRC_IN keeps the image's alpha shape and paints it fully in the given color; a color
            // that parseColor rejects throws IllegalArgumentException.
            drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }
}
