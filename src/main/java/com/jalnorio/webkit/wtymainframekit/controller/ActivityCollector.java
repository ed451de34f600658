/*
 * Keeps a static list of open activities so finishAll can close every one that is not already
 * finishing and then empty the list.
 */
package com.jalnorio.webkit.wtymainframekit.controller;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开的界面
 */
public class ActivityCollector {
    public static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Loops over a copy, so removals made from the shared list while activities finish cannot
        // disturb this loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
