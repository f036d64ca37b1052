/*
 * Base subscriber for paged replies, where the items sit at returnObject.page.list; only that list
 * reaches onSuccess. When subscribed, it records connectivity in the shared Constants.hasNetWork
 * flag and warns with a toast when offline. A "0" code with a non-null list succeeds. Non-zero
 * codes, any null level on the path, and transport exceptions go to onFailure as string code and
 * message pairs.
 */
package com.gz.carinsurancebusiness.base.m

import com.blankj.utilcode.util.Utils
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.TipContants
import com.gz.carinsurancebusiness.network.response.HttpReponsePageList
import com.gz.carinsurancebusiness.utils.ToastUtils
import com.gz.carinsurancebusiness.utils.net.NetworkUtils
import io.reactivex.subscribers.ResourceSubscriber
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

abstract class BasePageListSubscriver<T> : ResourceSubscriber<HttpReponsePageList<T>>() {

    override fun onStart() {
        // ResourceSubscriber's onStart requests all items; removing this call would stop delivery.
        super.onStart()
        if (!NetworkUtils.isConnected(Utils.getApp())) {
            ToastUtils.showLong("网络连接失败")
            Constants.hasNetWork = false
        }else {
            Constants.hasNetWork = true
        }
    }

    override fun onNext(t: HttpReponsePageList<T>?) {
        // A null reply fails this comparison and is reported with the unknown-error code.
        if (t?.resultCode == "0") {
            // An empty page list still succeeds. A null returnObject, page or list under code "0"
            // calls onFailure with "0" and the server message or the empty-data text.
            t?.returnObject?.page?.list?.let {list ->
                onSuccess(list)
            } ?: onFailure(t?.resultCode ?: TipContants.ERROR_CODE_NULL.toString(), t?.message ?: "数据为空")

        } else {
            onFailure(t?.resultCode ?: TipContants.ERROR_CODE_UNKNOWN.toString(), t?.message ?: "未知错误")
        }
    }

    override fun onError(e: Throwable?) {
        (e as java.lang.Throwable?)?.printStackTrace()
        // Connection, timeout and HTTP exceptions each map to a fixed code; null or other
        // throwables get the unknown code.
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
