/*
 * Base subscriber for replies whose payload is a list nested at returnObject.list. When
 * subscribed, it flags connectivity. On a "0" result code it unwraps the list and hands it to
 * onSuccess. Every other outcome goes to onFailure as a code and message string pair: a non-zero
 * code, a missing payload, or a transport exception.
 */
package com.gz.carinsurancebusiness.base.m

import com.blankj.utilcode.util.Utils
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.TipContants
import com.gz.carinsurancebusiness.network.response.HttpReponseList
import com.gz.carinsurancebusiness.utils.ToastUtils
import com.gz.carinsurancebusiness.utils.net.NetworkUtils
import io.reactivex.subscribers.ResourceSubscriber
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

abstract class BaseListSubscriver<T> : ResourceSubscriber<HttpReponseList<T>>() {

    override fun onStart() {
        // Kept first because ResourceSubscriber's onStart requests all items; dropping it would
        // stall the reply.
        super.onStart()
        if (!NetworkUtils.isConnected(Utils.getApp())) {
            ToastUtils.showLong("网络连接失败")
            Constants.hasNetWork = false
        }else {
            Constants.hasNetWork = true
        }
    }

    override fun onNext(t: HttpReponseList<T>?) {
        // A null reply also fails this check and lands in the else branch with the unknown-error
        // code.
        if (t?.resultCode == "0") {
            // An empty list still counts as success; only a null returnObject or list fails. Then
            // resultCode is "0", so onFailure receives "0" with the server message or the
            // empty-data text.
            t?.returnObject?.list?.let {list ->
                onSuccess(list)
            } ?: onFailure(t?.resultCode ?: TipContants.ERROR_CODE_NULL.toString(), t?.message ?: "数据为空")
        } else {
            onFailure(t?.resultCode ?: TipContants.ERROR_CODE_UNKNOWN.toString(), t?.message ?: "未知错误")
        }
    }

    override fun onError(e: Throwable?) {
        (e as java.lang.Throwable?)?.printStackTrace()
        // Each transport exception type maps to its own TipContants code as text; null or
        // unmatched throwables use the unknown code.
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

    abstract fun onSuccess(t: List<T>)
    abstract fun onFailure(code: String, message: String)
}
