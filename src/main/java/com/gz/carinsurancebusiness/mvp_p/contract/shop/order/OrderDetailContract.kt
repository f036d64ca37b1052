/*
 * Pairs a View with three callbacks and a Presenter with four requests for one order: fetching
 * recommended express companies, saving a verify code, and saving or updating an express record.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.shop.order

import com.gz.carinsurancebusiness.base.p.BaseContract.BasePresenter
import com.gz.carinsurancebusiness.base.p.BaseContract.BaseView
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.ExpressageCompanyBean

class OrderDetailContract {

    interface View : BaseView {
        fun saveSuccess()
        fun saveOrderVerifySuccess()
        fun showRecommendExpressageCompany(list: MutableList<ExpressageCompanyBean>)
    }

    interface Presenter<T> : BasePresenter<T> {
        fun getRecommendExpressageCompany()
        fun saveOrderVerify(codeNum: String, orderId: String)
        /**
         * saveExpress and updateExpress share one parameter list, so the caller selects the
         * behavior by which method it calls, not by its arguments.
         */
        fun saveExpress(orderId: String, expressCode: String, expressName: String, expressNumber: String)
        fun updateExpress(orderId: String, expressCode: String, expressName: String, expressNumber: String)
    }

}
