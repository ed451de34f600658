/*
 * Stand-in for the APICloud engine's UZModuleContext: the parameters of one JS call and the way
 * back to the page. It reads the call's JSON and keeps every answer.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;

import com.uzmap.pkg.uzcore.UZWebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UZModuleContext {
    private final UZWebView webView;
    private final JSONObject params;
    public final List<JSONObject> answers = new ArrayList<>();

    public UZModuleContext(UZWebView webView, JSONObject params) {
        this.webView = webView;
        this.params = params;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public boolean optBoolean(String name) {
        return params.optBoolean(name);
    }

    public JSONArray optJSONArray(String name) {
        return params.optJSONArray(name);
    }

    public Object opt(String name) {
        return params.opt(name);
    }

    public void success(JSONObject ret, boolean delete) {
        answers.add(ret);
        webView.received.add("success: " + ret);
    }

    public Activity getContext() {
        return (Activity) webView.getContext();
    }
}
