package com.jalnorio.webkit.wtymainframekit.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnorio.webkit.wtymainframekit.bean.NativeWebPageBean;
import com.jalnorio.webkit.wtymainframekit.utils.DataFactory;

/**
 * 应用内网页："WEB_INFO" 是 NativeWebPageBean 的 JSON，或者就是网页地址
 */
public class SecondBrowserFragment extends Fragment {
    public static SecondBrowserFragment getInstance(Bundle bundle) {
        SecondBrowserFragment fragment = new SecondBrowserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String info = getArguments().getString("WEB_INFO");
        NativeWebPageBean bean = (NativeWebPageBean) DataFactory.getInstanceByJson(NativeWebPageBean.class, info);
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(bean != null ? bean.getWebURL() : info);
        return webView;
    }
}
