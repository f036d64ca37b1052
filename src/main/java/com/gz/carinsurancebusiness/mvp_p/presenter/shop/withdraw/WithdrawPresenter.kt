/*
 * Presenter for the withdraw screen, which sends three shop-scoped network requests and forwards
 * their results to the attached view. Each request builds a string map keyed by the stored shop
 * id, applies rxSchedulerHelper, and registers the subscriber through addSubscribe. The
 * withdrawal-info request drives the view's loading, complete and error states. The withdraw and
 * user-info requests use a progress dialog instead. Every view call goes through the nullable
 * mView, so a result that arrives with no view attached is ignored.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.withdraw

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.gz.carinsurancebusiness.base.m.BaseEmptySubscriver
import com.gz.carinsurancebusiness.base.m.BaseMapSubscriber
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.bean.app.UserInfo
import com.gz.carinsurancebusiness.mvp_m.bean.mall.withdraw.WithdrawInfoBean
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.withdraw.WithdrawContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.gz.carinsurancebusiness.network.response.HttpReponseEmpty
import com.gz.carinsurancebusiness.utils.ToastUtils
import javax.inject.Inject

class WithdrawPresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<WithdrawContract.View>(), WithdrawContract.Presenter<WithdrawContract.View> {


    override fun getWithdrawInfo() {
        mView?.showLoading()
        // With no stored user info the shopId falls back to an empty string, and the request is
        // still sent.
        addSubscribe(retrofitHelper.getWithdrawInfo(hashMapOf(Pair("shopId", SpConstants.userInfo?.SHOPID ?: "")))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseMapSubscriber<WithdrawInfoBean>() {
                    override fun onSuccess(t: WithdrawInfoBean) {
                        mView?.complete()
                        mView?.showWithdrawInfo(t)
                    }

                    // On failure the view is put into its error state and the code and message are
                    // also shown as a toast.
                    override fun onFailure(code: String, message: String) {
                        mView?.error(message)
                        ToastUtils.showMessage(code, message)
                    }
                }))
    }

    override fun withdraw(money: Double) {
        mView?.showProgressDialog("提现中...")
        // money is sent as Double.toString, so 100.0 becomes "100.0", and 10000000.0 becomes
        // "1.0E7".
        addSubscribe(retrofitHelper.withdraw(hashMapOf(Pair("shopId", SpConstants.userInfo?.SHOPID ?: ""),
                Pair("money", money.toString())
        ))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseEmptySubscriver() {
                    override fun onSuccess(t: HttpReponseEmpty) {
                        mView?.hideProgressDialog()
                        mView?.withdrawSuccess()
                    }

                    // On failure only the dialog is closed and withdrawSuccess is not called, so
                    // the view stays as it was.
                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }
                }))
    }

    override fun getUserInfo() {
        mView?.showProgressDialog("加载中...")
        addSubscribe(retrofitHelper.getUserInfo(hashMapOf(Pair("shopId", SpConstants.userInfo?.SHOPID
                ?: "")))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseMapSubscriber<UserInfo>() {
                    override fun onSuccess(t: UserInfo) {
                        mView?.hideProgressDialog()
                        // This replaces the stored user info, so every later request here reads
                        // its shopId from the new SHOPID.
                        SpConstants.userInfo = t
                        // The flag is set only after a successful fetch and is never cleared on
                        // failure.
                        Constants.mIsUserInfoSuccess = true
                        mView?.showUserInfo()
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }
                }))
    }
}
