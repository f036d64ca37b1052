/*
 * Submits a verification record for one goods item and coupon under the current shop. A progress
 * dialog stays open while the request runs. Both callbacks close the dialog before anything else.
 * Success signals the view through saveRecordSuccess, and failure shows the code and message in a
 * toast. The response is an empty body, so success carries no data to the view.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.order

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.gz.carinsurancebusiness.base.m.BaseEmptySubscriver
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.order.VerifyOrderContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.gz.carinsurancebusiness.network.response.HttpReponseEmpty
import com.gz.carinsurancebusiness.utils.ToastUtils
import javax.inject.Inject

class VerifyOrderPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<VerifyOrderContract.View>(), VerifyOrderContract.Presenter<VerifyOrderContract.View> {
    override fun saveRecord(goodsId: String, couponId: String) {
        mView?.showProgressDialog("核销中...")
        // With no stored user info, shopId is sent as an empty string.
        val shopId: String = SpConstants.getUserInfo()?.SHOPID ?: ""
        val map: HashMap<String, Any> = hashMapOf("shopId" to shopId, "goodsId" to goodsId, "couponId" to couponId)
        retrofitHelper.saveRecord(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseEmptySubscriver() {
                override fun onSuccess(t: HttpReponseEmpty) {
                    // Hiding the dialog first means it is closed before the view reacts to
                    // success.
                    mView?.hideProgressDialog()
                    mView?.saveRecordSuccess()
                }

                override fun onFailure(code: String, message: String) {
                    // Failure is reported by toast only, and the view gets no failure callback.
                    mView?.hideProgressDialog()
                    ToastUtils.showMessage(code, message)

                }
            }).run {
                addSubscribe(this)
            }
    }

}
