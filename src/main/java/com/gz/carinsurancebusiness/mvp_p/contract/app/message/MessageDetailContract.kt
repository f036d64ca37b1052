/*
 * Declares empty view and presenter interfaces that add nothing to their inherited BaseContract
 * members.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.app.message

import com.gz.carinsurancebusiness.base.p.BaseContract

class MessageDetailContract {

    interface View : BaseContract.BaseView {
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
    }
}
