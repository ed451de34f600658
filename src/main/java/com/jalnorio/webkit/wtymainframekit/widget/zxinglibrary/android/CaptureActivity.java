package com.jalnorio.webkit.wtymainframekit.widget.zxinglibrary.android;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
