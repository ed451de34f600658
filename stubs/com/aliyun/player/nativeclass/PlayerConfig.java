/*
 * Stand-in for the Aliyun player engine's PlayerConfig (com.aliyun.player, a native renderer that
 * cannot be had): the player settings the code sets.
 */
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public String mReferrer;
}
