/*
 * Declares a refreshable order list's view and presenter, where getOrderList's results are shown
 * through showOrderList.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.shop.good

import com.gz.carinsurancebusiness.base.p.BaseContract
import com.gz.carinsurancebusiness.base.p.BaseRefreshLoadContract
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.OrderBean

class GoodOrderListContract {

    interface View : BaseContract.BaseView, BaseRefreshLoadContract.BaseView {
        fun showOrderList(list: MutableList<OrderBean>)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * Takes an id, a status string and a page number, all non-null.
         */
        fun getOrderList(id: String, status: String, pageNumber: Int)
    }
}
