/*
 * Loads the shop's paged voucher list and changes a voucher's status, reporting results to the
 * attached list view. getVoucherList sends page size, page number and shop id, all as strings.
 * submit and soldOut both call changeVOucherStatus with the shop id and card id, and differ only
 * in the status value and the success callback. Every request is subscribed with rxSchedulerHelper
 * and passed to addSubscribe. The two status changes wrap their call in a progress dialog, which
 * both outcomes close.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.voucher

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.gz.carinsurancebusiness.base.m.BaseEmptySubscriver
import com.gz.carinsurancebusiness.base.m.BasePageListSubscriver
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher.VoucehrBean
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.voucher.VoucehrListContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.gz.carinsurancebusiness.network.response.HttpReponseEmpty
import com.gz.carinsurancebusiness.utils.ToastUtils

import javax.inject.Inject

class VoucherListPresenter @Inject constructor(val retrofitHelper: RetrofitHelper):
    RxPresenter<VoucehrListContract.View>(),
    VoucehrListContract.Presenter<VoucehrListContract.View> {
    /**
     * pageNumber is sent as given and the page size comes from Constants.PAGE_SIZE. No progress
     * dialog is shown, so the view manages its own loading state.
     */
    override fun getVoucherList(pageNumber: Int) {
        // Each value is converted to a String; for example, pageNumber 2 becomes "2". A missing
        // SHOPID is sent as an empty string.
        val map: HashMap<String, Any> = hashMapOf(
            Pair("pageSize",Constants.PAGE_SIZE.toString()),
            Pair("pageNumber",pageNumber.toString()),
            Pair("shopId",SpConstants.getUserInfo()?.SHOPID?:""))
        addSubscribe(
            retrofitHelper.getVoucherList(map).compose(rxSchedulerHelper()).subscribeWith(
                object : BasePageListSubscriver<VoucehrBean>() {
                    // The list is passed on as BasePageListSubscriver delivers it. Whether a page
                    // is appended or replaces the list is decided by the view.
                    override fun onSuccess(t: List<VoucehrBean>) {
                        mView?.showVoucherList(t)
                    }

                    // The view always gets this fixed text, whatever the failure was. The server
                    // code and message reach only the toast.
                    override fun onFailure(code: String, message: String) {
                        mView?.errorListRequest("数据解析失败")
                        ToastUtils.showMessage(code, message)
                    }
                })
        )
    }

    override fun submit(id: String) {
        // submit sends status "0". soldOut sends the same keys with status "70".
        val map: HashMap<String, Any> = hashMapOf(Pair("shopId", SpConstants.getUserInfo()?.SHOPID?:""), Pair("cardId", id), Pair("status", "0"))
        mView?.showProgressDialog("提交中...")
        addSubscribe(
            retrofitHelper.changeVOucherStatus(map).compose(rxSchedulerHelper()).subscribeWith(
                object : BaseEmptySubscriver() {
                    override fun onSuccess(t: HttpReponseEmpty) {
                        mView?.hideProgressDialog()
                        mView?.submitSuccess()
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }
                })
        )
    }

    override fun soldOut(id: String) {
        // This matches submit except for status "70" and the soldOutSuccess callback.
        val map: HashMap<String, Any> = hashMapOf(Pair("shopId", SpConstants.getUserInfo()?.SHOPID?:""), Pair("cardId", id), Pair("status", "70"))
        mView?.showProgressDialog("提交中...")
        addSubscribe(
            retrofitHelper.changeVOucherStatus(map).compose(rxSchedulerHelper()).subscribeWith(
                object : BaseEmptySubscriver() {
                    override fun onSuccess(t: HttpReponseEmpty) {
                        mView?.hideProgressDialog()
                        mView?.soldOutSuccess()
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }
                })
        )
    }
}
