/*
 * Sets up app-wide state when the process starts: it publishes itself and its application context
 * through companion fields, initializes utility libraries and DBFlow, and applies a server address
 * saved in preferences. It then builds the Dagger component, a Volley queue and push.
 */
package com.gz.carinsurancebusiness

import android.app.Application
import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.blankj.utilcode.util.Utils
import com.gz.carinsurancebusiness.di.component.AppComponent
import com.gz.carinsurancebusiness.di.component.DaggerAppComponent
import com.gz.carinsurancebusiness.di.module.AppModule
import com.gz.carinsurancebusiness.mvp_m.db.AppDatabaseHolder
import com.gz.carinsurancebusiness.network.support.ApiConstants
import com.gz.carinsurancebusiness.utils.SPUtils
import com.gz.carinsurancebusiness.utils.easy.EasyAndroid
import com.raizlabs.android.dbflow.config.FlowManager

/**
 * 真正的Application(由 SophixStubApplication 的 @SophixEntry 指定)
 */
class MyApplication : Application() {

    lateinit var mAppComponent: AppComponent

    companion object {
        lateinit var app: MyApplication
        lateinit var mContext: Context
        lateinit var requestQueue: RequestQueue
    }

    override fun onCreate() {
        super.onCreate()
        // These lateinit fields, and requestQueue below, throw if read before this method has
        // assigned them.
        app = this
        mContext = applicationContext
        Utils.init(this)
        EasyAndroid.init(this)
        FlowManager.init(this)
        FlowManager.initModule(AppDatabaseHolder::class.java)
        ///系统界面切换过的服务器地址
        SPUtils.getInstance().getString("debug_test_url", "").let { if (it.isNotEmpty()) ApiConstants.API_BASE_URL = it }
        // Runs after the saved address is applied, so anything it builds that reads
        // ApiConstants.API_BASE_URL sees that address.
        mAppComponent = DaggerAppComponent.builder().appModule(AppModule(this)).build()
        requestQueue = Volley.newRequestQueue(this)
        JPushInterface.init(this)
    }
}
