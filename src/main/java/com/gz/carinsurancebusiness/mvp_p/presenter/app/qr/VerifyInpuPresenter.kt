/*
 * Looks up a code number for the logged-in shop. verify shows a progress dialog, sends the shop id
 * and the number through RetrofitHelper.verify on the schedulers from rxSchedulerHelper, and
 * registers the subscription with addSubscribe. Either outcome hides the dialog first: success
 * passes the VerifyOrderBean to the view, and failure shows the code and message as a toast.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.app.qr

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.gz.carinsurancebusiness.base.m.BaseMapSubscriber
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.VerifyOrderBean
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.app.qr.VerifyInputContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.gz.carinsurancebusiness.utils.ToastUtils
import javax.inject.Inject

class VerifyInpuPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : VerifyInputContract.Presenter<VerifyInputContract.View>, RxPresenter<VerifyInputContract.View>() {
    override fun verify(num: String) {
        mView?.showProgressDialog("查询中...")
        // With no stored user info, the shop id falls back to an empty string and the request is
        // still sent.
        val shopid = SpConstants.userInfo?.SHOPID ?: ""
        val map: HashMap<String, Any> = hashMapOf("shopId" to shopid, "codenum" to num)
        addSubscribe(retrofitHelper.verify(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseMapSubscriber<VerifyOrderBean>() {
                    override fun onSuccess(t: VerifyOrderBean) {
                        mView?.hideProgressDialog()
                        mView?.verifySuccess(t)
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code,message)
                    }
                })
        )
    }
}
