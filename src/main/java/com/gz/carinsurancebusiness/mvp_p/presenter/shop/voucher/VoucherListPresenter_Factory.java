/*
 * Supplies VoucherListPresenter objects to Dagger; create wraps a RetrofitHelper provider, and get
 * passes that provider's result to the presenter's constructor.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.voucher;

import com.gz.carinsurancebusiness.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoucherListPresenter_Factory implements Factory<VoucherListPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public VoucherListPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public VoucherListPresenter get() {
    // Nothing is cached, so repeated calls build separate presenters that may or may not share a
    // helper.
    return new VoucherListPresenter(retrofitHelperProvider.get());
  }

  public static VoucherListPresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new VoucherListPresenter_Factory(retrofitHelperProvider);
  }
}
