/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which the registry does not serve: only the
 * members this app calls. The steps of one request, all called on the main thread except
 * parseNetworkResponse, which runs on the network thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /** progress is the fraction done (0..1), total the size in bytes (-1 when unknown). */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
