/*
 * Pairs a View that receives one OrderStatusBean with a Presenter whose getOrderStatus takes a
 * type String; the values that String may hold are left to the implementation.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.shop.order

import com.gz.carinsurancebusiness.base.p.BaseContract.BasePresenter
import com.gz.carinsurancebusiness.base.p.BaseContract.BaseView
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.OrderStatusBean

class OrderContract {

    interface View: BaseView{
        fun showOrderStatus(bean:OrderStatusBean)
    }

    interface Presenter<T>: BasePresenter<T>{
        fun getOrderStatus(type:String)
    }

}
