package com.vuforia.engine.CoreSamples.app.ImageTargets;

import android.app.Activity;

/**
 * 下载 AR 资源包后打开
 */
public class VslDownloadActivity extends Activity {
}
