/*
 * Requests one page of the current shop's order records and hands the parsed OrderBean list to the
 * view. Optional status and goods-type filters are added to the query only when set. The orders
 * are read from a nested list.list path using the RetrofitHelper's own Gson. Parse errors and
 * request failures both end in errorListRequest with a message.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.order

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.gz.carinsurancebusiness.base.m.BaseObjectSubscriber
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.OrderBean
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.order.OrderListContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper

import javax.inject.Inject

class OrderListPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<OrderListContract.View>(),
    OrderListContract.Presenter<OrderListContract.View> {
    /**
     * A status of null or -1 means no status filter. For example, status 2 adds "status" = "2",
     * while status -1 leaves the key out.
     */
    override fun getOrderList(status: Int?, type: String, pageNumber: Int) {
        val userInfo = SpConstants.getUserInfo()
        val shopId = userInfo?.SHOPID ?: ""

        // Page size and page number are sent as strings. The shop id falls back to an empty string
        // when there is no stored user or SHOPID.
        val map = hashMapOf<String, Any>(
            "pageSize" to Constants.PAGE_SIZE.toString(),
            "pageNumber" to pageNumber.toString(),
            "cId" to shopId
        )

        status?.takeIf { it != -1 }?.let {
            map["status"] = it.toString()
        }

        // An empty type leaves goodsType out, so orders of every goods type are requested.
        type.takeIf { it.isNotEmpty() }?.let {
            map["goodsType"] = it
        }

        val disposable = retrofitHelper.getOrderRecords(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseObjectSubscriber<JsonObject>() {
                override fun onSuccess(t: JsonObject) {
                    try {
                        // The reply is expected in the shape {"list":{"list":[...]}}; a missing
                        // level throws and is caught below.
                        val jsonArray = t.getAsJsonObject("list").getAsJsonArray("list")
                        val orderList = retrofitHelper.gson.fromJson<List<OrderBean>>(
                            jsonArray.toString(),
                            object :
                                TypeToken<List<OrderBean>>() {}.type)
                        // toMutableList copies the parsed list into a new mutable list, so no cast
                        // is needed here.
                        mView?.showOrderList(orderList.toMutableList())
                    } catch (e: Exception) {
                        mView?.errorListRequest("数据解析失败")
                    }
                }

                override fun onFailure(code: String, message: String) {
                    // A request failure shows the server's message.
                    mView?.errorListRequest(message)
                }
            })
        addSubscribe(disposable)
    }
}
