/*
 * Pairs a search screen View, which also meets BaseRefreshLoadContract's view, with a Presenter
 * that reads, saves and clears SearchHistory entries and fetches OrderBean pages by search text.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.shop.order

import com.gz.carinsurancebusiness.base.p.BaseContract.BasePresenter
import com.gz.carinsurancebusiness.base.p.BaseContract.BaseView
import com.gz.carinsurancebusiness.base.p.BaseRefreshLoadContract
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.OrderBean
import com.gz.carinsurancebusiness.mvp_m.db.SearchHistory

class OrderSearchContract {

    interface View : BaseView, BaseRefreshLoadContract.BaseView {
        fun showHistory(list: MutableList<SearchHistory>)
        fun refreshHistory()
        fun showOrderList(list: MutableList<OrderBean>)
    }

    interface Presenter<T> : BasePresenter<T> {
        fun getHistory()
        /**
         * saveToHistory and clearHistory take the caller's MutableList<SearchHistory>, so an
         * implementation may change that list in place as well as the stored history.
         */
        fun saveToHistory(content: String, list: MutableList<SearchHistory>)
        fun clearHistory(list: MutableList<SearchHistory>)
        fun getOrderList(text:String,pageNumber: Int)
    }

}
