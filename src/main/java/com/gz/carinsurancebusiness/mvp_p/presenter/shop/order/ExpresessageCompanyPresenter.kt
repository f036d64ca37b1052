/*
 * Loads the list of express companies for the view. It shows loading, sends a request with no
 * parameters through RetrofitHelper, and parses the reply's "expressList" array into
 * ExpressageCompanyBean objects with Gson. Loading is ended with complete() before parsing starts,
 * so a parse error reaches the view only through error().
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.order

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.gz.carinsurancebusiness.base.m.BaseObjectSubscriber
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.ExpressageCompanyBean
import com.gz.carinsurancebusiness.mvp_p.contract.shop.order.ExpressageCompanyContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper

import javax.inject.Inject

class ExpresessageCompanyPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<ExpressageCompanyContract.View>(),
    ExpressageCompanyContract.Presenter<ExpressageCompanyContract.View> {
    override fun getExpressageCompany() {
        mView?.showLoading()

        // No filter parameters are sent; the empty map only fills getExpressCompany's map
        // argument.
        val map = HashMap<String, Any>()

        val disposable = retrofitHelper.getExpressCompany(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseObjectSubscriber<JsonObject>() {
                override fun onSuccess(t: JsonObject) {
                    mView?.complete()

                    // A missing or malformed expressList throws here and is sent down the same
                    // onFailure path, with code "-115" and the parse-failure message.
                    try {
                        val jsonArray = t.getAsJsonArray("expressList")
                        val list = Gson().fromJson<List<ExpressageCompanyBean>>(
                            jsonArray.toString(),
                            object :
                                TypeToken<List<ExpressageCompanyBean>>() {}.type)

                        // The parsed list is cast because the view method takes a MutableList.
                        mView?.showExpressageCompany(list as MutableList<ExpressageCompanyBean>)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        onFailure((-115).toString(), "数据解析失败")
                    }
                }

                override fun onFailure(code: String, message: String) {
                    // The code argument is ignored; only the message reaches the view.
                    mView?.error(message)
                }
            })

        // addSubscribe hands the disposable to the RxPresenter base.
        addSubscribe(disposable)
    }
}
