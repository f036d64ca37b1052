/*
 * Declares the view and presenter interfaces for one screen. The presenter calls getInfo,
 * getUserInfo and verify match by name the view callbacks showInfo, showUserInfo and
 * verifySuccess. The view also inherits refresh-and-load members.
 */
package com.gz.carinsurancebusiness.mvp_p.contract

import com.gz.carinsurancebusiness.base.p.BaseContract
import com.gz.carinsurancebusiness.base.p.BaseRefreshLoadContract
import com.gz.carinsurancebusiness.mvp_m.bean.main.MainInfoBean
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.VerifyOrderBean

class MainContract {
    interface View : BaseContract.BaseView, BaseRefreshLoadContract.BaseView {
        fun showInfo(infoBean: MainInfoBean)
        fun verifySuccess(bean: VerifyOrderBean)
        /**
         * Takes no argument, unlike the other two callbacks.
         */
        fun showUserInfo()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getInfo()
        fun getUserInfo()
        fun verify(num: String)
    }
}
