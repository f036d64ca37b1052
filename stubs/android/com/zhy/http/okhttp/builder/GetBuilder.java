/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which the registry does not serve: only the
 * members this app calls. A GET request; the params go into the query string.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder {
    private String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private int id;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public GetBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public GetBuilder addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public GetBuilder id(int id) {
        this.id = id;
        return this;
    }

    /** Fails with IllegalArgumentException when the url is missing or not http(s). */
    public RequestCall build() {
        HttpUrl base = url == null ? null : HttpUrl.parse(url);
        if (base == null) {
            throw new IllegalArgumentException("invalid url: " + url);
        }
        HttpUrl.Builder u = base.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            u.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder request = new Request.Builder().url(u.build()).get();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            request.addHeader(e.getKey(), e.getValue());
        }
        return new RequestCall(request.build(), id);
    }
}
