/*
 * Pairs a View, whose one callback takes all URLs as a single String, with a Presenter whose
 * updateUserInfo takes that String form.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.shop.info

import com.gz.carinsurancebusiness.base.p.BaseContract.BasePresenter
import com.gz.carinsurancebusiness.base.p.BaseContract.BaseView
import com.gz.carinsurancebusiness.mvp_m.bean.mall.info.InfoOtherPicBean

class OtherPicContract {

    interface View: BaseView{
        fun updateSuccess(urls:String)
    }

    interface Presenter<T>: BasePresenter<T>{
        fun updateUserInfo(urls:String)
        /**
         * The parameter is a MutableList, so an implementation may modify the caller's list.
         */
        fun upload(list: MutableList<InfoOtherPicBean>)
    }

}
