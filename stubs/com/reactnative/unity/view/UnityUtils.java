/*
 * Stand-in for react-native-unity-view's UnityUtils (the Unity engine is not rebuilt): it holds the
 * one player view.
 */
package com.reactnative.unity.view;

import com.unity3d.player.UnityPlayer;

public class UnityUtils {
    private static UnityPlayer player;

    public static UnityPlayer getPlayer() {
        return player;
    }

    public static void addUnityViewToBackground() {
    }
}
