/*
 * Drives the voucher edit screen by sending requests through RetrofitHelper and reporting their
 * outcomes to the attached view. Each method builds a parameter map, usually holding the shop id
 * from the stored user info, and shows a loading indicator. It then subscribes with
 * rxSchedulerHelper applied and passes the subscription to addSubscribe. On success the indicator
 * is cleared and the result goes to the view; on failure it is cleared and a toast shows the
 * server code and message. Every view call is null-safe, so when mView is null the UI updates are
 * skipped.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.voucher

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.gz.carinsurancebusiness.base.m.BaseEmptySubscriver
import com.gz.carinsurancebusiness.base.m.BaseMapSubscriber
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher.VoucehrDetailBean
import com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher.VoucherEditChecks
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.voucher.VoucherEditContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.gz.carinsurancebusiness.network.response.HttpReponseEmpty
import com.gz.carinsurancebusiness.utils.ToastUtils

import javax.inject.Inject

class VoucherEditPresenter @Inject constructor(val retrofitHelper: RetrofitHelper):
    RxPresenter<VoucherEditContract.View>(),
    VoucherEditContract.Presenter<VoucherEditContract.View> {
    override fun getVoucherEditDetail(id:String) {
        // If no user info or SHOPID is stored, shopId falls back to an empty string and the
        // request is still sent.
        val map: HashMap<String, Any> = hashMapOf(Pair("cardId", id), Pair("shopId", SpConstants.getUserInfo()?.SHOPID?:""))
        // This method uses the loading state rather than a progress dialog. It is ended by
        // complete() on success or error() on failure.
        mView?.showLoading()
        addSubscribe(
            retrofitHelper.getVoucherDetail(map).compose(rxSchedulerHelper()).subscribeWith(
                object : BaseMapSubscriber<VoucehrDetailBean>() {
                    override fun onSuccess(t: VoucehrDetailBean) {
                        mView?.complete()
                        mView?.showVoucehrDetail(t)
                    }

                    // The failure message goes both to the view's error state and to a toast.
                    override fun onFailure(code: String, message: String) {
                        mView?.error(message)
                        ToastUtils.showMessage(code, message)
                    }
                })
        )
    }
    /**
     * Fetches the check data for the edit form, keyed only by the shop id.
     */
    override fun getVoucherChecks() {
        val map: HashMap<String, Any> = hashMapOf(Pair("shopId", SpConstants.getUserInfo()?.SHOPID?:""))
        mView?.showProgressDialog("加载中...")
        addSubscribe(
            retrofitHelper.getVoucherChecks(map).compose(rxSchedulerHelper()).subscribeWith(
                object : BaseMapSubscriber<VoucherEditChecks>() {
                    override fun onSuccess(t:VoucherEditChecks) {
                        mView?.hideProgressDialog()
                        mView?.showVoucherChecks(t)
                    }

                    // On failure the view gets no callback of its own, only the closed dialog and
                    // a toast, so showVoucherChecks is never called.
                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }
                })
        )
    }
    /**
     * The caller's map is sent to changeVoucher unchanged, so the caller must supply every
     * parameter, including any shop id. The caller also gives the dialog text in tip.
     */
    override fun reSaveOrSubmit(map: HashMap<String, Any>,tip:String) {
        mView?.showProgressDialog(tip)
        addSubscribe(
            retrofitHelper.changeVoucher(map).compose(rxSchedulerHelper()).subscribeWith(
                object : BaseEmptySubscriver() {
                    override fun onSuccess(t: HttpReponseEmpty) {
                        mView?.hideProgressDialog()
                        mView?.saveOrSubmitSuccess()
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }
                })
        )
    }
    /**
     * Same flow as reSaveOrSubmit but posts to saveVoucher. Both report success through
     * saveOrSubmitSuccess, so the view cannot tell which request finished.
     */
    override fun saveOrSubmit(map: HashMap<String, Any>, tip: String) {
        mView?.showProgressDialog(tip)
        addSubscribe(
            retrofitHelper.saveVoucher(map).compose(rxSchedulerHelper()).subscribeWith(
                object : BaseEmptySubscriver() {
                    override fun onSuccess(t: HttpReponseEmpty) {
                        mView?.hideProgressDialog()
                        mView?.saveOrSubmitSuccess()
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }
                })
        )
    }
}
