package com.example.wtyvuforiaarkit;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * JS 端调用的原生模块
 */
public class SdkCallRn implements NativeModule {
    /** 交给 JS 的参数（DataModel 的 JSON） */
    public static String params;
    private final ReactApplicationContext reactContext;

    public SdkCallRn(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "SdkCallRn";
    }
}
