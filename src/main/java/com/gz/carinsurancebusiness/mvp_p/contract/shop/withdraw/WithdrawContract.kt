/*
 * Pairs a View with callbacks for withdraw info, user info and completion with a Presenter
 * offering getUserInfo, getWithdrawInfo and withdraw.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.shop.withdraw

import com.gz.carinsurancebusiness.base.p.BaseContract.BasePresenter
import com.gz.carinsurancebusiness.base.p.BaseContract.BaseView
import com.gz.carinsurancebusiness.mvp_m.bean.mall.withdraw.WithdrawInfoBean

class WithdrawContract {

    interface View: BaseView{
        fun showWithdrawInfo(bean: WithdrawInfoBean)
        fun showUserInfo()
        fun withdrawSuccess()
    }

    interface Presenter<T>: BasePresenter<T>{
        fun getUserInfo()
        fun getWithdrawInfo()
        /**
         * money is a Double, so the amount is binary floating point and may not hold decimal cents
         * exactly.
         */
        fun withdraw(money:Double)
    }

}
