/*
 * Pairs a View that receives a mutable list of ExpressageCompanyBean with a Presenter whose
 * getExpressageCompany takes no arguments, so the request carries no input from the caller.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.shop.order

import com.gz.carinsurancebusiness.base.p.BaseContract.BasePresenter
import com.gz.carinsurancebusiness.base.p.BaseContract.BaseView
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.ExpressageCompanyBean

class ExpressageCompanyContract {

    interface View : BaseView {
        fun showExpressageCompany(list: MutableList<ExpressageCompanyBean>)
    }

    interface Presenter<T> : BasePresenter<T> {
        fun getExpressageCompany()
    }

}
