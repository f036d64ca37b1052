/*
 * Declares one round trip: getOrderStatus takes an id string, and showOrderStatus receives an
 * OrderStatusBean.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.shop.good

import com.gz.carinsurancebusiness.base.p.BaseContract
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.OrderStatusBean

class GoodOrderContract {

    interface View : BaseContract.BaseView {
        fun showOrderStatus(bean: OrderStatusBean)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getOrderStatus(id: String)
    }
}
