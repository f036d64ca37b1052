/*
 * Follows the message home contract without heads: getList adds a type string to the page number.
 * updateStatus and updateStatusSuccess both carry the same pair of nullable ids.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.app.message

import com.gz.carinsurancebusiness.base.p.BaseContract
import com.gz.carinsurancebusiness.base.p.BaseRecyclerContract
import com.gz.carinsurancebusiness.base.p.BaseRefreshLoadContract
import com.gz.carinsurancebusiness.mvp_m.bean.app.MessageBean

class MessageListContract {

    interface View : BaseContract.BaseView, BaseRecyclerContract.BaseView, BaseRefreshLoadContract.BaseView {
        fun showList(list: MutableList<MessageBean>)
        fun updateStatusSuccess(messageId: String?, typeId: String?)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * type is a non-null string, while the ids in updateStatus may be null.
         */
        fun getList(type: String, pageNumber: Int)
        fun updateStatus(messageId: String?, typeId: String?)
    }
}
