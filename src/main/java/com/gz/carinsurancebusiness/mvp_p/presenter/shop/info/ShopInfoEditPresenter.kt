/*
 * Sends an edited set of shop fields to the server through updateUserInfo and reports success to
 * the view. The progress dialog opened in updateInfo is closed in both callbacks. The subscription
 * is registered with addSubscribe from RxPresenter.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.info

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.gz.carinsurancebusiness.base.m.BaseEmptySubscriver
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_p.contract.shop.info.ShopInfoEditContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.gz.carinsurancebusiness.network.response.HttpReponseEmpty
import com.gz.carinsurancebusiness.utils.ToastUtils
import javax.inject.Inject

class ShopInfoEditPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<ShopInfoEditContract.View>(), ShopInfoEditContract.Presenter<ShopInfoEditContract.View> {

    /**
     * The map is forwarded as given, with no shopId or other keys added.
     */
    override fun updateInfo(map: HashMap<String, Any>) {
        mView?.showProgressDialog("提交中...")
        val subscriber = retrofitHelper.updateUserInfo(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseEmptySubscriver() {
                    override fun onSuccess(t: HttpReponseEmpty) {
                        mView?.hideProgressDialog()
                        mView?.updateSuccess()
                    }
                    // Errors reach the user only as a toast of the code and message; updateSuccess
                    // is not called.
                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }
                })
        addSubscribe(subscriber)
    }
}
