/*
 * Sends form-encoded POST requests with a shared OkHttp client and delivers every outcome to a
 * StringCallback on the main thread. The response body is read on OkHttp's worker thread, then
 * ThreadManager posts onResponse or onError. The id argument is always 0.
 */
package com.jalnorio.webkit.baselib.utils;

import com.jalnorio.webkit.baselib.manager.ThreadManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求，结果回到主线程
 */
public class HttpUtil {
    /**
     * Shared so that every request reuses one client and its connection pool.
     */
    public static OkHttpClient okHttpClient = new OkHttpClient();

    public static void OkPost(String url, Map<String, String> params, final StringCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null map values are sent as empty strings; a null map posts an empty form.
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        final Request request;
        try {
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (final IllegalArgumentException e) {
            ThreadManager.postTaskToUIHandler(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, e, 0);
                }
            });
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                final int code = response.code();
                // Read here, off the main thread; string() also closes the body.
                final String text = response.body().string();
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        // Only 2xx counts as success: a 404 reaches onError with an IOException
                        // naming code 404.
                        if (code >= 200 && code < 300) {
                            callback.onResponse(text, 0);
                        } else {
                            callback.onError(call, new IOException("request failed, response's code is : " + code), 0);
                        }
                    }
                });
            }
        });
    }
}
