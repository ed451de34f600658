/*
 * Back-key contract; BaseTools keeps one registered handler.
 */
package com.jalnorio.webkit.baselib.i;

import android.view.KeyEvent;

/**
 * 返回键处理
 */
public interface KeyBackEventHandler {
    boolean onKeyDown(int keyCode, KeyEvent event);

    void setOnKeyDown();
}
