/*
 * Base subscriber for replies whose returnObject is itself the payload of type T. When subscribed,
 * it records connectivity in the shared Constants.hasNetWork flag and warns with a toast when
 * offline. A "0" code with a non-null returnObject calls onSuccess. Other codes, a null payload
 * and transport exceptions go to onFailure with string code and message.
 */
package com.gz.carinsurancebusiness.base.m

import com.blankj.utilcode.util.Utils
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.TipContants
import com.gz.carinsurancebusiness.network.response.HttpReponseObject
import com.gz.carinsurancebusiness.utils.ToastUtils
import com.gz.carinsurancebusiness.utils.net.NetworkUtils
import io.reactivex.subscribers.ResourceSubscriber
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

abstract class BaseObjectSubscriber<T> : ResourceSubscriber<HttpReponseObject<T>>() {
    override fun onStart() {
        // Must precede the checks: ResourceSubscriber's onStart requests all items, without which
        // nothing is emitted.
        super.onStart()
        if(!NetworkUtils.isConnected(Utils.getApp())){
            ToastUtils.showLong("网络连接失败")
            Constants.hasNetWork = false
        }else{
            Constants.hasNetWork = true
        }
    }

    override fun onNext(t: HttpReponseObject<T>?) {
        // A null reply fails this comparison and falls to the else branch with the unknown-error
        // code.
        if (t?.resultCode == "0") {
            // A null returnObject under code "0" reports failure with code "0" and the server
            // message, or the empty-data text if the message is null.
            t?.returnObject?.let {
                onSuccess(it)
            } ?: onFailure(t?.resultCode ?: TipContants.ERROR_CODE_NULL.toString(), t?.message ?: "数据为空")
        } else {
            onFailure(t?.resultCode ?: TipContants.ERROR_CODE_UNKNOWN.toString(), t?.message ?: "未知错误")
        }
    }

    override fun onError(e: Throwable?) {
        (e as java.lang.Throwable?)?.printStackTrace()
        // Translates the exception type into a fixed code and message; null and unmatched
        // throwables take the unknown code.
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
