/*
 * Static helpers that send named device events to JavaScript through the stored React context.
 */
package com.example.wtyvuforiaarkit;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * 向 JS 端发事件
 */
public class VesalEventEmitter {
    /**
     * Must be set before any emit, because every emit reads it.
     */
    public static ReactApplicationContext mReactContext;

    public static void clickRNBack() {
        emit("clickRNBack", null);
    }

    public static void sendMsgToRn(String json) {
        emit("sendMsgToRn", json);
    }

    private static void emit(String name, Object data) {
        // clickRNBack sends no payload; sendMsgToRn passes its JSON string unchanged.
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(name, data);
    }
}
