/*
 * Pairs a View with a no-argument saveRecordSuccess callback and a Presenter whose saveRecord
 * takes a goods id and a coupon id as Strings.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.shop.order

import com.gz.carinsurancebusiness.base.p.BaseContract.BasePresenter
import com.gz.carinsurancebusiness.base.p.BaseContract.BaseView

class VerifyOrderContract {

    interface View : BaseView {
        fun saveRecordSuccess()
    }

    interface Presenter<T> : BasePresenter<T> {
        fun saveRecord(goodsId: String, couponId: String)
    }

}
