package com.jalnorio.webkit.wtymainframekit.view;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * 网页表单
 */
public class JalnorioFormView extends RelativeLayout {
    public JalnorioFormView(Activity activity) {
        super(activity);
    }

    public void setDataAndShow(double w, double h, String urlOrData) {
    }

    public void setGlobalLayoutListener(boolean hide) {
    }
}
