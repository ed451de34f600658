/*
 * Stand-in for React Native (com.facebook.react), a JavaScript engine host that cannot be had here:
 * it lets the project's code run and records what it is asked.
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager manager;
    private String moduleName;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        this.manager = manager;
        this.moduleName = moduleName;
        manager.createReactContextInBackground();
    }

    public void unmountReactApplication() {
        moduleName = null;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return manager;
    }

    public String getJSModuleName() {
        return moduleName;
    }
}
