/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which the registry does not serve: only the
 * members this app calls. Sends the request asynchronously; onBefore, inProgress, onResponse or
 * onError, then onAfter reach the callback on the main thread.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends one OkHttp request asynchronously, posting onBefore, then onResponse or onError, then
 * onAfter to the main thread.
 */
public class RequestCall {
    private final Request request;
    private final int id;
    private Call call;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public Request getRequest() {
        return request;
    }

    public Call getCall() {
        return call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * A null callback is not checked here and fails once a callback method runs, unlike
     * okhttputils, which falls back to a default callback.
     */
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, id);
            }
        });
        call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        fail(c, new IOException("Canceled!"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        fail(c, new IOException("request failed , reponse's code is : " + response.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (final Exception e) {
                    fail(c, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }

            private void fail(final Call c, final Exception e) {
                utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(c, e, id);
                        callback.onAfter(id);
                    }
                });
            }
        });
    }
}
