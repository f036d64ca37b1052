package com.gz.carinsurancebusiness.service.network;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 网络请求回调
 */
public interface OnDataListener
{

    /**
     * 开始请求
     *
     * @param requestCode
     */
    public void onStart(int requestCode);

    /**
     * 成功返回http请求的内容
     */
    public void onSuccess(int requestCode, JSONObject json);

    /**
     * 失败或异常
     */
    public void onFailure(int requestCode, VolleyError error);

    /**
     * 请求成功时执行
     *
     * @param requestCode
     * @throws Exception
     */
    public void requestSuccess(int requestCode) throws Exception;

    /**
     * json数据处理，请求成功时执行
     *
     * @param requestCode
     * @param json
     * @throws Exception
     */
    public void requestSuccess(int requestCode, JSONObject json) throws Exception;

}
