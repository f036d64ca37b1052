/*
 * Adapts the update library's HttpManager interface to the app's networking. GET requests and file
 * downloads go through OkHttpUtils, and their outcomes are relayed to the library's Callback or
 * FileCallback. POST requests are handed to AppPresneter.getAppVersion together with the library
 * callback. No state is kept between calls.
 */
package com.gz.carinsurancebusiness.service.network

import com.gz.carinsurancebusiness.network.helper.AppPresneter
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import java.io.File

class UpdateAppHttpUtil : com.vector.update_app.HttpManager {
    /**
     * 异步get请求
     *
     * @param url      地址
     * @param params   参数集
     * @param callBack 反馈回调
     */
    override fun asyncGet(url: String, params: Map<String, String>, callBack: com.vector.update_app.HttpManager.Callback) {
        // Only the url is used to build the GET request; the result arrives on the OkHttpUtils
        // StringCallback.
        OkHttpUtils.get().url(url).build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        // The library callback receives the Call's string form, not the exception
                        // text.
                        callBack.onError(call.toString())
                    }

                    override fun onResponse(response: String, id: Int) {
                        callBack.onResponse(response)
                    }
                })
    }

    /**
     * 异步post请求
     *
     * @param url      地址
     * @param params   参数集
     * @param callBack 反馈回调
     */
    override fun asyncPost(url: String, params: Map<String, String>, callBack: com.vector.update_app.HttpManager.Callback) {
        // The version-check request is routed here when the update manager is built with
        // setPost(true). The library callback is passed straight to AppPresneter, which must
        // answer it.
        AppPresneter.getAppVersion(callBack)
    }

    /**
     * 下载方法
     *
     * @param url      下载地址
     * @param path     文件保存的文件夹地址
     * @param fileName 文件名
     * @param callback 下载回调
     */
    override fun download(url: String, path: String, fileName: String, callback: com.vector.update_app.HttpManager.FileCallback) {
        // FileCallBack writes the response body into fileName under path and reports progress
        // while the file is being written.
        com.zhy.http.okhttp.OkHttpUtils.get().url(url).build()
                .execute(object : com.zhy.http.okhttp.callback.FileCallBack(path, fileName) {
                    override fun inProgress(progress: Float, total: Long, id: Int) {
                        // The superclass handling runs first, then the progress and total byte
                        // count are forwarded to the library.
                        super.inProgress(progress, total, id)
                        callback.onProgress(progress, total)
                    }

                    override fun onError(call: okhttp3.Call, e: Exception, id: Int) {
                        // The library gets the exception's toString as its error message.
                        callback.onError(e.toString())
                    }

                    override fun onResponse(response: File, id: Int) {
                        // The saved File is handed to the library, which can then install it.
                        callback.onResponse(response)
                    }

                    override fun onBefore(request: okhttp3.Request?, id: Int) {
                        // onBefore fires before the request starts, so the library can show its
                        // download UI before any progress arrives.
                        super.onBefore(request, id)
                        callback.onBefore()
                    }

                })
    }
}
