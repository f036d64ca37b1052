/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which the registry does not serve: only the
 * members this app calls. A POST request with the params as a form body.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder {
    private String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private int id;

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostFormBuilder addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public PostFormBuilder id(int id) {
        this.id = id;
        return this;
    }

    public RequestCall build() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        // A null url fails here in OkHttp's Request.Builder with a NullPointerException;
        // okhttputils checks it first and throws IllegalArgumentException.
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        for (Map.Entry<String, String> e : headers.entrySet()) {
            request.addHeader(e.getKey(), e.getValue());
        }
        return new RequestCall(request.build(), id);
    }
}
