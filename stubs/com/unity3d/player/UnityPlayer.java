/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), an engine that is
 * not rebuilt: a plain view that takes the calls.
 */
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void resume() {
    }
}
