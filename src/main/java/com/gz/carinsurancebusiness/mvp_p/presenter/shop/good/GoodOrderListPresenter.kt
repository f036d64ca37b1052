/*
 * Loads the order records of one good page by page, optionally filtered by status. The response
 * arrives as a raw JsonObject. The nested list is pulled out and converted to OrderBean items with
 * the gson instance held by RetrofitHelper. Parse errors and request failures both reach the view
 * through errorListRequest.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.good

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.gz.carinsurancebusiness.base.m.BaseObjectSubscriber
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.OrderBean
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.good.GoodOrderListContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import javax.inject.Inject

class GoodOrderListPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : GoodOrderListContract.Presenter<GoodOrderListContract.View>, RxPresenter<GoodOrderListContract.View>() {

    override fun getOrderList(id: String, status: String, pageNumber: Int) {
        val shopid = SpConstants.userInfo?.SHOPID ?: ""
        val map: HashMap<String, Any> = hashMapOf("pageSize" to Constants.PAGE_SIZE.toString(), "pageNumber" to pageNumber.toString(), "goodsId" to id, "cId" to shopid)
        // A status of "-1" leaves the status key out of the request, so no filter is sent. Any
        // other value, such as "2", is added as it is.
        if (status != "-1") {
            map["status"] = status.toString()
        }
        addSubscribe(retrofitHelper.getOrderRecords(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<JsonObject>() {
                    override fun onSuccess(t: JsonObject) {
                        try {
                            // The records sit at list.list in the body. If either level is missing
                            // or has the wrong type, the exception lands in the catch below, and
                            // the view gets a fixed parse-failure message instead of a list.
                            val jsonArray = t.getAsJsonObject("list").getAsJsonArray("list")
                            val list: MutableList<OrderBean> = retrofitHelper.gson.fromJson(jsonArray.toString(), object : TypeToken<List<OrderBean>>() {}.type)
                            mView?.showOrderList(list)
                        } catch (e: Exception) {
                            mView?.errorListRequest("数据解析失败")
                        }
                    }

                    override fun onFailure(code: String, message: String) {
                        // A request failure shows the server's message.
                        mView?.errorListRequest(message)
                    }
                })
        )
    }
}
