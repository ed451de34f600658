/*
 * Builds a bottom tab bar from the BasicConfigBean list in the "info" argument, one inflated tab
 * per entry, and tracks the selected index. refresh repaints every tab: the selected one gets its
 * selected icon and the theme color, the others their normal icon and gray. A placeholder mipmap
 * is used when an icon file is missing. A tap updates the selection, repaints if the view exists,
 * and reports the old and new index to SelectInterFace, which must be set before any selection.
 * getInstance reuses the last instance while it receives the same Bundle object.
 */
package com.jalnorio.webkit.wtymainframekit.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.R;
import com.jalnorio.webkit.wtymainframekit.bean.BasicConfigBean;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * 底部标签栏：参数 "info" 的每一项一个标签，图标取自文件，没有时用占位图
 */
public class TabBar extends Fragment {
    /**
     * A single cached instance per process; a call to getInstance with a different Bundle replaces
     * it.
     */
    private static TabBar last;
    private SelectInterFace selectInterFace;
    /**
     * Index of the selected tab. It may be set through setDefaultSelect before the view exists and
     * then takes effect on the first refresh.
     */
    private int select;
    private LinearLayout bar;

    public interface SelectInterFace {
        void select(int lastDefaultSelect, int position);
    }

    /** 同一个 Bundle 得到同一个实例：配置好的实例就是 ScreenManager 压入的那个 */
    public static TabBar getInstance(Bundle bundle) {
        // Compares Bundle references, not contents, so an equal but new Bundle still yields a new
        // TabBar.
        if (last == null || last.getArguments() != bundle) {
            last = new TabBar();
            last.setArguments(bundle);
        }
        return last;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bar = new LinearLayout(getActivity());
        bar.setBackgroundColor(Color.WHITE);
        bar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (52 * getResources().getDisplayMetrics().density), Gravity.BOTTOM));
        ArrayList<BasicConfigBean> items = getArguments().getParcelableArrayList("info");
        for (int i = 0; i < items.size(); i++) {
            // Copied to a final local because the lambda cannot capture the changing loop
            // variable.
            final int position = i;
            View tab = inflater.inflate(R.layout.mo_wtymainframekit_tab_bottom_layout, bar, false);
            ((TextView) tab.findViewById(R.id.tv_tab)).setText(items.get(i).getTabName());
            tab.setOnClickListener(v -> select(position));
            bar.addView(tab);
        }
        refresh();
        return bar;
    }

    private void refresh() {
        ArrayList<BasicConfigBean> items = getArguments().getParcelableArrayList("info");
        // An empty configured theme falls back to the base library's default color string.
        String theme = TextUtils.isEmpty(ConstantConfig.THEMECOLOR_STRING) ? BaseConstants.THEMECOLOR_STRING_Default : ConstantConfig.THEMECOLOR_STRING;
        for (int i = 0; i < bar.getChildCount(); i++) {
            boolean selected = i == select;
            // Child index i matches item i because each tab was added in item order.
            String path = selected ? items.get(i).getSelectIamgeUrl() : items.get(i).getImageUrl();
            // A path that is not on disk falls back to the bundled select or normal placeholder.
            Drawable icon = new File(path).exists() ? Drawable.createFromPath(path) : getResources().getDrawable(
                    selected ? R.mipmap.mo_wtymainframekit_tab_select : R.mipmap.mo_wtymainframekit_tab_normal);
            ((ImageView) bar.getChildAt(i).findViewById(R.id.iv_tab)).setImageDrawable(icon);
            ((TextView) bar.getChildAt(i).findViewById(R.id.tv_tab)).setTextColor(selected ? Color.parseColor(theme) : Color.GRAY);
        }
    }

    private void select(int position) {
        int lastSelect = select;
        select = position;
        if (bar != null) {
            refresh();
        }
        // Reports even before the view exists; lastSelect lets the receiver switch away from the
        // previous page.
        selectInterFace.select(lastSelect, position);
    }

    /**
     * Only stores the index, with no repaint or notification. A non-numeric value keeps the
     * previous selection.
     */
    public void setDefaultSelect(String index) {
        try {
            select = Integer.parseInt(index);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike setDefaultSelect, this goes through select, so it repaints and notifies. A
     * non-numeric value throws NumberFormatException.
     */
    public void setDefaultSelectNew(String index) {
        select(Integer.parseInt(index));
    }

    public void setVisable(boolean visible) {
        // Does nothing before onCreateView or after the view is destroyed.
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSelectInterface(SelectInterFace selectInterFace) {
        this.selectInterFace = selectInterFace;
    }
}
