/*
 * Declares a message home screen's view and presenter. The presenter fetches header types and a
 * paged message list and updates a message's status. The view shows heads and the list, and its
 * recycler and refresh-load bases come from the other contracts.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.app.message

import com.gz.carinsurancebusiness.base.p.BaseContract
import com.gz.carinsurancebusiness.base.p.BaseRecyclerContract
import com.gz.carinsurancebusiness.base.p.BaseRefreshLoadContract
import com.gz.carinsurancebusiness.mvp_m.bean.app.MessageBean
import com.gz.carinsurancebusiness.mvp_m.bean.app.MessageTypeBean

class MessageHomeContract {

    interface View : BaseContract.BaseView, BaseRecyclerContract.BaseView, BaseRefreshLoadContract.BaseView {
        fun showHeads(list: MutableList<MessageTypeBean>)
        fun showList(list: MutableList<MessageBean>)
        /**
         * Takes the same two nullable ids that updateStatus receives.
         */
        fun updateStatusSuccess(messageId: String?, typeId: String?)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getHeads()
        /**
         * Takes only a page number, with no type filter, unlike MessageListContract.getList.
         */
        fun getList(pageNumber: Int)
        fun updateStatus(messageId: String?, typeId: String?)
    }
}
