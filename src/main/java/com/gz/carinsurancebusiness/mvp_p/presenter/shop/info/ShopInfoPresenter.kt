/*
 * Binds the shop-info view contract to an Rx-backed presenter that receives a RetrofitHelper by
 * injection but defines no requests of its own.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.info

import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_p.contract.shop.info.ShopInfoContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper

import javax.inject.Inject

class ShopInfoPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<ShopInfoContract.View>(),
    ShopInfoContract.Presenter<ShopInfoContract.View> {
}
