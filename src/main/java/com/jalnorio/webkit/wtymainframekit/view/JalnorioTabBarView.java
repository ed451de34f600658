/*
 * Marks a child selected only when index equals that child's position written as a decimal string;
 * every other child is deselected, and an index that matches nothing deselects all.
 */
package com.jalnorio.webkit.wtymainframekit.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 标签栏视图
 */
public class JalnorioTabBarView extends LinearLayout {
    public JalnorioTabBarView(Context context) {
        super(context);
    }

    public void setDefaultSelect(String index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(String.valueOf(i).equals(index));
        }
    }
}
