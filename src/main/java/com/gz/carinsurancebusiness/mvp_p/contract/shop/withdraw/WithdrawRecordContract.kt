/*
 * Pairs a View, which also meets BaseRefreshLoadContract's view, with a Presenter. Both interfaces
 * overload one method name, so argument types decide which version is called.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.shop.withdraw

import com.gz.carinsurancebusiness.base.p.BaseContract.BasePresenter
import com.gz.carinsurancebusiness.base.p.BaseContract.BaseView
import com.gz.carinsurancebusiness.base.p.BaseRefreshLoadContract
import com.gz.carinsurancebusiness.mvp_m.bean.mall.withdraw.WithdrawInfoBean
import com.gz.carinsurancebusiness.mvp_m.bean.mall.withdraw.WithdrawRecordBean

class WithdrawRecordContract {

    interface View: BaseView , BaseRefreshLoadContract.BaseView{
        /**
         * This overload takes a list of WithdrawRecordBean and the next takes a single
         * WithdrawInfoBean, so passing a list selects this one.
         */
        fun showWithdrawInfo(list: List<WithdrawRecordBean>)
        fun showWithdrawInfo(bean:WithdrawInfoBean)
    }

    interface Presenter<T>: BasePresenter<T>{
        fun getWithdrawInfo()
        /**
         * Overloads the no-argument getWithdrawInfo, and passing pageNumber and pageSize selects
         * this version.
         */
        fun getWithdrawInfo(pageNumber:Int,pageSize:Int)
    }


}
