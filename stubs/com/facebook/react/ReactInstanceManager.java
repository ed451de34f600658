/*
 * Stand-in for React Native (com.facebook.react), a JavaScript engine host that cannot be had here:
 * it lets the project's code run and records what it is asked.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    public static class Builder {
        private final ReactInstanceManager manager = new ReactInstanceManager();

        public Builder setCurrentActivity(Activity activity) {
            manager.currentActivity = activity;
            return this;
        }

        public Builder setApplication(Application application) {
            manager.application = application;
            return this;
        }

        public Builder setBundleAssetName(String name) {
            manager.bundleAssetName = name;
            return this;
        }

        public Builder addPackages(List<ReactPackage> packages) {
            manager.packages.addAll(packages);
            return this;
        }

        public Builder setUseDeveloperSupport(boolean use) {
            return this;
        }

        public Builder setInitialLifecycleState(LifecycleState state) {
            manager.lifecycleState = state;
            return this;
        }

        public ReactInstanceManager build() {
            return manager;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public Activity currentActivity;
    public Application application;
    public String bundleAssetName;
    public final List<ReactPackage> packages = new ArrayList<>();
    public LifecycleState lifecycleState;
    private ReactApplicationContext context;

    /** Here at once: makes the context and asks every package for its modules and views. */
    public void createReactContextInBackground() {
        context = new ReactApplicationContext(application);
        context.onHostResume(currentActivity);
        for (ReactPackage reactPackage : packages) {
            context.nativeModules.addAll(reactPackage.createNativeModules(context));
            reactPackage.createViewManagers(context);
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return context;
    }

    /** Tears down the context (its bridge and JS engine). */
    public void destroy() {
        context = null;
    }
}
