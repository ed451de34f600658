/*
 * Callbacks a screen uses to pass a tagged event, or a back press, to the main module.
 */
package com.jalnorio.webkit.wtymainframekit.i;

import android.os.Bundle;

/**
 * 界面通知主模块
 */
public interface UZModuleListener {
    void onController(int tag, Bundle bundle);

    void onKeyback();
}
