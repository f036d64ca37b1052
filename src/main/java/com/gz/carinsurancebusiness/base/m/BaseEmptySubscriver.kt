/*
 * Base RxJava subscriber for replies that carry only a result code and a message. When subscribed,
 * it records the device's connectivity in a shared flag. Each reply then goes to onSuccess when
 * its code is "0" and to onFailure otherwise. Transport exceptions become fixed code and message
 * pairs for the same onFailure, so subclasses handle one success path and one failure path.
 */
package com.gz.carinsurancebusiness.base.m

import com.blankj.utilcode.util.Utils
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.TipContants
import com.gz.carinsurancebusiness.network.response.HttpReponseEmpty
import com.gz.carinsurancebusiness.utils.LogUtils
import com.gz.carinsurancebusiness.utils.ToastUtils
import com.gz.carinsurancebusiness.utils.net.NetworkUtils
import io.reactivex.subscribers.ResourceSubscriber
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

abstract class BaseEmptySubscriver : ResourceSubscriber<HttpReponseEmpty>() {
    override fun onStart() {
        // Must stay first: ResourceSubscriber's own onStart requests all items, so without it no
        // reply would be delivered.
        super.onStart()
        LogUtils.d("onStart")
        // When offline, this only shows a toast and clears the static Constants.hasNetWork, which
        // every subscriber overwrites; the request itself is not cancelled here.
        if (!NetworkUtils.isConnected(Utils.getApp())) {
            ToastUtils.showToast("网络连接失败")
            Constants.hasNetWork = false
        }else {
            Constants.hasNetWork = true
        }
    }

    override fun onNext(t: HttpReponseEmpty) {
        // The whole reply goes to onSuccess because there is no payload to unwrap; a null
        // resultCode is not "0", so it reaches onFailure with the unknown-error code.
        if (t.resultCode == "0") {
            onSuccess(t)
        } else {
            onFailure(t.resultCode ?: TipContants.ERROR_CODE_UNKNOWN.toString(), t.message ?: "未知错误")
        }
    }

    override fun onError(e: Throwable?) {
        (e as java.lang.Throwable?)?.printStackTrace()
        // Matches on exception type; for example, a SocketTimeoutException yields
        // ERROR_CODE_SERVER_TIME_OUT as text, while a null or any other throwable yields the
        // unknown code.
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

    abstract fun onSuccess(t: HttpReponseEmpty)
    abstract fun onFailure(code: String, message: String)
}
