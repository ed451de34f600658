/*
 * Subclasses have their layout installed by the time the argument-free onCreate runs, so view
 * lookups there succeed.
 */
package com.jalnorio.webkit.baselib.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 界面基类：先设置布局，再调用无参的 onCreate()
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setRootLayoutId());
        onCreate();
    }

    public abstract void onCreate();

    public abstract int setRootLayoutId();
}
