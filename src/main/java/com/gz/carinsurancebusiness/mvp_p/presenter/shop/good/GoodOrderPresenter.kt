/*
 * Asks the server for the order status of one goods item for the current shop and hands the result
 * to the view. getOrderStatus builds the request map and runs it through rxSchedulerHelper. It
 * then registers the subscription with addSubscribe from RxPresenter.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.good

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.gz.carinsurancebusiness.base.m.BaseMapSubscriber
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.OrderStatusBean
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.good.GoodOrderContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.gz.carinsurancebusiness.utils.ToastUtils
import javax.inject.Inject

class GoodOrderPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<GoodOrderContract.View>(), GoodOrderContract.Presenter<GoodOrderContract.View> {

    override fun getOrderStatus(id: String) {
        // With no stored user or no SHOPID, cId is sent as an empty string; the request is still
        // made.
        var shopid = SpConstants.userInfo?.SHOPID ?: ""
        val map:HashMap<String,Any> = hashMapOf("cId" to shopid,"goodsId" to id)
        val subscriber = retrofitHelper.getOrderStatus(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseMapSubscriber<OrderStatusBean>() {

                override fun onSuccess(t: OrderStatusBean) {
                    mView?.showOrderStatus(t)
                }

                // Failures only show a toast, and the view gets no callback, so it keeps whatever
                // it showed before.
                override fun onFailure(code: String, message: String) {
                    ToastUtils.showMessage(code, message)
                }
            })
        addSubscribe(subscriber)
    }
}
