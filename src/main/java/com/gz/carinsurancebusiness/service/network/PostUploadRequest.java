/*
 * Sends a list of FormImage parts as a multipart/form-data POST and parses the reply as a JSON
 * object. getBodyContentType announces the same boundary that getBody writes between parts. Volley
 * calls parseNetworkResponse off the main thread, and deliverResponse passes the parsed object to
 * the listener; parse failures go to the error listener.
 */
package com.gz.carinsurancebusiness.service.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 以 multipart/form-data 上传文件的 Volley 请求，返回 JSON
 */
public class PostUploadRequest extends Request<JSONObject> {

    /**
     * Set once at class load, so every request in the process shares it; it must not occur inside
     * any file's bytes.
     */
    private static final String BOUNDARY = "----VolleyFormBoundary" + System.currentTimeMillis();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final List<FormImage> mFiles;
    private final Response.Listener<JSONObject> mListener;

    public PostUploadRequest(String url, List<FormImage> files, Response.ErrorListener errorListener, Response.Listener<JSONObject> listener) {
        super(Method.POST, url, errorListener);
        mFiles = files;
        mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (FormImage file : mFiles) {
                // For name file, fileName a.jpg and mime image/jpeg this writes the delimiter
                // line, Content-Disposition: form-data; name="file"; filename="a.jpg",
                // Content-Type: image/jpeg and a blank line.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.name + "\"; filename=\""
                        + file.fileName + "\"\r\nContent-Type: " + file.mime + "\r\n\r\n").getBytes(UTF8));
                out.write(file.value);
                out.write("\r\n".getBytes(UTF8));
            }
            // The closing delimiter ends in two dashes; an empty list gives a body of only this
            // line.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes(UTF8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException | JSONException e) {
            // An unknown charset or a body that is not a JSON object ends here.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }
}
