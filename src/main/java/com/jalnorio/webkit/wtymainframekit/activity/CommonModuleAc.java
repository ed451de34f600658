package com.jalnorio.webkit.wtymainframekit.activity;

import android.app.Activity;

public class CommonModuleAc extends Activity {
}
