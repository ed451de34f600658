/*
 * Title-less dialog whose content is one vertical LinearLayout. Title views are inserted at its
 * top and bottom views are appended, while the window's gravity and offsets position the dialog.
 */
package com.jalnorio.webkit.baselib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 通用对话框：标题区 + 底部按钮区
 */
public class CommonBaseDialog extends Dialog {
    private final LinearLayout content;

    public CommonBaseDialog(Context context) {
        super(context);
        // Must run before setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        setContentView(content);
    }

    public void setViewLocation(int gravity) {
        getWindow().setGravity(gravity);
    }

    public View addTitleView(int layout) {
        // Inflating against content gives the view its layout params; attachToRoot is false
        // because addView attaches it.
        View view = LayoutInflater.from(getContext()).inflate(layout, content, false);
        // Index 0 puts each new title above everything added earlier, including earlier titles.
        content.addView(view, 0);
        return view;
    }

    public View addBottomView(int layout) {
        View view = LayoutInflater.from(getContext()).inflate(layout, content, false);
        content.addView(view);
        return view;
    }

    /** 相对 gravity 的偏移 */
    public void seteEcursion(int x, int y) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Offsets in pixels from the edges chosen by setViewLocation.
        params.x = x;
        params.y = y;
        getWindow().setAttributes(params);
    }
}
