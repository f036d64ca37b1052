/*
 * Base subscriber for replies whose payload sits at returnObject.map, typed directly as T. When
 * subscribed, it records connectivity in the shared Constants.hasNetWork flag. A "0" result code
 * with a non-null map calls onSuccess. Non-zero codes, a missing map and transport exceptions all
 * reach onFailure as string code and message pairs.
 */
package com.gz.carinsurancebusiness.base.m

import com.blankj.utilcode.util.Utils
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.TipContants
import com.gz.carinsurancebusiness.network.response.HttpResponseMap
import com.gz.carinsurancebusiness.utils.ToastUtils
import com.gz.carinsurancebusiness.utils.net.NetworkUtils
import io.reactivex.subscribers.ResourceSubscriber
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

abstract class BaseMapSubscriber<T> : ResourceSubscriber<HttpResponseMap<T>>() {
    override fun onStart() {
        // Required first step: ResourceSubscriber's onStart requests all items from upstream.
        super.onStart()
        if(!NetworkUtils.isConnected(Utils.getApp())){
            ToastUtils.showLong("网络连接失败")
            Constants.hasNetWork = false
        }else{
            Constants.hasNetWork = true
        }
    }

    override fun onNext(t: HttpResponseMap<T>?) {
        // A null reply fails this comparison and is reported with the unknown-error code.
        if (t?.resultCode == "0") {
            // Only a null returnObject or map fails here; resultCode is then "0", so onFailure
            // receives "0" plus the server message or the empty-data text.
            t?.returnObject?.map?.let {
                onSuccess(it)
            } ?: onFailure(t?.resultCode ?: TipContants.ERROR_CODE_NULL.toString(), t?.message ?: "数据为空")

        } else {
            onFailure(t?.resultCode ?: TipContants.ERROR_CODE_UNKNOWN.toString(), t?.message ?: "未知错误")
        }
    }

    override fun onError(e: Throwable?) {
        (e as java.lang.Throwable?)?.printStackTrace()
        // Connection refusal, timeout and HTTP errors each get their own TipContants code;
        // anything else, including null, gets the unknown code.
        when (e) {
            is ConnectException -> {
                onFailure(TipContants.ERROR_CODE_SERVER.toString(), "服务器连接失败")
            }
            is SocketTimeoutException -> {
                onFailure(TipContants.ERROR_CODE_SERVER_TIME_OUT.toString(), "服务器响应超时")
            }
            is HttpException -> {
                onFailure(TipContants.ERROR_CODE_HTTP.toString(), "数据加载失败")
            }
            else -> {
                onFailure(TipContants.ERROR_CODE_UNKNOWN.toString(), "未知错误")
            }
        }
    }

    override fun onComplete() {
    }

    abstract fun onSuccess(t: T)
    abstract fun onFailure(code: String, message: String)
}
