/*
 * The View combines BaseView with the BaseRecyclerContract and BaseRefreshLoadContract views, so
 * any screen implementing it must meet all three. It adds one callback taking OrderBean items.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.shop.order

import com.gz.carinsurancebusiness.base.p.BaseContract.BasePresenter
import com.gz.carinsurancebusiness.base.p.BaseContract.BaseView
import com.gz.carinsurancebusiness.base.p.BaseRecyclerContract
import com.gz.carinsurancebusiness.base.p.BaseRefreshLoadContract
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.OrderBean

class OrderListContract {

    interface View: BaseView , BaseRecyclerContract.BaseView, BaseRefreshLoadContract.BaseView{
        fun showOrderList(list:MutableList<OrderBean>)
    }

    interface Presenter<T>: BasePresenter<T>{
        /**
         * status is an Int?, so callers may pass null, while type and pageNumber must always be
         * given.
         */
        fun getOrderList(status:Int?,type:String,pageNumber:Int)
    }

}
