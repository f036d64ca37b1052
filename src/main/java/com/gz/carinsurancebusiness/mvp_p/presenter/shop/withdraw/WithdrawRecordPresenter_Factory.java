/*
 * Provides WithdrawRecordPresenter objects to Dagger, passing each one a RetrofitHelper drawn from
 * the provider supplied through create or the public constructor.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.withdraw;

import com.gz.carinsurancebusiness.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WithdrawRecordPresenter_Factory implements Factory<WithdrawRecordPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public WithdrawRecordPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public WithdrawRecordPresenter get() {
    // Each call yields a new presenter, and reuse of the helper between presenters is left to the
    // provider.
    return new WithdrawRecordPresenter(retrofitHelperProvider.get());
  }

  public static WithdrawRecordPresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new WithdrawRecordPresenter_Factory(retrofitHelperProvider);
  }
}
