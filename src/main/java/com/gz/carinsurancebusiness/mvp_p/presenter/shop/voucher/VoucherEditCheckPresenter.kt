/*
 * Presenter for the voucher edit-check screen. It is injected with a RetrofitHelper and gets view
 * handling from RxPresenter, but it adds no requests of its own.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.voucher

import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_p.contract.shop.voucher.VoucherEditCheckContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper

import javax.inject.Inject

class VoucherEditCheckPresenter @Inject constructor(val retrofitHelper: RetrofitHelper):
    RxPresenter<VoucherEditCheckContract.View>(),
    VoucherEditCheckContract.Presenter<VoucherEditCheckContract.View> {
}
