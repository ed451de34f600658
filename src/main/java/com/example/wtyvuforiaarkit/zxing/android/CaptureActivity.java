package com.example.wtyvuforiaarkit.zxing.android;

import android.support.v4.app.Fragment;

/**
 * 扫码页
 */
public class CaptureActivity extends Fragment {
}
