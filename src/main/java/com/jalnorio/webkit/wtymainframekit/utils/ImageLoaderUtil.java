/*
 * Shows an image in an ImageView. The placeholder is set at once. A string not starting with
 * "http" is decoded as a local file path; an http(s) URL is fetched with the shared OkHttp client
 * and decoded off the main thread. The view's tag holds the last requested URL, so a late download
 * for a reused view is dropped on the UI thread.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.jalnorio.webkit.baselib.manager.ThreadManager;
import com.jalnorio.webkit.baselib.utils.HttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片加载：先显示占位图，本地文件直接解码，网络图片下载后显示
 */
public class ImageLoaderUtil {
    public static void showImage(final ImageView imageView, final String url, int placeholder) {
        imageView.setImageResource(placeholder);
        // Set before any early return, so a later null or local request also invalidates a
        // download still in flight.
        imageView.setTag(url);
        if (url == null || url.isEmpty()) {
            return;
        }
        // https also starts with "http", so both schemes go to the network branch.
        if (!url.startsWith("http")) {
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            return;
        }
        // HttpUrl.parse returns null for a malformed URL, which leaves the placeholder in place.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return;
        }
        HttpUtil.okHttpClient.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("ImageLoaderUtil", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // decodeStream returns null for a body that is not an image; the UI task skips
                // that case.
                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        // 行被复用时只显示最后一次请求的图片
                        if (bitmap != null && url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
