/*
 * Fragment base that inflates its layout on each onCreateView call and keeps the result in
 * rootView for subclasses.
 */
package com.jalnorio.webkit.baselib.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面基类：rootView 由 getContentLayout() 生成
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Null until onCreateView runs.
     */
    protected View rootView;

    public abstract int getContentLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // container only supplies layout params.
        rootView = inflater.inflate(getContentLayout(), container, false);
        return rootView;
    }
}
