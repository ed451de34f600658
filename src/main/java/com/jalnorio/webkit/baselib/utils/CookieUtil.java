/*
 * Reads and clears cookies in the shared WebView cookie store.
 */
package com.jalnorio.webkit.baselib.utils;

import android.content.Context;
import android.webkit.CookieManager;

public class CookieUtil {
    public static String getCookie(Context context, String url) {
        // Returns null when no cookie matches url.
        return CookieManager.getInstance().getCookie(url);
    }

    public static void removeCookie(Context context) {
        // Removal runs asynchronously with no callback; flush then persists the store to disk.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }
}
