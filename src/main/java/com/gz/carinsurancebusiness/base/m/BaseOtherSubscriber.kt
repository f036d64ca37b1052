/*
 * Base subscriber for replies whose returnObject is raw JSON. It picks out the member named by
 * params and deserializes it with Gson into the subclass's type argument T. Connectivity is
 * flagged on subscription, as in the sibling subscribers. Success needs code "0", a non-null
 * returnObject, the key present, and a value that is neither empty nor JSON null. Every other case
 * reaches onFailure, with transport exceptions mapped to fixed code and message pairs.
 */
package com.gz.carinsurancebusiness.base.m

import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.TipContants
import com.gz.carinsurancebusiness.network.response.HttpReponseObject
import com.gz.carinsurancebusiness.utils.ToastUtils
import com.gz.carinsurancebusiness.utils.net.NetworkUtils
import io.reactivex.subscribers.ResourceSubscriber
import java.lang.reflect.ParameterizedType
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

/**
 * @Classification 作为标注为Json类型的处理类
 */
abstract class BaseOtherSubscriber<T>(var params: String) : ResourceSubscriber<HttpReponseObject<JsonObject>>() {
    override fun onStart() {
        // ResourceSubscriber's onStart requests all items, so this call must stay.
        super.onStart()
        if(!com.gz.carinsurancebusiness.utils.net.NetworkUtils.isConnected(Utils.getApp())){
            ToastUtils.showLong("网络连接失败")
            Constants.hasNetWork = false
        }else{
            Constants.hasNetWork = true
        }
    }

    override fun onNext(t: HttpReponseObject<JsonObject>?) {
        if (t?.resultCode == "0") {
            // Both a Kotlin null and an object printing as "null" take the empty-data failure
            // below.
            if (t?.returnObject != null && t?.returnObject.toString() != "null") {
                val jsonObject = t?.returnObject
                if (jsonObject!!.has(params)) {
                    val jsonElement = jsonObject[params]
                    // JsonNull prints as "null", so for example {"car":null} with params "car"
                    // ends in unKnowError with code "0".
                    if (jsonElement.toString() != "" && jsonElement.toString() != "null") {
                        // T is read from the runtime class's generic superclass, so the concrete
                        // subscriber must extend BaseOtherSubscriber directly with a concrete
                        // argument, e.g. object : BaseOtherSubscriber<Car>("car"). The member is
                        // printed back to JSON text and parsed as that type.
                        val obj = Gson().fromJson<T>(jsonElement.toString(), (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
                        )
                        onSuccess(obj)
                    } else {
                        unKnowError(t)
                    }
                } else {
                    // A missing key also fails with resultCode "0", since the code is set on this
                    // path.
                    unKnowError(t)
                }
            } else {
                onFailure(t?.resultCode ?: TipContants.ERROR_CODE_NULL.toString(), t?.message ?: "数据为空")
            }
        } else {
            // Non-zero or null codes share the same fallback helper as the missing-data cases.
            unKnowError(t)
        }
    }

    /**
     * Returns the first type argument of clazz's direct generic superclass, or null when that
     * superclass is not parameterized. The argument must be a plain class, because a parameterized
     * argument such as List<X> fails the cast.
     */
    fun getActualTypeArgument(clazz: Class<*>): Class<*>? {
        var entitiClass: Class<*>? = null
        val entityClass = clazz.genericSuperclass
        if (entityClass is ParameterizedType) {
            val actualTypeArguments = entityClass!!.getActualTypeArguments()
            if (actualTypeArguments != null && actualTypeArguments!!.size > 0) {
                entitiClass = actualTypeArguments[0] as Class<*>
            }
        }
        return entitiClass
    }

    /**
     * Prefers the server's code and message, and falls back to the unknown code and text for
     * either one that is null.
     */
    private fun unKnowError(t: HttpReponseObject<JsonObject>?) {
        onFailure(t?.resultCode ?: TipContants.ERROR_CODE_UNKNOWN.toString(), t?.message ?: "未知错误")
    }

    override fun onError(e: Throwable?) {
        (e as java.lang.Throwable?)?.printStackTrace()
        // Each transport exception type maps to its own TipContants code; null or other throwables
        // use the unknown code.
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
