/*
 * Presenter for the withdrawal record screen, which loads one page of records and, separately, the
 * withdrawal summary. Both requests read the shop id from stored user info and run through
 * rxSchedulerHelper before being registered with addSubscribe. The paged request shows no loading
 * state and leaves paging to the caller. The summary overload behaves the same as the one in
 * WithdrawPresenter.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.withdraw

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.gz.carinsurancebusiness.base.m.BaseMapSubscriber
import com.gz.carinsurancebusiness.base.m.BasePageListSubscriver
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.withdraw.WithdrawInfoBean
import com.gz.carinsurancebusiness.mvp_m.bean.mall.withdraw.WithdrawRecordBean
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.withdraw.WithdrawRecordContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.gz.carinsurancebusiness.utils.ToastUtils
import javax.inject.Inject

class WithdrawRecordPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<WithdrawRecordContract.View>(),
        WithdrawRecordContract.Presenter<WithdrawRecordContract.View> {

    override fun getWithdrawInfo(pageNumber: Int, pageSize: Int) {
        // Paging values are sent as strings. For example, page 2 of size 10 sends pageNumber "2"
        // and pageSize "10", with an empty shopId if no user info is stored.
        addSubscribe(retrofitHelper.getWithdrawRecord(hashMapOf(Pair("pageSize", pageSize.toString()),
                Pair("pageNumber", pageNumber.toString()),
                Pair("shopId", SpConstants.userInfo?.SHOPID ?: "")))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BasePageListSubscriver<WithdrawRecordBean>() {
                    // The list is passed on unchanged, so an empty page reaches the view through
                    // this same call.
                    override fun onSuccess(t: List<WithdrawRecordBean>) {
                        mView?.showWithdrawInfo(t)
                    }

                    override fun onFailure(code: String, message: String) {
                        // The view always receives this fixed text, whatever the failure was,
                        // while the server's code and message go only to the toast.
                        mView?.errorListRequest("数据解析失败")
                        ToastUtils.showMessage(code, message)
                    }
                }))
    }

    /**
     * The no-argument overload fetches only the summary and drives the view's loading, complete
     * and error states.
     */
    override fun getWithdrawInfo() {
        mView?.showLoading()
        addSubscribe(retrofitHelper.getWithdrawInfo(hashMapOf(Pair("shopId", SpConstants.userInfo?.SHOPID ?: "")))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseMapSubscriber<WithdrawInfoBean>() {
                    override fun onSuccess(t: WithdrawInfoBean) {
                        mView?.complete()
                        mView?.showWithdrawInfo(t)
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.error(message)
                        ToastUtils.showMessage(code, message)
                    }
                }))
    }
}
