/*
 * Pairs a View, which also meets BaseRefreshLoadContract's view, with a Presenter that fetches
 * voucher lists by page number and acts on a single voucher id through submit and soldOut.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.shop.voucher

import com.gz.carinsurancebusiness.base.p.BaseContract.BasePresenter
import com.gz.carinsurancebusiness.base.p.BaseContract.BaseView
import com.gz.carinsurancebusiness.base.p.BaseRefreshLoadContract
import com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher.VoucehrBean

class VoucehrListContract {

    interface View: BaseView, BaseRefreshLoadContract.BaseView{
        /**
         * Takes a read-only List, unlike the MutableList used by the order contracts.
         */
        fun showVoucherList(list:List<VoucehrBean>)
        fun submitSuccess()
        fun soldOutSuccess()
    }

    interface Presenter<T>: BasePresenter<T>{
        fun getVoucherList(pageNumber:Int)
        fun submit(id:String)
        fun soldOut(id:String)
    }

}
