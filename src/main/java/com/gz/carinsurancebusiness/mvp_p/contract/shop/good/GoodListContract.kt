/*
 * Declares a paged goods list's view and presenter. getGoodList feeds showGoodList, and
 * changeGoodStatus pairs with changeGoodStatusSuccess.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.shop.good

import com.gz.carinsurancebusiness.base.p.BaseContract
import com.gz.carinsurancebusiness.base.p.BaseRecyclerContract
import com.gz.carinsurancebusiness.base.p.BaseRefreshLoadContract
import com.gz.carinsurancebusiness.mvp_m.bean.mall.good.GoodBean

class GoodListContract {

    interface View : BaseContract.BaseView, BaseRecyclerContract.BaseView, BaseRefreshLoadContract.BaseView {
        /**
         * Receives a read-only List, whereas the other contracts pass MutableList.
         */
        fun showGoodList(list: List<GoodBean>)
        fun changeGoodStatusSuccess(id: String, position: Int)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getGoodList(pageNumber: Int)
        /**
         * position is carried alongside id and appears again in changeGoodStatusSuccess.
         */
        fun changeGoodStatus(id: String, position: Int)
    }
}
