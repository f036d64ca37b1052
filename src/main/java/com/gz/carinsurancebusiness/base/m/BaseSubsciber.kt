/*
 * Base RxJava subscriber that turns each request result into onSuccess for non-null data or
 * onFailure with a TipContants code string and message. onStart records connectivity in the shared
 * Constants.hasNetWork flag before any item arrives. onError picks the code from the exception
 * type.
 */
package com.gz.carinsurancebusiness.base.m

import com.blankj.utilcode.util.Utils
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.TipContants
import com.gz.carinsurancebusiness.utils.LogUtils
import com.gz.carinsurancebusiness.utils.ToastUtils
import com.gz.carinsurancebusiness.utils.net.NetworkUtils
import io.reactivex.subscribers.ResourceSubscriber
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

abstract class BaseSubsciber<T> : ResourceSubscriber<T>() {



    override fun onStart() {
        // This call has to stay, because ResourceSubscriber's own onStart requests an unbounded
        // number of items, and without it onNext is never called.
        super.onStart()
        LogUtils.d("onStart")
        if(!NetworkUtils.isConnected(Utils.getApp())){
            ToastUtils.showToast("网络连接失败")
            Constants.hasNetWork = false
        }else{
            Constants.hasNetWork = true
        }


    }


    override fun onNext(t: T?) {
        if (t != null) {
            onSuccess(t)
        }else{
            LogUtils.e("返回的数据为空")
            // A null item is reported with the same code and message as the else branch of
            // onError.
            onFailure(TipContants.ERROR_CODE_UNKNOWN.toString(), "未知错误")
        }
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable?) {
        (e as java.lang.Throwable?)?.printStackTrace()

        when (e) {
            is ConnectException -> onFailure(TipContants.ERROR_CODE_SERVER.toString(), "服务器连接失败")
            is SocketTimeoutException -> onFailure(TipContants.ERROR_CODE_SERVER_TIME_OUT.toString(), "服务器响应超时")
            is HttpException -> onFailure(TipContants.ERROR_CODE_HTTP.toString(), "数据加载失败")
            else -> onFailure(TipContants.ERROR_CODE_UNKNOWN.toString(), "未知错误")
        }
    }

    /**
     * 请求的数据加载成功
     */
    abstract fun onSuccess(t: T)

    /**
     * 请求失败
     */
    abstract fun onFailure(code: String, message: String)
}
