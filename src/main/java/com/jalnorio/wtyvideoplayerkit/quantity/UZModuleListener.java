/*
 * Lets the player screen report controller events and the back key to the module.
 */
package com.jalnorio.wtyvideoplayerkit.quantity;

import android.os.Bundle;

/**
 * 播放界面通知模块
 */
public interface UZModuleListener {
    void onController(int tag, Bundle bundle);

    void onKeyback();
}
