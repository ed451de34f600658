/*
 * Stand-in for okhttputils' StringCallback (com.zhy:okhttputils, which no registry serves): the
 * answer of a request as text, or its failure. The project's HttpUtil does the request with okhttp3
 * and calls one of these on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
