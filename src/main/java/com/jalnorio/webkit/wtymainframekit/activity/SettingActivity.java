package com.jalnorio.webkit.wtymainframekit.activity;

import android.app.Activity;

public class SettingActivity extends Activity {
}
