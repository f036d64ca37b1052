/*
 * Declares one round trip: verify takes a number string, and verifySuccess receives a
 * VerifyOrderBean, matching MainContract's pair.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.app.qr

import com.gz.carinsurancebusiness.base.p.BaseContract
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.VerifyOrderBean

class VerifyInputContract {
    interface View : BaseContract.BaseView {
        fun verifySuccess(bean: VerifyOrderBean)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun verify(num: String)
    }
}
