/*
 * Declares a View with a no-argument updateSuccess callback and a Presenter whose updateInfo takes
 * a String-keyed HashMap of fields.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.shop.info

import com.gz.carinsurancebusiness.base.p.BaseContract.BasePresenter
import com.gz.carinsurancebusiness.base.p.BaseContract.BaseView

import java.util.HashMap

class SettleAccountsContract {

    interface View: BaseView{
        fun updateSuccess()
    }

    interface Presenter<T>: BasePresenter<T>{
        fun updateInfo(map:HashMap<String,Any>)
    }

}
