/*
 * Checks for an app update. getInstance sends an asynchronous GET to ConstantConfig.DOWNURL,
 * parses the JSON reply, and compares its versionCode with the installed package's. When the
 * server's is higher, it posts an AlertDialog to the UI thread offering to open the reply's url.
 * Network, parse and package errors are only logged, and the returned instance holds no state.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalnorio.webkit.baselib.manager.ThreadManager;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新检查：ConstantConfig.DOWNURL 答 {"versionCode", "versionName", "url"}，
 * versionCode 大于本应用的时提示下载新版本
 */
public class CheckedUpgrade {
    public static CheckedUpgrade getInstance(final Context context) {
        // enqueue runs the call on OkHttp's background threads, so this method returns before any
        // answer arrives.
        new OkHttpClient().newCall(new Request.Builder().url(ConstantConfig.DOWNURL).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("CheckedUpgrade", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final JSONObject version = new JSONObject(response.body().string());
                    int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    // getInt throws if versionCode is missing or not numeric, and the catch below
                    // logs it. Server 12 against installed 11 shows the dialog; 11 or lower does
                    // nothing.
                    if (version.getInt("versionCode") > current) {
                        // This callback runs off the main thread, so the dialog is built and shown
                        // through the UI handler. An AlertDialog needs an Activity context that is
                        // still showing at that moment.
                        ThreadManager.postTaskToUIHandler(() -> new AlertDialog.Builder(context)
                                .setTitle("发现新版本 " + version.optString("versionName"))
                                .setPositiveButton("立即更新", (dialog, which) -> context.startActivity(
                                        new Intent(Intent.ACTION_VIEW, Uri.parse(version.optString("url")))))
                                .setNegativeButton("以后再说", null)
                                .show());
                    }
                } catch (Exception e) {
                    LogUtil.e("CheckedUpgrade", e.toString());
                }
            }
        });
        return new CheckedUpgrade();
    }
}
