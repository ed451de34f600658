/*
 * Shows one WebView page with JavaScript enabled, loading a URL taken from the "WEB_INFO"
 * argument. While its view exists, it listens for the REFRESH_WEB_BROADCAST action. It reloads
 * only when the broadcast's web_url extra equals the URL this fragment first loaded. The receiver
 * registered in onCreateView is unregistered in onDestroyView.
 */
package com.jalnorio.webkit.wtymainframekit.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnorio.webkit.wtymainframekit.bean.NativeWebPageBean;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.utils.DataFactory;

/**
 * 应用内网页："WEB_INFO" 是 NativeWebPageBean 的 JSON，或者就是网页地址；
 * 显示期间收到 refreshWebKit 的广播（web_url 为本页地址）时重新加载
 */
public class SecondBrowserFragment extends Fragment {
    /**
     * Held so onDestroyView can unregister the same receiver that onCreateView registered.
     */
    private BroadcastReceiver refreshReceiver;

    public static SecondBrowserFragment getInstance(Bundle bundle) {
        SecondBrowserFragment fragment = new SecondBrowserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String info = getArguments().getString("WEB_INFO");
        // If the string does not parse into a NativeWebPageBean (null result), the raw string
        // itself is used as the URL below.
        NativeWebPageBean bean = (NativeWebPageBean) DataFactory.getInstanceByJson(NativeWebPageBean.class, info);
        final WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        final String url = bean != null ? bean.getWebURL() : info;
        webView.loadUrl(url);
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Compares against the initially loaded URL. After the user navigates elsewhere, a
                // broadcast for the original URL still reloads whatever page is now shown.
                if (TextUtils.equals(url, intent.getStringExtra("web_url"))) {
                    webView.reload();
                }
            }
        };
        getActivity().registerReceiver(refreshReceiver, new IntentFilter(ConstantConfig.REFRESH_WEB_BROADCAST));
        return webView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView; each onCreateView registers a new receiver.
        getActivity().unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }
}
