package com.jalnorio.webkit.wtymainframekit.record.ui;

import android.app.Activity;

public class AudioRecordActivity extends Activity {
}
