/*
 * Declares empty View and Presenter interfaces, so this screen relies only on what BaseView and
 * BasePresenter define.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.shop.info

import com.gz.carinsurancebusiness.base.p.BaseContract.BasePresenter
import com.gz.carinsurancebusiness.base.p.BaseContract.BaseView

class ShopInfoContract {

    interface View: BaseView

    interface Presenter<T>: BasePresenter<T>

}
