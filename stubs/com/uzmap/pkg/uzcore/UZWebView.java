/*
 * Stand-in for the APICloud engine's web view (com.uzmap.pkg.uzcore.UZWebView). The engine itself
 * cannot be had; this one is a plain WebView that keeps, in order, what the modules send to the
 * page (answers, events, scripts), and hands an activity result to the module that asked for it.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.webkit.WebView;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;

import java.util.ArrayList;
import java.util.List;

public class UZWebView extends WebView {
    /** What the page received, one line each: "success: {..}", "event: NAME {..}", "script: JS". */
    public final List<String> received = new ArrayList<>();
    private final SparseArray<UZModule> waitingForResult = new SparseArray<>();

    public UZWebView(Context context) {
        super(context);
    }

    public void waitForResult(UZModule module, int requestCode) {
        waitingForResult.put(requestCode, module);
    }

    public void forget(UZModule module) {
        for (int i = waitingForResult.size() - 1; i >= 0; i--) {
            if (waitingForResult.valueAt(i) == module) waitingForResult.removeAt(i);
        }
    }

    /** The engine's activity calls this from its own onActivityResult. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UZModule module = waitingForResult.get(requestCode);
        if (module != null) {
            waitingForResult.remove(requestCode);
            module.onActivityResult(requestCode, resultCode, data);
        }
    }
}
