/*
 * Registers one native module, SdkCallRn, with React Native and no view managers, and keeps the
 * created module in sdkRn.
 */
package com.example.wtyvuforiaarkit;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SdkReactNativePackage implements ReactPackage {

    public SdkCallRn sdkRn;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // Stores the React context in VesalEventEmitter's static field when the modules are
        // created, before SdkCallRn is built.
        VesalEventEmitter.mReactContext = reactContext;
        sdkRn = new SdkCallRn(reactContext);
        modules.add(sdkRn);
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
