/*
 * Static helpers that send Volley requests and report back through an OnDataListener. The POST and
 * upload helpers add two routing entries to the caller's map and send to the API base URL plus
 * `func`. The GET helper adds the map to the given URL as a query string. Every request gets a
 * 75-second timeout with no retry and the caller's tag, and is added to
 * `MyApplication.requestQueue`. Results go to `onSuccess` or `onFailure` with the caller's request
 * code. `sendVolleyPost` and `uploadFile` share the static `hud` and `NTContextAddress`, so a
 * loading dialog is reused across calls from the same context until a response clears it.
 * `sendPost` chooses between the POST helpers with and without a dialog.
 */
package com.gz.carinsurancebusiness.service.network;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.LogUtils;
import com.gz.carinsurancebusiness.MyApplication;
import com.gz.carinsurancebusiness.network.support.ApiConstants;
import com.gz.carinsurancebusiness.utils.Utf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VolleyManager {
    /**
     * Holds `String.valueOf` of the context that created the current hud, so a later call can tell
     * whether it comes from the same context.
     */
    private static String NTContextAddress = "";
    /**
     * One hud is shared by the calls from one context. Each response or error dismisses the hud
     * its request showed and sets this to null.
     */
    private static SVProgressHUD hud;

    /**
     * 发送POST请求
     */
    public static void sendVolleyPost(final String tag, final Context context, final OnDataListener onDataListener, final int requestTag, final String func, final Map map) {
        // Writes into the caller's map, so the map must be mutable and the caller sees these
        // entries afterwards. An entry the caller already had under either key is overwritten.
        map.put("parameters_type", "2");
        map.put("parameters_url", ApiConstants.INSTANCE.getAPI_BASE_URL() + func);


        LogUtils.i("context", String.valueOf(context));
        // A new hud is made when the context string differs or when the last response cleared
        // `hud`. For example, two requests sent from one screen before either returns share one
        // hud, and the first response hides it for both.
        if (!String.valueOf(context).equals(NTContextAddress) || hud == null) {
            NTContextAddress = String.valueOf(context);
            hud = new SVProgressHUD(context);
        }

        // The Clear mask type shows the dialog over a transparent layer.
        hud.showWithStatus("加载中...", SVProgressHUD.SVProgressHUDMaskType.Clear);
        // This request's own hud: a later request from another screen replaces the shared one.
        final SVProgressHUD requestHud = hud;
        LogUtils.i("好邻居Post请求地址" + requestTag + " " + func, ApiConstants.INSTANCE.getAPI_BASE_URL() + func);
        // The map is turned into a JSONObject again when the request is built, so the logged JSON
        // and the sent body come from the same entries.
        LogUtils.i("好邻居Post请求Json" + requestTag + " " + func, new JSONObject(map).toString());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                ApiConstants.INSTANCE.getAPI_BASE_URL() + func, new JSONObject(map), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                requestHud.dismissImmediately();
                // Clearing the shared field makes the next call from any context build a fresh
                // hud.
                hud = null;
                LogUtils.i("---好邻居请求成功转码前" + requestTag + " " + func, " " + response.toString());
                LogUtils.i("---好邻居请求成功转码后" + requestTag + " " + func, " " + Utf.toUTF8(response.toString()));
                // `context` is only checked for null. The listener still runs after the screen
                // behind a non-null context has gone.
                if (context != null) {
                    onDataListener.onSuccess(requestTag, response);
                }
            }
        }, error -> {
            requestHud.dismissImmediately();
            hud = null;
            LogUtils.i("---好邻居请求失败" + requestTag, error.getMessage() + error);
            if (context != null) {
                onDataListener.onFailure(requestTag, error);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A new header map is built for each request, and these entries are sent as the
                // request's extra headers.
                Map<String, String> params = new HashMap<>();
                params.put("Charset", "UTF-8");
                params.put("Content-Type", "application/x-javascript");
                return params;
            }

        };

        // 不重试
        request.setRetryPolicy(new DefaultRetryPolicy(75 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets callers cancel everything sent under it with the queue's `cancelAll(tag)`.
        request.setTag(tag);

        // The queue is a static field of MyApplication, so it must be set up before any helper
        // here is called.
        MyApplication.requestQueue.add(request);
    }

    /**
     * 发送GET请求
     */
    public static void sendVolleyGet(String tag, final OnDataListener onDataListener, final int requestTage, String url, Map<String, String> map) {

        // Each map entry is added as an encoded query parameter. For example, a url `base` and a
        // map {a=1, b=2} give `base?a=1&b=2` in the map's iteration order. No routing entries are
        // added and no dialog is shown.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        @SuppressWarnings("rawtypes")
        Iterator entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, String> entry = (Map.Entry<String, String>) entries.next();

            // A key or value that is not a String fails with ClassCastException on the line below.
            // 遍历参数。添加。
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        String toUrl = builder.toString();
        LogUtils.i("好邻居Post请求地址" + requestTage, toUrl);
        // A null body makes this a plain GET. Its callbacks run without any context check.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                toUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d(response);
                onDataListener.onSuccess(requestTage, response);
            }
        }, error -> {
            LogUtils.d(error.networkResponse);
            onDataListener.onFailure(requestTage, error);
        });

        // 75 * 1000 = 75,000 ms per attempt. With 0 retries only one attempt is made, so the
        // backoff multiplier has no effect.
        request.setRetryPolicy(new DefaultRetryPolicy(75 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(tag);

        MyApplication.requestQueue.add(request);

    }

    /**
     * 发送POST请求（不显示加载框）
     */
    public static void sendPostNoDialog(final String tag, final Context context, final OnDataListener onDataListener, final int requestTag, final String func, final Map map) {
        // Adds the same routing entries as `sendVolleyPost` but never touches the shared hud, so
        // overlapping calls do not affect each other's dialog.
        map.put("parameters_type", "2");
        map.put("parameters_url", ApiConstants.INSTANCE.getAPI_BASE_URL() + func);
        LogUtils.i("context", String.valueOf(context));


        LogUtils.i("好邻居Post请求地址" + requestTag + " " + func, ApiConstants.INSTANCE.getAPI_BASE_URL() + func);
        LogUtils.i("好邻居Post请求Json" + requestTag + " " + func, new JSONObject(map).toString());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                ApiConstants.INSTANCE.getAPI_BASE_URL() + func, new JSONObject(map), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("---好邻居请求成功转码前" + requestTag + " " + func, " " + response.toString());
                LogUtils.i("---好邻居请求成功转码后" + requestTag + " " + func, " " + Utf.toUTF8(response.toString()));
                if (context != null) {
                    onDataListener.onSuccess(requestTag, response);
                }
            }
        }, error -> {
            LogUtils.i("---好邻居请求失败" + requestTag, error.getMessage() + error);
            if (context != null) {
                onDataListener.onFailure(requestTag, error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Charset", "UTF-8");
                params.put("Content-Type", "application/x-javascript");
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(75 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(tag);

        MyApplication.requestQueue.add(request);
    }

    /**
     * 发送POST请求
     */
    public static void sendPost(boolean isShowLoadingDailog, final String tag, final Context context, final OnDataListener onDataListener, final int requestTag, final String func, final Map map) {
        // The flag only decides whether the shared loading dialog is shown. Both paths send the
        // same request.
        if (isShowLoadingDailog) {
            sendVolleyPost(tag, context, onDataListener, requestTag, func, map);
        } else {
            sendPostNoDialog(tag, context, onDataListener, requestTag, func, map);
        }

    }

    /**
     * 上传图片或文件
     */
    public static void uploadFile(String tag, final Context context, final OnDataListener onDataListener, final int requestTag, final String func, final Map map, List<FormImage> files) {
        // The dialog handling here is the same as in `sendVolleyPost`, using the shared hud and
        // context check.
        map.put("parameters_type", "2");
        map.put("parameters_url", ApiConstants.INSTANCE.getAPI_BASE_URL() + func);
        LogUtils.i("context", String.valueOf(context));
        if (!String.valueOf(context).equals(NTContextAddress) || hud == null) {
            NTContextAddress = String.valueOf(context);
            hud = new SVProgressHUD(context);
        }

        hud.showWithStatus("加载中...", SVProgressHUD.SVProgressHUDMaskType.Clear);
        // This request's own hud: a later request from another screen replaces the shared one.
        final SVProgressHUD requestHud = hud;
        LogUtils.i("好邻居Post请求地址" + requestTag + " " + func, ApiConstants.INSTANCE.getAPI_BASE_URL() + func);
        LogUtils.i("好邻居Post请求Json" + requestTag + " " + func, new JSONObject(map).toString());
        // PostUploadRequest takes the error listener before the success listener, the reverse of
        // JsonObjectRequest's order.
        PostUploadRequest request = new PostUploadRequest(ApiConstants.INSTANCE.getAPI_BASE_URL() + func, files, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestHud.dismissImmediately();
                hud = null;
                LogUtils.i("---好邻居请求失败" + requestTag, error.getMessage() + error);
                // Unlike the POST helpers, the listener is called without checking `context` for
                // null.
                onDataListener.onFailure(requestTag, error);

            }
        }, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                requestHud.dismissImmediately();
                hud = null;
                LogUtils.i("---好邻居请求成功转码前" + requestTag + " " + func, " " + response.toString());
                LogUtils.i("---好邻居请求成功转码后" + requestTag + " " + func, " " + Utf.toUTF8(response.toString()));
                onDataListener.onSuccess(requestTag, response);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Charset", "UTF-8");
                params.put("Content-Type", "application/x-javascript");
                return params;
            }
        };

        // The same single 75-second attempt applies to uploads, so a slow upload fails rather than
        // being sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(75 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(tag);

        MyApplication.requestQueue.add(request);


    }

}
