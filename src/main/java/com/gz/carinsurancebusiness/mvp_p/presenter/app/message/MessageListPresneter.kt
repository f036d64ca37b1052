/*
 * Pages the messages of one type and changes message status, following the same pattern as
 * MessageHomePresneter. Each request sends the current shop id, or an empty string when there is
 * no user info, runs through rxSchedulerHelper and is passed to addSubscribe. Results reach the
 * view, and failures show a toast.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.app.message

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.gz.carinsurancebusiness.base.m.BaseEmptySubscriver
import com.gz.carinsurancebusiness.base.m.BasePageListSubscriver
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.bean.app.MessageBean
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.app.message.MessageListContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.gz.carinsurancebusiness.network.response.HttpReponseEmpty
import com.gz.carinsurancebusiness.utils.ToastUtils
import javax.inject.Inject

class MessageListPresneter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<MessageListContract.View>(), MessageListContract.Presenter<MessageListContract.View> {

    override fun getList(type: String, pageNumber: Int) {
        val shopid = SpConstants.userInfo?.SHOPID ?: ""


        val params = hashMapOf<String, Any>()
        params.put("shopId", shopid)
        params.put("pageNumber", pageNumber.toString())
        params.put("pageSize", Constants.PAGE_SIZE.toString())
        // The type parameter is sent as "typeId", so the request is limited to that type.
        params.put("typeId", type)


        retrofitHelper.getMessages(params)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BasePageListSubscriver<MessageBean>() {
                    override fun onSuccess(t: List<MessageBean>) {
                        // The page is copied into a mutable list before the view gets it.
                        mView?.showList(t.toMutableList())

                    }

                    override fun onFailure(code: String, message: String) {
                        // The view is told of the failure as well as the toast.
                        mView?.errorListRequest(message)
                        ToastUtils.showMessage(code, message)
                    }
                })
                .apply { addSubscribe(this) }
    }

    override fun updateStatus(messageId: String?, typeId: String?) {
        val shopid = SpConstants.userInfo?.SHOPID ?: ""

        val params = hashMapOf<String, Any>()
        params.put("shopId", shopid)

        // Each id is added only when it is non-null, so a call may carry just one of them.
        messageId?.apply {
            params.put("messageId", this)
        }

        typeId?.apply {
            params.put("typeId", this)
        }

        retrofitHelper.modifyMessageStatus(params)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseEmptySubscriver() {
                    override fun onSuccess(t: HttpReponseEmpty) {
                        // The original arguments, nulls included, are passed back so the view can
                        // find the changed item.
                        mView?.updateStatusSuccess(messageId, typeId)
                    }

                    override fun onFailure(code: String, message: String) {
                        ToastUtils.showMessage(code, message)
                    }

                })
                .apply { addSubscribe(this) }
    }
}
