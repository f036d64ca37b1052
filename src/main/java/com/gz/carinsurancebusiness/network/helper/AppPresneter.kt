/*
 * Adapts the version request to the update library's HttpManager.Callback. The request goes
 * through the app component's RetrofitHelper with an empty parameter map, runs on the io scheduler
 * and answers on the main thread. Success sends the VersionBean re-serialized as JSON; failure
 * sends only the message.
 */
package com.gz.carinsurancebusiness.network.helper

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.google.gson.Gson
import com.gz.carinsurancebusiness.MyApplication
import com.gz.carinsurancebusiness.base.m.BaseMapSubscriber
import com.gz.carinsurancebusiness.mvp_m.bean.app.VersionBean
import com.vector.update_app.HttpManager

/**
 * 版本检查：请求 user/version，把版本信息的 JSON 交给更新库
 */
object AppPresneter {

    @JvmStatic
    fun getAppVersion(callBack: HttpManager.Callback) {
        // Needs MyApplication.app, so it can run only after the application's onCreate.
        MyApplication.app.mAppComponent.getRetrofitHelper().getAppVersion(HashMap())
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseMapSubscriber<VersionBean>() {
                    override fun onSuccess(t: VersionBean) {
                        callBack.onResponse(Gson().toJson(t))
                    }

                    override fun onFailure(code: String, message: String) {
                        callBack.onError(message)
                    }
                })
    }
}
