package com.example.wtyvuforiaarkit;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * 向 JS 端发事件
 */
public class VesalEventEmitter {
    public static ReactApplicationContext mReactContext;

    public static void clickRNBack() {
    }

    public static void sendMsgToRn(String json) {
    }
}
