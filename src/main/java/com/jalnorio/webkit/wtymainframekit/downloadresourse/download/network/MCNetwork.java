/*
 * Reads the active network from ConnectivityManager to tell whether any connection is up and
 * whether that connection is Wi-Fi.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class MCNetwork {
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or no network is active; both checks below then
        // return false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean checkedNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiContected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
