/*
 * Posts runnables to the main looper through one lazily created handler. Tasks run on the main
 * thread in the order they are posted, and delayed ones run no sooner than delayMillis later.
 */
package com.jalnorio.webkit.baselib.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程任务
 */
public class ThreadManager {
    private static Handler uiHandler;

    private static Handler getUIHandler() {
        // Creates the handler on first use; it is bound to the main looper whichever thread makes
        // the call.
        if (uiHandler == null || uiHandler.getLooper() != Looper.getMainLooper()) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static void postTaskToUIHandler(Runnable task) {
        getUIHandler().post(task);
    }

    public static void postDelayedTaskToUIHandler(Runnable task, long delayMillis) {
        getUIHandler().postDelayed(task, delayMillis);
    }
}
