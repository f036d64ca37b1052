/*
 * Dagger factory that turns a stored RetrofitHelper provider into VoucherEditPresenter objects,
 * building one new presenter per get.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.voucher;

import com.gz.carinsurancebusiness.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoucherEditPresenter_Factory implements Factory<VoucherEditPresenter> {
  /**
   * Holds the provider rather than a helper, which delays resolving the dependency until get runs
   * and leaves any reuse of the helper to the provider.
   */
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public VoucherEditPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public VoucherEditPresenter get() {
    return new VoucherEditPresenter(retrofitHelperProvider.get());
  }

  public static VoucherEditPresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new VoucherEditPresenter_Factory(retrofitHelperProvider);
  }
}
