package com.jalnorio.webkit.wtymainframekit.fragment;

import android.app.Fragment;
import android.os.Bundle;

/**
 * 应用内网页
 */
public class SecondBrowserFragment extends Fragment {
    public static SecondBrowserFragment getInstance(Bundle bundle) {
        SecondBrowserFragment fragment = new SecondBrowserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
