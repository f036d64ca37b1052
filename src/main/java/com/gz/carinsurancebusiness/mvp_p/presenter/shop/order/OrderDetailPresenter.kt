/*
 * Drives the order-detail screen's shipping and verification actions through RetrofitHelper. One
 * read fetches express companies and parses the "expressList" array with Gson for the view's
 * recommendation list. Three writes save or update an order's express details, or submit a
 * verification code. Each write shows a progress dialog first and hides it on both success and
 * failure. Every failure, including parse errors, goes to ToastUtils.showMessage rather than to
 * the view, and all four subscriptions are scheduled with rxSchedulerHelper and kept with
 * addSubscribe.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.order

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.gz.carinsurancebusiness.base.m.BaseEmptySubscriver
import com.gz.carinsurancebusiness.base.m.BaseObjectSubscriber
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.ExpressageCompanyBean
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.order.OrderDetailContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.gz.carinsurancebusiness.network.response.HttpReponseEmpty
import com.gz.carinsurancebusiness.utils.ToastUtils

import javax.inject.Inject

class OrderDetailPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<OrderDetailContract.View>(),
    OrderDetailContract.Presenter<OrderDetailContract.View> {
    /**
     * Unlike the company-list presenter, this shows no loading state, so the request runs silently
     * and a failure surfaces only as a toast.
     */
    override fun getRecommendExpressageCompany() {
        val map = HashMap<String, Any>()

        val disposable = retrofitHelper.getExpressCompany(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseObjectSubscriber<JsonObject>() {
                override fun onSuccess(t: JsonObject) {
                    try {
                        val jsonArray = t.getAsJsonArray("expressList")
                        val list = Gson().fromJson<List<ExpressageCompanyBean>>(
                            jsonArray.toString(),
                            object :
                                TypeToken<List<ExpressageCompanyBean>>() {}.type)

                        mView?.showRecommendExpressageCompany(list as MutableList<ExpressageCompanyBean>)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Parse errors reuse onFailure, so they appear as a toast with code "-115"
                        // and the parse-failure message.
                        onFailure((-115).toString(), "数据解析失败")
                    }
                }

                override fun onFailure(code: String, message: String) {
                    ToastUtils.showMessage(code, message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Sends the four values under the server's field names: orderId goes out as id, and
     * expressNumber as courier_number.
     */
    override fun saveExpress(orderId: String, expressCode: String, expressName: String, expressNumber: String) {
        mView?.showProgressDialog("提交中...")

        val map = HashMap<String, Any>()
        map["id"] = orderId
        map["express_code"] = expressCode
        map["express_name"] = expressName
        map["courier_number"] = expressNumber

        val disposable = retrofitHelper.saveExpress(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseEmptySubscriver() {
                override fun onSuccess(t: HttpReponseEmpty) {
                    mView?.hideProgressDialog()
                    mView?.saveSuccess()
                }

                override fun onFailure(code: String, message: String) {
                    mView?.hideProgressDialog()
                    ToastUtils.showMessage(code, message)
                }
            })

        addSubscribe(disposable)
    }

    /**
     * Builds the same four-field map as saveExpress and differs only in calling updateExpress.
     * Both success paths end in saveSuccess(), so the view cannot tell a save from an update by
     * its callback.
     */
    override fun updateExpress(
        orderId: String,
        expressCode: String,
        expressName: String,
        expressNumber: String
    ) {
        mView?.showProgressDialog("提交中...")

        val map = HashMap<String, Any>()
        map["id"] = orderId
        map["express_code"] = expressCode
        map["express_name"] = expressName
        map["courier_number"] = expressNumber

        val disposable = retrofitHelper.updateExpress(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseEmptySubscriver() {
                override fun onSuccess(t: HttpReponseEmpty) {
                    mView?.hideProgressDialog()
                    mView?.saveSuccess()
                }

                override fun onFailure(code: String, message: String) {
                    mView?.hideProgressDialog()
                    ToastUtils.showMessage(code, message)
                }
            })

        addSubscribe(disposable)
    }

    /**
     * Submits the verification code for an order on behalf of the logged-in shop; success is
     * reported through saveOrderVerifySuccess().
     */
    override fun saveOrderVerify(codeNum: String, orderId: String) {
        mView?.showProgressDialog("提交中...")

        val userInfo = SpConstants.getUserInfo()
        // If getUserInfo() returns null, or SHOPID is null, an empty shopId is sent rather than
        // the request being skipped.
        val shopId = userInfo?.SHOPID ?: ""

        // These keys are camelCase plus a lowercase codenum, unlike the snake_case keys of the
        // express requests.
        val map = hashMapOf<String, Any>(
            "shopId" to shopId,
            "codenum" to codeNum,
            "orderId" to orderId
        )

        val disposable = retrofitHelper.saveOrderVerify(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseEmptySubscriver() {
                override fun onSuccess(t: HttpReponseEmpty) {
                    mView?.hideProgressDialog()
                    mView?.saveOrderVerifySuccess()
                }

                override fun onFailure(code: String, message: String) {
                    mView?.hideProgressDialog()
                    ToastUtils.showMessage(code, message)
                }
            })

        addSubscribe(disposable)
    }
}
