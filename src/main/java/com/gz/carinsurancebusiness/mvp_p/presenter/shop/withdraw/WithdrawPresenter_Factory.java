/*
 * Creates WithdrawPresenter objects for Dagger, each built around a RetrofitHelper read from the
 * provider held by this factory.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.withdraw;

import com.gz.carinsurancebusiness.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WithdrawPresenter_Factory implements Factory<WithdrawPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public WithdrawPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public WithdrawPresenter get() {
    // The provider is queried first; if it throws, the presenter constructor never runs.
    return new WithdrawPresenter(retrofitHelperProvider.get());
  }

  public static WithdrawPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new WithdrawPresenter_Factory(retrofitHelperProvider);
  }
}
