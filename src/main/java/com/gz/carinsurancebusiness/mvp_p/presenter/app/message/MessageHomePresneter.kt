/*
 * Drives the message home screen: it loads the message type headers, pages through messages and
 * changes a message's status. Each call builds a string-keyed params map that starts with the
 * current shop id, runs the RetrofitHelper request through rxSchedulerHelper and passes the
 * subscriber to addSubscribe. Results reach the view as mutable lists, and any failure shows a
 * toast. Only a failed list request also tells the view through errorListRequest. A successful
 * status change is reported back with the ids that were sent.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.app.message

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.gz.carinsurancebusiness.base.m.BaseEmptySubscriver
import com.gz.carinsurancebusiness.base.m.BaseListSubscriver
import com.gz.carinsurancebusiness.base.m.BasePageListSubscriver
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.bean.app.MessageBean
import com.gz.carinsurancebusiness.mvp_m.bean.app.MessageTypeBean
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.app.message.MessageHomeContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.gz.carinsurancebusiness.network.response.HttpReponseEmpty
import com.gz.carinsurancebusiness.utils.ToastUtils
import javax.inject.Inject

class MessageHomePresneter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<MessageHomeContract.View>(), MessageHomeContract.Presenter<MessageHomeContract.View> {

    override fun getList(pageNumber: Int) {

        // An empty string is sent when no user info is stored, so the request still goes out.
        val shopid = SpConstants.userInfo?.SHOPID ?: ""


        val params = hashMapOf<String, Any>()
        params.put("shopId", shopid)
        // Page number and size are sent as strings; unlike MessageListPresneter.getList, no typeId
        // is added.
        params.put("pageNumber", pageNumber.toString())
        params.put("pageSize", Constants.PAGE_SIZE.toString())


        retrofitHelper.getMessages(params)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BasePageListSubscriver<MessageBean>() {
                    override fun onSuccess(t: List<MessageBean>) {
                        // The page is copied into a mutable list before the view gets it.
                        mView?.showList(t.toMutableList())
                    }

                    override fun onFailure(code: String, message: String) {
                        // The view is told of the failure as well as the toast, so it can handle
                        // the list state itself.
                        mView?.errorListRequest(message)
                        ToastUtils.showMessage(code, message)
                    }
                })
                .apply { addSubscribe(this) }
    }

    override fun getHeads() {

        val shopid = SpConstants.userInfo?.SHOPID ?: ""

        val params = hashMapOf<String, Any>()
        // Headers are requested with the shop id only.
        params.put("shopId", shopid)

        retrofitHelper.getMessageType(params)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseListSubscriver<MessageTypeBean>() {
                    override fun onSuccess(t: List<MessageTypeBean>) {
                        mView?.showHeads(t.toMutableList())
                    }

                    override fun onFailure(code: String, message: String) {
                        // On failure only a toast is shown; the view is not called, so the headers
                        // it shows stay as they were.
                        ToastUtils.showMessage(code, message)
                    }

                })
                .apply { addSubscribe(this) }
    }

    /**
     * Each id is added only when it is non-null, so updateStatus(null, "3") sends shopId and
     * typeId alone.
     */
    override fun updateStatus(messageId: String?, typeId: String?) {
        val shopid = SpConstants.userInfo?.SHOPID ?: ""

        val params = hashMapOf<String, Any>()
        params.put("shopId", shopid)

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
                        // Echoes the arguments as given, nulls included, so the view can match the
                        // change to its items.
                        mView?.updateStatusSuccess(messageId, typeId)
                    }

                    override fun onFailure(code: String, message: String) {
                        ToastUtils.showMessage(code, message)
                    }

                })
                .apply { addSubscribe(this) }
    }
}
