/*
 * A React Native module that gives JavaScript three calls: read the static params string, ask the
 * front screen to show its content, and close that screen.
 */
package com.example.wtyvuforiaarkit;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * JS 端调用的原生模块
 */
public class SdkCallRn extends ReactContextBaseJavaModule {
    /** 交给 JS 的参数（DataModel 的 JSON） */
    public static String params;

    public SdkCallRn(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up under this name.
        return "SdkCallRn";
    }

    @ReactMethod
    public void getParams(Callback callback) {
        // Hands over whatever params holds at call time; the field is static, so all instances
        // share the last value set.
        callback.invoke(params);
    }

    /** JS 加载完毕：去掉加载页，显示内容 */
    @ReactMethod
    public void setVisable() {
        // This is the activity React reports as current; the two screen types are handled in
        // separate branches.
        Activity activity = getCurrentActivity();
        if (activity instanceof MyReactActivity) {
            ((MyReactActivity) activity).setVisable();
        } else {
            ((MyReactActivity1) activity).setVisable();
        }
    }

    @ReactMethod
    public void close() {
        getCurrentActivity().finish();
    }
}
