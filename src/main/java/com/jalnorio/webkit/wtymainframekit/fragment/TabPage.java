/*
 * A simple page for one tab: a centered dark-gray title on white, taken from the "title" argument.
 * getInstance stores the Bundle as fragment arguments, which the framework keeps when it
 * re-creates the fragment.
 */
package com.jalnorio.webkit.wtymainframekit.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * TabMain 的一页：显示本页标题（参数 "title"）
 */
public class TabPage extends Fragment {
    public static TabPage getInstance(Bundle bundle) {
        TabPage page = new TabPage();
        page.setArguments(bundle);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(getActivity());
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.DKGRAY);
        title.setBackgroundColor(Color.WHITE);
        title.setText(getArguments().getString("title"));
        return title;
    }
}
