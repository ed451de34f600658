package com.example.wtyvuforiaarkit;

import android.support.v4.app.FragmentActivity;

/**
 * 带底部标签的界面基类
 */
public class MyBaseFragmentActivity extends FragmentActivity {
}
