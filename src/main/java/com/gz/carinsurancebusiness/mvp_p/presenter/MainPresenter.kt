/*
 * Loads the main screen's data by sending shop-scoped requests through RetrofitHelper, each keyed
 * by the SHOPID of the user cached in SpConstants. Each request is run through rxSchedulerHelper
 * and subscribed with a BaseMapSubscriber whose onSuccess and onFailure callbacks update the
 * attached view. The subscription is then registered with addSubscribe. getUserInfo replaces the
 * cached user, so the shopId sent by later calls depends on that call having succeeded.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.gz.carinsurancebusiness.base.m.BaseMapSubscriber
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.bean.app.UserInfo
import com.gz.carinsurancebusiness.mvp_m.bean.main.MainInfoBean
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.VerifyOrderBean
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.MainContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.gz.carinsurancebusiness.utils.ToastUtils
import javax.inject.Inject

class MainPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<MainContract.View>(), MainContract.Presenter<MainContract.View> {

    /**
     * 获取首页信息
     */
    override fun getInfo() {
        // If no user is cached, shopId falls back to "" rather than being left out, so the request
        // is still sent.
        val map: HashMap<String, Any> = hashMapOf(
            "shopId" to (SpConstants.getUserInfo()?.SHOPID ?: "")
        )
        val subscribe = retrofitHelper.getUserIndex(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseMapSubscriber<MainInfoBean>() {
                override fun onSuccess(t: MainInfoBean) {
                    // mView is nullable and reached with ?., so a result that arrives while no
                    // view is attached is dropped without error.
                    mView?.showInfo(t)

                }

                override fun onFailure(code: String, message: String) {
                    // A failure is reported twice, once to the view through errorListRequest and
                    // once as a toast showing the server code and message.
                    mView?.errorListRequest(message)
                    ToastUtils.showMessage(code, message)
                }

            })
        addSubscribe(subscribe)
    }

    /**
     * 获取用户数据信息
     */
    override fun getUserInfo() {
        val map: HashMap<String, Any> = hashMapOf(
            "shopId" to (SpConstants.getUserInfo()?.SHOPID ?: "")
        )
        val subscribe = retrofitHelper.getUserInfo(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseMapSubscriber<UserInfo>() {
                override fun onSuccess(t: UserInfo) {
                    // The new user is stored before the flag is set and the view is notified, so
                    // code reacting to showUserInfo already reads the updated SHOPID.
                    SpConstants.setUserInfo(t)
                    Constants.mIsUserInfoSuccess = true
                    mView?.showUserInfo()
                }

                // Unlike getInfo, a failure here only shows a toast: the view is not told and
                // mIsUserInfoSuccess keeps its previous value.
                override fun onFailure(code: String, message: String) {
                    ToastUtils.showMessage(code, message)
                }
            })
        addSubscribe(subscribe)
    }

    /**
     * 验证券码
     */
    override fun verify(num: String) {
        // This dialog is closed in both onSuccess and onFailure, so any new outcome path must also
        // call hideProgressDialog.
        mView?.showProgressDialog("查询中...")
        val map: HashMap<String, Any> = hashMapOf(
            "shopId" to (SpConstants.getUserInfo()?.SHOPID ?: ""),
            "codenum" to num
        )
        val subscribe = retrofitHelper.verify(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseMapSubscriber<VerifyOrderBean>() {
                override fun onSuccess(t: VerifyOrderBean) {
                    mView?.hideProgressDialog()
                    mView?.verifySuccess(t)
                }

                override fun onFailure(code: String, message: String) {
                    mView?.hideProgressDialog()
                    ToastUtils.showMessage(code, message)
                }

            })
        addSubscribe(subscribe)
    }


}
