/*
 * Shows the URL from the "link" extra in a full-screen WebView with JavaScript enabled, and stays
 * registered with ActivityCollector while alive.
 */
package com.jalnorio.webkit.wtymainframekit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnorio.webkit.wtymainframekit.controller.ActivityCollector;

/**
 * 网页界面：显示 extra "link"
 */
public class CommonModuleAc extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("link"));
        setContentView(webView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        ActivityCollector.removeActivity(this);
    }
}
