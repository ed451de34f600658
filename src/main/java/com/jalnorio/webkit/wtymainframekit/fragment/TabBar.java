package com.jalnorio.webkit.wtymainframekit.fragment;

import android.app.Fragment;
import android.os.Bundle;

/**
 * 底部标签栏
 */
public class TabBar extends Fragment {
    public interface SelectInterFace {
        void select(int lastDefaultSelect, int position);
    }

    public static TabBar getInstance(Bundle bundle) {
        TabBar tabBar = new TabBar();
        tabBar.setArguments(bundle);
        return tabBar;
    }

    public void setDefaultSelect(String index) {
    }

    public void setDefaultSelectNew(String index) {
    }

    public void setVisable(boolean visible) {
    }

    public void setSelectInterface(SelectInterFace selectInterFace) {
    }
}
