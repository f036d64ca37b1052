/*
 * Serves VoucherEditCheckPresenter objects to Dagger, each created with a RetrofitHelper taken
 * from the provider kept in the field below.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.voucher;

import com.gz.carinsurancebusiness.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoucherEditCheckPresenter_Factory implements Factory<VoucherEditCheckPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public VoucherEditCheckPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public VoucherEditCheckPresenter get() {
    // The helper is fetched on every call, so each presenter gets whatever the provider yields at
    // that moment.
    return new VoucherEditCheckPresenter(retrofitHelperProvider.get());
  }

  public static VoucherEditCheckPresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new VoucherEditCheckPresenter_Factory(retrofitHelperProvider);
  }
}
