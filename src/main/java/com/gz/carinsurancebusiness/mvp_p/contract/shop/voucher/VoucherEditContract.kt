/*
 * Pairs a View that receives a VoucherEditChecks bean, a VoucehrDetailBean and a no-argument
 * success callback with a Presenter that fetches both beans and saves or submits a voucher field
 * map.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.shop.voucher

import com.gz.carinsurancebusiness.base.p.BaseContract.BasePresenter
import com.gz.carinsurancebusiness.base.p.BaseContract.BaseView
import com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher.VoucehrDetailBean
import com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher.VoucherEditChecks

import java.util.HashMap

class VoucherEditContract {

    interface View: BaseView{
        fun showVoucherChecks(bean: VoucherEditChecks)
        fun showVoucehrDetail(bean: VoucehrDetailBean)
        fun saveOrSubmitSuccess()
    }

    interface Presenter<T>: BasePresenter<T>{
        fun getVoucherChecks()
        fun saveOrSubmit(map: HashMap<String,Any>, tip:String)
        /**
         * reSaveOrSubmit takes the same parameters as saveOrSubmit, a String-keyed HashMap plus a
         * tip String, so the method called decides which path runs.
         */
        fun reSaveOrSubmit(map: HashMap<String,Any>, tip:String)
        fun getVoucherEditDetail(id:String)
    }

}
