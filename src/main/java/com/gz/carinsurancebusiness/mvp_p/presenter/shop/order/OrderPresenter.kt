/*
 * Requests the order status for the current shop and one goods type, then passes the parsed
 * OrderStatusBean to the attached view. The shop id comes from the stored user info, and failures
 * go to a toast instead of the view. The subscription is handed to addSubscribe so the presenter
 * holds it.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.order

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.gz.carinsurancebusiness.base.m.BaseMapSubscriber
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.OrderStatusBean
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.order.OrderContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.gz.carinsurancebusiness.utils.ToastUtils
import javax.inject.Inject

class OrderPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<OrderContract.View>(), OrderContract.Presenter<OrderContract.View> {

    override fun getOrderStatus(type: String) {
        // With no stored user info this falls back to an empty cId, and the request is still sent.
        val cId: String = SpConstants.getUserInfo()?.SHOPID ?: ""
        val map = hashMapOf<String, Any>("cId" to cId, "goodsType" to type)
        retrofitHelper.getOrderStatus(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseMapSubscriber<OrderStatusBean>() {
                override fun onSuccess(t: OrderStatusBean) {
                    // The safe call skips the update when no view is attached.
                    mView?.showOrderStatus(t)
                }

                override fun onFailure(code: String, message: String) {
                    ToastUtils.showMessage(code, message)
                }

            }).run {
                addSubscribe(this)
            }
    }
}
