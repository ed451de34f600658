package com.jalnorio.webkit.wtymainframekit.utils;

import android.widget.ImageView;

/**
 * 图片加载
 */
public class ImageLoaderUtil {
    public static void showImage(ImageView imageView, String url, int placeholder) {
        imageView.setImageResource(placeholder);
    }
}
