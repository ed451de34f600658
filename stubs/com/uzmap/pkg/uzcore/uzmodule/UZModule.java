/*
 * Stand-in for the APICloud engine's UZModule, the base class of every module. It does the engine's
 * part that the modules rely on: the activity as mContext, activities started for a result,
 * views put into the window, widget:// paths, and answers, events and scripts sent to the page.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

import org.json.JSONObject;

import java.io.File;

public class UZModule {
    protected Activity mContext;
    protected UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
        mContext = (Activity) webView.getContext();
    }

    public Context context() {
        return mContext;
    }

    public Activity getContext() {
        return mContext;
    }

    public void startActivity(Intent intent) {
        mContext.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mWebView.waitForResult(this, requestCode);
        mContext.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** widget:// names the app's widget folder (files/widget); other paths are left as they are. */
    public String makeRealPath(String path) {
        if (path != null && path.startsWith("widget://")) {
            return new File(mContext.getFilesDir(), "widget").getPath() + "/" + path.substring("widget://".length());
        }
        return path;
    }

    public void sendEventToHtml5(String name, JSONObject extra) {
        mWebView.received.add("event: " + name + " " + extra);
    }

    public void execScript(String winName, String frameName, String script) {
        mWebView.received.add("script: " + script);
        mWebView.evaluateJavascript(script, null);
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
        ((ViewGroup) mWebView.getParent()).addView(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    protected void onClean() {
    }

    public void finishApplication() {
        mContext.finishAffinity();
    }

    /** The engine forgets the module: it stops receiving activity results. */
    protected void destroy() {
        mWebView.forget(this);
    }
}
