/*
 * Declares an empty Presenter and a View with nothing beyond BaseView, leaving all behavior to the
 * base contracts.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.shop.voucher

import com.gz.carinsurancebusiness.base.p.BaseContract.BasePresenter
import com.gz.carinsurancebusiness.base.p.BaseContract.BaseView

class VoucherEditCheckContract {

    interface View: BaseView

    interface Presenter<T>: BasePresenter<T>{

    }

}
